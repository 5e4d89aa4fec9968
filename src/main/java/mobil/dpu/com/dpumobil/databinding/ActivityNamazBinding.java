/*
 * Binds the views of the activity_namaz layout, whose root is a CoordinatorLayout, to typed final
 * fields. The inflate overloads inflate the layout and optionally add it to a parent, then hand
 * the root to bind. bind finds the fab, the toolbar and the txtVakitler text view by ID, in that
 * order, and throws on the first one that is missing.
 */
package mobil.dpu.com.dpumobil.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mobil.dpu.com.dpumobil.R;

public final class ActivityNamazBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtVakitler;

  private ActivityNamazBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull Toolbar toolbar, @NonNull TextView txtVakitler) {
    this.rootView = rootView;
    this.fab = fab;
    this.toolbar = toolbar;
    this.txtVakitler = txtVakitler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNamazBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNamazBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the root is returned; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_namaz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNamazBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, the code breaks out of this labelled block with id still set to the ID
    // that was not found. For example, if the toolbar is absent, the message names the toolbar ID.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtVakitler;
      TextView txtVakitler = ViewBindings.findChildViewById(rootView, id);
      if (txtVakitler == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a layout whose root is another type throws
      // ClassCastException here.
      return new ActivityNamazBinding((CoordinatorLayout) rootView, fab, toolbar, txtVakitler);
    }
    // This line is reached only through a break, which means id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
