/*
 * Runs the app's server-facing jobs against CampusServer: MyFirebaseInstanceIDService registering
 * the token, and one SyncService cycle that fetches queued notifications, posts them with a sound,
 * sends a heartbeat and schedules a restart when destroyed. Results are read back from the
 * server's maps and counter, from Global's stored values, and from Robolectric's shadows of the
 * notification, media and alarm services.
 */
package mobil.dpu.com.dpumobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;

import campus.CampusServer;
import com.google.firebase.iid.FirebaseInstanceId;

import mobil.dpu.com.dpumobil.Utils.Global;
import mobil.dpu.com.dpumobil.Utils.MyFirebaseInstanceIDService;
import mobil.dpu.com.dpumobil.Utils.SyncService;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    @ClassRule
    public static final CampusServer server = new CampusServer();

    /** The device's own number, which Robolectric leaves unset. */
    @Before
    public void deviceNumber() {
        // This is put again before every test because Robolectric gives each test a fresh
        // application, and the tests key server.devices by Global.getAndroidID(app).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2c9a1b7d4e6f80");
    }

    @Test
    public void tokenRefreshRegistersTheDeviceOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        // onTokenRefresh runs on a thread of its own and is joined, so registration has ended
        // before the server's map is read.
        Thread firebase = new Thread(service::onTokenRefresh);
        firebase.start();
        firebase.join();

        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.devices.get(Global.getAndroidID(app)));
        assertEquals("1", Global.getDeviceTokenSent(app));
        // With the sent flag at 1, a second SendTokenToServer must not post again; the map stays
        // empty after clearing.
        server.devices.clear();
        MyFirebaseInstanceIDService.SendTokenToServer(app);
        assertTrue(server.devices.isEmpty());
    }

    @Test
    public void aRefusedTokenIsSentAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // No device token has been put through Global in this test, and the flag must end at 0;
        // once a token is set, the same call must post again and reach 1.
        MyFirebaseInstanceIDService.SendTokenToServer(app);
        assertEquals("0", Global.getDeviceTokenSent(app));

        Global.setDeviceToken(app, "token-2");
        MyFirebaseInstanceIDService.SendTokenToServer(app);
        assertEquals("1", Global.getDeviceTokenSent(app));
        assertEquals("token-2", server.devices.get(Global.getAndroidID(app)));
    }

    @Test
    public void syncServicePostsTheQueuedNotificationsWithASound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataSource sound = DataSource.toDataSource(app, Uri.parse("android.resource://mobil.dpu.com.dpumobil/" + R.raw.notification));
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it; here the sound is 200 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(200, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        Global.setUserUID(app, "u5");
        // Both notifications are queued under the UID set above, and the first poll of
        // /u5/bildirim returns them and empties the queue.
        server.queueNotification("u5", "Ders iptali", "", "Fizik dersi yapılmayacak", "http://app.campus.example/duyuru/9", "2026-12-15");
        server.queueNotification("u5", "Yemekhane", "", "Bugünün menüsü", "http://app.campus.example/menu", "2026-12-15");

        ServiceController<SyncService> controller = Robolectric.buildService(SyncService.class).create();
        // Checks every 50 ms, for up to 15 s, for the first heartbeat; the assertions below then
        // require the notifications to be posted by that moment.
        long end = System.currentTimeMillis() + 15000;
        while (server.heartbeats.get() == 0 && System.currentTimeMillis() < end) Thread.sleep(50);
        controller.destroy();

        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, notifications.size());
        Map<String, String> urls = new HashMap<>();
        for (Notification notification : notifications) {
            Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
            // The key is the title and the text joined by a bar, so each URL extra is matched to
            // its own notification whatever order they were posted in.
            urls.put(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + notification.extras.getCharSequence(Notification.EXTRA_TEXT), tapped.getStringExtra("URL"));
        }
        // each notification opens its own page
        assertEquals(Map.of("Ders iptali|Fizik dersi yapılmayacak", "http://app.campus.example/duyuru/9", "Yemekhane|Bugünün menüsü", "http://app.campus.example/menu"), urls);
        assertEquals(sound, players.get(0).getDataSource());
        // Exactly one heartbeat means the service must not have sent a second one before it was
        // destroyed.
        assertEquals(1, server.heartbeats.get());
        // destroyed, it schedules its own restart
        Intent restart = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SyncService.class.getName(), restart.getComponent().getClassName());
    }
}
