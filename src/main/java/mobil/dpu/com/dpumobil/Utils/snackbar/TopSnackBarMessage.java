/*
 * showMessage inflates a fresh snack bar layout into the activity's content view on every call,
 * hooks its taps and close button to the listener, slides it in with SlideTop and schedules its
 * removal. Views are not reused, so several calls stack several messages. The URL field is shared
 * by all of them and is overwritten per call, so a tap on any shown message reports the newest
 * URL.
 */
package mobil.dpu.com.dpumobil.Utils.snackbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import mobil.dpu.com.dpumobil.databinding.SnackbarTopLayoutBinding;

/**
 * A message at the top of the activity's window, which slides in and goes away by itself after
 * SnackBarConfig.TIME_INTERVAL ms.
 */
public class TopSnackBarMessage extends SnackBar {
    private final Activity mActivity;

    public TopSnackBarMessage(Activity activity) {
        mActivity = activity;
    }

    /**
     * May be called from any thread: the views are made on the activity's UI thread.
     */
    public void showMessage(final String message, String url) {
        // Set on the caller's thread, before the view exists.
        URL = url;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ViewGroup content = mActivity.findViewById(android.R.id.content);
                // attachToRoot is true, so the new view is added to the content view at once.
                final SnackbarTopLayoutBinding binding = SnackbarTopLayoutBinding.inflate(mActivity.getLayoutInflater(), content, true);
                binding.snackBarTvMessage.setText(message);
                final Runnable hide = new Runnable() {
                    @Override
                    public void run() {
                        // The close button and the timer both run this, so it can run twice for
                        // one view.
                        content.removeView(binding.getRoot());
                    }
                };
                binding.snackBarContentMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) mListener.OnClicked(TopSnackBarMessage.this);
                    }
                });
                binding.snackBarBtnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener hears of the close before the view is removed.
                        if (mListener != null) mListener.OnBtnCloseClicked(view);
                        hide.run();
                    }
                });
                SlideTop effect = new SlideTop();
                effect.setupAnimation(binding.getRoot());
                effect.getAnimatorSet().start();
                // Posted on the view itself, so it runs on the UI thread after TIME_INTERVAL, even
                // if the view was already closed.
                binding.getRoot().postDelayed(hide, SnackBarConfig.TIME_INTERVAL);
            }
        });
    }
}
