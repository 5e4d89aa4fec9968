/*
 * Binds the views of the activity_main layout to typed final fields. The inflate overloads inflate
 * the layout, optionally add it to a parent, and pass the root to bind. bind looks up each
 * required child by ID and builds the binding, or throws naming the first ID it could not find.
 */
package mobil.dpu.com.dpumobil.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobil.dpu.com.dpumobil.R;
import mobil.dpu.com.dpumobil.Utils.SecretTextView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout imgSplash;

  @NonNull
  public final RelativeLayout lytMain;

  @NonNull
  public final SecretTextView secretText;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final WebView webView;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout imgSplash,
      @NonNull RelativeLayout lytMain, @NonNull SecretTextView secretText,
      @NonNull TextView txtStatus, @NonNull WebView webView) {
    this.rootView = rootView;
    this.imgSplash = imgSplash;
    this.lytMain = lytMain;
    this.secretText = secretText;
    this.txtStatus = txtStatus;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so that the new root view is returned
    // rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that was
    // not found, so the exception after the block names that view.
    missingId: {
      id = R.id.imgSplash;
      RelativeLayout imgSplash = ViewBindings.findChildViewById(rootView, id);
      if (imgSplash == null) {
        break missingId;
      }

      // lytMain is not looked up by ID; it is the root itself cast to RelativeLayout, so it and
      // getRoot return the same object.
      RelativeLayout lytMain = (RelativeLayout) rootView;

      id = R.id.secretText;
      SecretTextView secretText = ViewBindings.findChildViewById(rootView, id);
      if (secretText == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, imgSplash, lytMain, secretText,
          txtStatus, webView);
    }
    // getResourceName turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
