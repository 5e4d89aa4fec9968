/*
 * Tests the prayer times, as NamazActivity's fab shows them and as the bridge's namazVakitleri
 * returns them, together with GPSTracker and the compute class. Each test runs in the Istanbul
 * zone, which is restored afterwards. deviceAt grants the location permission and seeds each given
 * provider with a last known location. assertInOrder reads six HH:MM values from the text, and
 * assertSettingsOffered presses the dialog's positive button. The last test checks compute against
 * a known sun position.
 */
package mobil.dpu.com.dpumobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import campus.CampusServer;
import mobil.dpu.com.dpumobil.Utils.DPUWebAppInterface;
import mobil.dpu.com.dpumobil.Utils.compute;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {
    @ClassRule
    public static final CampusServer server = new CampusServer();
    /**
     * Read when the test object is built, before inTurkey runs, so zoneBack restores the zone that
     * was set before.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** The device is in the app's home region, at UTC+3 all year. */
    @Before
    public void inTurkey() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"));
    }

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    private static Location location(String provider, double latitude, double longitude, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The device has a location permission, and its providers know these locations. */
    private static void deviceAt(Location... locations) {
        Context context = RuntimeEnvironment.getApplication();
        // Only the fine permission is granted, which is the one GPSTracker checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        for (Location location : locations) {
            // Only the given providers are enabled and seeded; deviceAt() with no locations seeds
            // no last known location.
            locationManager.setProviderEnabled(location.getProvider(), true);
            locationManager.setLastKnownLocation(location.getProvider(), location);
        }
    }

    /** The six times, in minutes of the day, each after the one before; noon within [from, to]. */
    private static void assertInOrder(String times, int noonFrom, int noonTo) {
        // Finds each HH:MM in order and skips any other text between them.
        Matcher matcher = Pattern.compile("(\\d\\d):(\\d\\d)").matcher(times);
        int[] minutes = new int[6];
        for (int i = 0; i < 6; i++) {
            assertTrue(times, matcher.find());
            // For example, "05:42" becomes 5 * 60 + 42 = 342.
            minutes[i] = Integer.parseInt(matcher.group(1)) * 60 + Integer.parseInt(matcher.group(2));
            if (i > 0) assertTrue(times, minutes[i] > minutes[i - 1]);
        }
        // Index 2 is the third time, ogle, as in the order at the bridge test.
        assertTrue(times, minutes[2] >= noonFrom && minutes[2] <= noonTo);
    }

    private static void assertSettingsOffered(Activity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted to the main looper before the started activity is
        // read.
        shadowOf(activity.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void fabShowsTheTimesOfTheMostAccurateLocation() {
        // The network fix is 500 m and the GPS fix 10 m, so the GPS coordinates must win; 29.90 is
        // printed as 29.9.
        deviceAt(location(LocationManager.NETWORK_PROVIDER, 39.42, 29.98, 500), location(LocationManager.GPS_PROVIDER, 39.48, 29.90, 10));
        NamazActivity activity = Robolectric.setupActivity(NamazActivity.class);
        activity.findViewById(R.id.fab).performClick();

        String times = ((TextView) activity.findViewById(R.id.txtVakitler)).getText().toString();
        assertTrue(times, times.startsWith("Enlem=39.48 -- Boylam=29.9\n"));
        // the times are of the device's zone, UTC+3: noon at 30° east is near 13:00
        assertInOrder(times.substring(times.indexOf('\n')), 12 * 60 + 30, 13 * 60 + 30);

        // the tracker stops listening at the next fix, so no listener outlives its computation
        ShadowLocationManager locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // The simulated fix reaches the listener that is still registered, and the idle lets
        // onLocationChanged unregister it.
        locationManager.simulateLocation(location(LocationManager.GPS_PROVIDER, 39.48, 29.90, 5));
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void fabWithoutALocationOffersTheLocationSettings() {
        deviceAt();
        // No provider knows a location, so the fab has to fall back to the settings dialog.
        NamazActivity activity = Robolectric.setupActivity(NamazActivity.class);
        activity.findViewById(R.id.fab).performClick();
        assertSettingsOffered(activity);
    }

    @Test
    public void withoutThePermissionItIsAskedFor() {
        // This test grants no permission, so clicking the fab has to request it.
        NamazActivity activity = Robolectric.setupActivity(NamazActivity.class);
        activity.findViewById(R.id.fab).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    private static DPUWebAppInterface bridge(MainActivity activity) {
        return (DPUWebAppInterface) shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("Android");
    }

    @Test
    public void bridgeGivesTheTimesAsJson() throws Exception {
        deviceAt(location(LocationManager.GPS_PROVIDER, 39.42, 29.98, 10));
        JSONObject times = new JSONObject(bridge(Robolectric.setupActivity(MainActivity.class)).namazVakitleri());
        assertEquals(39.42, times.getDouble("enlem"), 1e-9);
        assertEquals(29.98, times.getDouble("boylam"), 1e-9);
        assertInOrder(times.getString("imsak") + times.getString("gunes") + times.getString("ogle")
                + times.getString("ikindi") + times.getString("aksam") + times.getString("yatsi"), 12 * 60 + 30, 13 * 60 + 30);
    }

    @Test
    public void bridgeCarriesSixtyMinutesIntoTheHour() throws Exception {
        // the longitude where noon, with its 7 minutes' correction, falls at 12:59:45 (UTC+3) now
        DPUWebAppInterface bridge = bridge(Robolectric.setupActivity(MainActivity.class));
        // Unix milliseconds to a Julian date: days since 1970-01-01 plus 2440587.5, the Julian
        // date of that midnight UT.
        double eot = bridge.eot(System.currentTimeMillis() / 86400000.0 + 2440587.5);
        // From local noon = 12 + 3 + 7/60 - longitude/15 - eot/60; with eot 0 this gives 15 * (3 +
        // 7/60 - 59.75/60) ≈ 31.81° east, so a result shown as "12:60" instead of "13:00" fails.
        deviceAt(location(LocationManager.GPS_PROVIDER, 39.42, 15 * (3 + 12 + 7 / 60.0 - eot / 60 - 12 - 59.75 / 60), 10));
        assertEquals("13:00", new JSONObject(bridge.namazVakitleri()).getString("ogle"));
    }

    @Test
    public void bridgeAtHighLatitudeKeepsYatsiWithinEightyMinutesOfSunset() throws Exception {
        deviceAt(location(LocationManager.GPS_PROVIDER, 46.05, 14.51, 10));
        JSONObject times = new JSONObject(bridge(Robolectric.setupActivity(MainActivity.class)).namazVakitleri());
        String[] aksam = times.getString("aksam").split(":");
        String[] yatsi = times.getString("yatsi").split(":");
        // The difference in minutes, assuming yatsi falls on the same day as aksam.
        int minutes = (Integer.parseInt(yatsi[0]) - Integer.parseInt(aksam[0])) * 60 + Integer.parseInt(yatsi[1]) - Integer.parseInt(aksam[1]);
        // at most 80 minutes, less the 3 that the minute corrections take back, give or take rounding
        assertTrue(times.toString(), minutes > 0 && minutes <= 78);
    }

    @Test
    public void bridgeWithoutALocationGivesNothingAndOffersTheSettings() {
        deviceAt();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // An empty string, not JSON, is expected when there is no location.
        assertEquals("", bridge(activity).namazVakitleri());
        assertSettingsOffered(activity);
    }

    @Test
    public void sunPositionAtGreenwichNoonOnJ2000() {
        compute sun = new compute();
        // 2000-01-01 12:00 UT; the sun at right ascension 18h45m09s, declination -23.02
        assertEquals(15.51, sun.sun_elev(2451545.0, 51.4769, 0.0015, -23.017, 18.7525), 0.05);
        assertEquals(179.2, sun.azimuth(2451545.0, 18.7525, -23.017, 51.4769, -0.0015), 0.2);
        // At the horizon, refraction adds about 0.48° (29 arcminutes).
        assertEquals(0.48, sun.refract(0), 0.01);
    }
}
