/*
 * Base for snack bar messages: it holds the tap address and a single listener that subclasses
 * notify when the message is tapped or closed.
 */
package mobil.dpu.com.dpumobil.Utils.snackbar;

import android.view.View;

public class SnackBar {
    /** The address that a tap on the message opens. */
    public String URL;
    protected SnackBarListener mListener;

    public interface SnackBarListener {
        void OnBtnCloseClicked(View sender);

        void OnClicked(SnackBar snackBar);
    }

    public void setListener(SnackBarListener listener) {
        mListener = listener;
    }
}
