/*
 * Robolectric tests that drive MainActivity and its JavaScript bridge on the JVM. They cover the
 * launch, a notification's URL, the device calls, sounds, the radio states and the picture upload.
 * Shadows record the loaded URL, started services and started activities, and the assertions read
 * those records. CampusServer is a class rule shared by every test; the upload test reads its
 * pictures map, keyed by UID.
 */
package mobil.dpu.com.dpumobil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import campus.CampusServer;
import mobil.dpu.com.dpumobil.Utils.DPUWebAppInterface;
import mobil.dpu.com.dpumobil.Utils.Global;
import mobil.dpu.com.dpumobil.Utils.SyncService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @ClassRule
    public static final CampusServer server = new CampusServer();

    @Test
    public void launchLoadsTheWebApplicationAndHidesTheSplash() {
        // setup() goes through create, start and resume, so onCreate's loadUrl and startService
        // have already run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);

        // No intent extra was given, so the base address is expected.
        assertEquals(MainActivity.getURL(), shadowWebView.getLastLoadedUrl());
        assertTrue(shadowWebView.getJavascriptInterface("Android") instanceof DPUWebAppInterface);
        // getNextStartedService takes the first service the activity started.
        assertEquals(SyncService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        View splash = activity.findViewById(R.id.imgSplash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Robolectric loads no pages, so the test calls the client's onPageFinished itself.
        shadowWebView.getWebViewClient().onPageFinished(webView, MainActivity.getURL());
        // Two seconds of idle time let Global.fadeOutAndHideView finish, so its fade must end
        // within that time.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void launchWithANotificationsUrlLoadsIt() {
        Intent intent = new Intent().putExtra("URL", "http://app.campus.example/duyuru/7");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The extra is loaded unchanged, http scheme included.
        assertEquals("http://app.campus.example/duyuru/7", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private DPUWebAppInterface bridge(MainActivity activity) {
        // Fetches the object registered under "Android", the same one the page would call.
        return (DPUWebAppInterface) shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("Android");
    }

    @Test
    public void bridgeCallsReachTheDevice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DPUWebAppInterface bridge = bridge(activity);

        bridge.showToast("Merhaba");
        assertEquals("Merhaba", ShadowToast.getTextOfLatestToast());

        bridge.vibrate();
        // A vibrate() call is expected to last 20 ms.
        assertEquals(20, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        bridge.lockOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        bridge.unlockOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        bridge.share("Konu", "Metin");
        // share() starts a chooser, so the subject and text are looked for in the intent inside
        // its EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Konu", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Metin", shared.getStringExtra(Intent.EXTRA_TEXT));

        bridge.callNumber("02742652031");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02742652031", dial.getDataString());

        bridge.sendMail("bilgi@campus.example");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:bilgi@campus.example", mail.getDataString());

        bridge.setUserUID("u42");
        assertEquals("u42", Global.getUserUID(activity));
        // Storing the UID must also refresh the user agent; on the main thread runOnUiThread runs
        // at once, so no idle is needed.
        assertTrue(((WebView) activity.findViewById(R.id.webView)).getSettings().getUserAgentString().endsWith(" UID/u42"));
    }

    @Test
    public void playSoundPlaysTheNamedToneAndNothingForAnUnknownName() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Raw resources are addressed as android.resource URIs; ShadowMediaPlayer can only prepare
        // sources that were given media info.
        DataSource first = DataSource.toDataSource(activity, Uri.parse("android.resource://mobil.dpu.com.dpumobil/" + R.raw.refresh_first));
        DataSource last = DataSource.toDataSource(activity, Uri.parse("android.resource://mobil.dpu.com.dpumobil/" + R.raw.refresh_last));
        ShadowMediaPlayer.addMediaInfo(first, new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.addMediaInfo(last, new ShadowMediaPlayer.MediaInfo(200, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Players are collected in creation order, so index 0, 1 and 2 match the three playSound
        // calls.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        DPUWebAppInterface bridge = bridge(activity);

        bridge.playSound("refreshFirst");
        bridge.playSound("refreshLast");
        bridge.playSound("bilinmeyen");
        assertEquals(first, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(last, players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // The unknown name still creates a player, but it is never started.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
    }

    @Test
    public void playRadioStartsPausesResumesAndStopsTheStream() {
        // Registered before the activity exists: an hour-long stream that takes 10 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://ssl.radyosfer.com:17069"), new ShadowMediaPlayer.MediaInfo(3600000, 10));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DPUWebAppInterface bridge = bridge(activity);

        bridge.playRadio(1);
        bridge.playRadio(1); // asked again while the stream is still preparing
        // While preparing, the radio does not count as playing, and the second call does not
        // change that.
        assertFalse(bridge.isRadioPlaying());
        // Idling 10 ms passes the preparation delay, so the stream starts.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(bridge.isRadioPlaying());
        // Codes as these steps use them: 1 starts or resumes, 2 pauses, 3 after a pause leaves it
        // playing, 0 stops.
        bridge.playRadio(2);
        assertFalse(bridge.isRadioPlaying());
        bridge.playRadio(1); // start after a pause resumes
        assertTrue(bridge.isRadioPlaying());
        bridge.playRadio(2);
        bridge.playRadio(3);
        assertTrue(bridge.isRadioPlaying());
        bridge.playRadio(0);
        assertFalse(bridge.isRadioPlaying());
    }

    @Test
    public void uploadImageSendsTheCroppedPictureAndReloads() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DPUWebAppInterface bridge = bridge(activity);
        bridge.setUserUID("u7");

        bridge.uploadImage();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file need not exist, because only its URI is passed on to the crop step.
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        // receiveResult delivers to onActivityResult with the request code the pick was started
        // with.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the crop activity's part: it writes the square picture where it was asked to
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] picture = {1, 2, 3, 4, 5};
        Files.write(new File(output.getPath()).toPath(), picture);
        // Crop.getOutput in MainActivity reads the output URI from this extra.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        // The upload runs on its own thread, so the test polls the server for up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (server.pictures.get("u7") == null && System.currentTimeMillis() < end) Thread.sleep(50);
        assertArrayEquals(picture, server.pictures.get("u7"));
        // The sleep gives the upload thread time to post its reload once the request returns;
        // idle() then runs it.
        Thread.sleep(200);
        shadowOf(activity.getMainLooper()).idle();
        // Exactly one reload is expected for one upload.
        assertEquals(1, shadowOf((WebView) activity.findViewById(R.id.webView)).getReloadInvocations());
    }
}
