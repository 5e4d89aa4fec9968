/*
 * Binds the views of the snackbar_top_layout layout, with a FrameLayout root, to typed final
 * fields. These are the close image, the message container and content layouts, a divider and the
 * message text. The inflate overloads inflate the layout, optionally add it to a parent, and pass
 * the root to bind. bind looks up the five children by ID in a fixed order and builds the binding
 * only when every one is found; otherwise it throws naming the first missing ID.
 */
package mobil.dpu.com.dpumobil.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobil.dpu.com.dpumobil.R;

public final class SnackbarTopLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView snackBarBtnClose;

  @NonNull
  public final LinearLayout snackBarContentMessage;

  /**
   * The divider is held as a plain View because only the base View type is needed for it.
   */
  @NonNull
  public final View snackBarDivider;

  @NonNull
  public final FrameLayout snackBarMessageContainer;

  @NonNull
  public final TextView snackBarTvMessage;

  private SnackbarTopLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView snackBarBtnClose, @NonNull LinearLayout snackBarContentMessage,
      @NonNull View snackBarDivider, @NonNull FrameLayout snackBarMessageContainer,
      @NonNull TextView snackBarTvMessage) {
    this.rootView = rootView;
    this.snackBarBtnClose = snackBarBtnClose;
    this.snackBarContentMessage = snackBarContentMessage;
    this.snackBarDivider = snackBarDivider;
    this.snackBarMessageContainer = snackBarMessageContainer;
    this.snackBarTvMessage = snackBarTvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the root itself is returned; attaching is
    // done by addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.snackbar_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarTopLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this labelled block, leaving id set to that
    // view's ID. For example, a missing divider stops the checks before the message container and
    // message text are looked up.
    missingId: {
      id = R.id.snack_bar_btn_close;
      ImageView snackBarBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (snackBarBtnClose == null) {
        break missingId;
      }

      id = R.id.snack_bar_content_message;
      LinearLayout snackBarContentMessage = ViewBindings.findChildViewById(rootView, id);
      if (snackBarContentMessage == null) {
        break missingId;
      }

      id = R.id.snack_bar_divider;
      View snackBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (snackBarDivider == null) {
        break missingId;
      }

      id = R.id.snack_bar_message_container;
      FrameLayout snackBarMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (snackBarMessageContainer == null) {
        break missingId;
      }

      id = R.id.snack_bar_tv_message;
      TextView snackBarTvMessage = ViewBindings.findChildViewById(rootView, id);
      if (snackBarTvMessage == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeed; the root cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new SnackbarTopLayoutBinding((FrameLayout) rootView, snackBarBtnClose,
          snackBarContentMessage, snackBarDivider, snackBarMessageContainer, snackBarTvMessage);
    }
    // getResourceName converts the ID of the missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
