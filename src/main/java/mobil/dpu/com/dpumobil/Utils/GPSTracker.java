/*
 * Finds the device's location by asking the GPS and network providers for their last known fix and
 * for live updates. getLocation checks the permission, registers this object as a listener with
 * each enabled provider and keeps the most accurate last known fix in the shared location field.
 * onLocationChanged replaces that field with the first live fix and unregisters. getLatitude and
 * getLongitude read the field, so they need a fix from one of those two paths first.
 * showSettingsAlert is there for callers that got no location.
 */
package mobil.dpu.com.dpumobil.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * The device's location from the GPS or the network provider. Each tracker asks them for updates
 * every minTime milliseconds or minDistance metres, and stops listening at the first one it gets.
 */
public class GPSTracker implements LocationListener {
    private final Activity mActivity;
    private final long minDistance;
    private final long minTime;
    /**
     * Null until a last known fix or a live one arrives; it is kept across calls, so a later
     * getLocation only replaces it with a more accurate fix.
     */
    private Location location;

    public GPSTracker(Activity activity, long minDistance, long minTime) {
        this.mActivity = activity;
        this.minDistance = minDistance;
        this.minTime = minTime;
    }

    /**
     * The most accurate last known location of the enabled providers, or null when location is
     * off, not permitted (it is asked for then) or unknown.
     */
    public Location getLocation() {
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is not handled here, so no location comes back from this call;
            // getLocation has to be called again once the permission is granted.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            return null;
        }
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried before network, and both enabled providers get the listener.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            // Registering on the main looper delivers onLocationChanged on the UI thread,
            // whichever thread called getLocation.
            locationManager.requestLocationUpdates(provider, minTime, minDistance, this, Looper.getMainLooper());
            Location last = locationManager.getLastKnownLocation(provider);
            // A smaller accuracy value is a smaller error radius: a network fix at 500 m loses to
            // a GPS fix at 10 m, in either order.
            if (last != null && (location == null || last.getAccuracy() < location.getAccuracy()))
                location = last;
        }
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        ((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    public double getLatitude() {
        // Throws NullPointerException while no fix is known.
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /**
     * Offers the location settings. Callers may be on any thread, so the dialog is shown on the UI
     * thread.
     */
    public void showSettingsAlert() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mActivity)
                        .setTitle("Konum kapalı")
                        .setMessage("Namaz vakitleri için konum gerekli. Konum ayarlarını açmak ister misiniz?")
                        .setPositiveButton("Ayarlar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                        .setNegativeButton("İptal", null)
                        .show();
            }
        });
    }
}
