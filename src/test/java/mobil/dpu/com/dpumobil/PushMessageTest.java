/*
 * Checks how MainActivity shows a push message handed to MyFirebaseMessagingService. Each test
 * passes the service a RemoteMessage off the main thread, runs the main looper, then looks up the
 * message bar by view id. The bar must show the body at the top, open the data url in the WebView
 * on a tap, and leave on its close button or after SnackBarConfig.TIME_INTERVAL.
 */
package mobil.dpu.com.dpumobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import campus.CampusServer;
import mobil.dpu.com.dpumobil.Utils.MyFirebaseMessagingService;
import mobil.dpu.com.dpumobil.Utils.snackbar.SnackBarConfig;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @ClassRule
    public static final CampusServer server = new CampusServer();
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Firebase delivers the message on a worker thread of its own. */
    private void deliver(String title, String body, String url) throws InterruptedException {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        RemoteMessage message = new RemoteMessage(title, body, Map.of("url", url));
        // join() makes sure onMessageReceived has returned before the looper is run, so nothing
        // the service does is still in flight when the views are checked.
        Thread firebase = new Thread(() -> service.onMessageReceived(message));
        firebase.start();
        firebase.join();
        // Runs the tasks queued on the main looper, where any view work posted from the worker
        // thread waits; without it the bar may not exist yet when the assertions look for it.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void messageShowsAtTheTopAndATapOpensItsUrl() throws Exception {
        deliver("Duyuru", "Sınav tarihleri açıklandı", "http://app.campus.example/duyuru/3");
        TextView message = activity.findViewById(R.id.snack_bar_tv_message);
        assertEquals("Sınav tarihleri açıklandı", message.getText().toString());
        // The bar's own view is the parent of the message container, and its FrameLayout gravity
        // tells where on screen it sits.
        View snackBar = (View) activity.findViewById(R.id.snack_bar_message_container).getParent();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) snackBar.getLayoutParams()).gravity);

        activity.findViewById(R.id.snack_bar_content_message).performClick();
        assertEquals("http://app.campus.example/duyuru/3", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void closeButtonTakesTheMessageAway() throws Exception {
        deliver("Duyuru", "Kütüphane kapalı", "http://app.campus.example/duyuru/4");
        activity.findViewById(R.id.snack_bar_btn_close).performClick();
        assertNull(activity.findViewById(R.id.snack_bar_tv_message));
    }

    @Test
    public void messageLeavesByItselfAfterTheInterval() throws Exception {
        deliver("Duyuru", "Yemek listesi", "http://app.campus.example/duyuru/5");
        // The bar must still be up one second in; the second step adds TIME_INTERVAL, so it must
        // go after the first second and no later than one second plus TIME_INTERVAL.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Yemek listesi", ((TextView) activity.findViewById(R.id.snack_bar_tv_message)).getText().toString());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(SnackBarConfig.TIME_INTERVAL));
        assertNull(activity.findViewById(R.id.snack_bar_tv_message));
    }

    @Test
    public void dataOnlyMessageShowsNothing() throws Exception {
        // A null title and body make RemoteMessage.getNotification() return null, so the message
        // carries only its url.
        deliver(null, null, "http://app.campus.example/duyuru/6");
        assertNull(activity.findViewById(R.id.snack_bar_tv_message));
    }
}
