package mobil.dpu.com.dpumobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import campus.CampusServer;
import mobil.dpu.com.dpumobil.Utils.DPUWebAppInterface;
import mobil.dpu.com.dpumobil.Utils.SyncService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static CampusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CampusServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launchLoadsTheWebApplicationAndHidesTheSplash() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);

        assertEquals(MainActivity.getURL(), shadowWebView.getLastLoadedUrl());
        assertTrue(shadowWebView.getJavascriptInterface("Android") instanceof DPUWebAppInterface);
        assertEquals(SyncService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        View splash = activity.findViewById(R.id.imgSplash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowWebView.getWebViewClient().onPageFinished(webView, MainActivity.getURL());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void launchWithANotificationsUrlLoadsIt() {
        Intent intent = new Intent().putExtra("URL", "http://app.campus.example/duyuru/7");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("http://app.campus.example/duyuru/7", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
