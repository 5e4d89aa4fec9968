/*
 * Wraps the content_namaz layout. Its root RelativeLayout is the only view it exposes, so bind
 * needs no lookups by ID. inflate inflates the layout, optionally adds it to parent, and returns
 * bind on the new root.
 */
package mobil.dpu.com.dpumobil.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import mobil.dpu.com.dpumobil.R;

public final class ContentNamazBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ContentNamazBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentNamazBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentNamazBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_namaz, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentNamazBinding bind(@NonNull View rootView) {
    // With no child IDs to check, the only failure case is a null rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root view is not a RelativeLayout.
    return new ContentNamazBinding((RelativeLayout) rootView);
  }
}
