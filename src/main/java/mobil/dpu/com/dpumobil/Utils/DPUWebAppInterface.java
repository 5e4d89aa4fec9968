/*
 * Connects a WebView page to native features of the activity. Methods marked @JavascriptInterface
 * can be called from the page's JavaScript. The radio keeps one MediaPlayer in a field across
 * calls. The unannotated radio wrappers let native code drive that same player. namazVakitleri
 * runs VakitleriHesapla, which fills the time fields from the current location, the sun's position
 * and the equation of time, then formats the times as HH:mm inside a JSON string.
 */
package mobil.dpu.com.dpumobil.Utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.text.format.Time;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import mobil.dpu.com.dpumobil.MainActivity;
import mobil.dpu.com.dpumobil.R;

import org.json.JSONException;
import org.json.JSONObject;

import static java.lang.Math.acos;
import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.tan;

/**
 * One instance serves one activity, and the player and prayer-time fields are instance state, so
 * page calls and native calls on the same instance share them.
 */
public class DPUWebAppInterface {
    private final String TAG = "DPUWebAppInterface";
    Activity mActivity;
    private MediaPlayer player = null;
    private boolean radioPrepared = false;
    /**
     * Times are fractional local hours, so 13.25 is 13:15. They stay -1 until a computation with a
     * location fix, and a call without a fix keeps the previous values.
     */
    private double Imsak_Vakti = -1, Ogle_Vakti = -1, Ikindi_Vakti = -1, Yatsi_Vakti = -1;
    private double Gun_Dogumu = -1, Gun_Batimi = -1, Saat = -1;
    private boolean gpsIsOpen = false;
    /**
     * DELTA is the sun's declination in degrees, written as a side effect of RightAscension. LAMB
     * keeps the apparent longitude from that same call.
     */
    double Enlem, Boylam, DELTA, LAMB;

    /**
     * Toasts, intents, preferences, sounds and location all use this activity, and setUserUID also
     * needs it to be a MainActivity.
     */
    public DPUWebAppInterface(Activity activity) {
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void showToast(String s) {
        Log.i(TAG, "Start showToast");
        Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
        Log.i(TAG, "End showToast");
    }

    @JavascriptInterface
    public void vibrate() {
        Log.i(TAG, "Start vibrate");
        Global.vibrate(mActivity, 20);
        Log.i(TAG, "End vibrate");
    }

    @JavascriptInterface
    public void lockOrientation() {
        Log.i(TAG, "Start lockOrientation");
        // Portrait stays pinned until unlockOrientation hands the choice back to the system with
        // UNSPECIFIED.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i(TAG, "End lockOrientation");
    }

    @JavascriptInterface
    public void unlockOrientation() {
        Log.i(TAG, "Start unlockOrientation");
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Log.i(TAG, "End unlockOrientation");
    }

    @JavascriptInterface
    public void share(String konu, String text) {
        Log.i(TAG, "Start share");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, konu);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks for a target app on each share. Subject and text travel as extras of a
        // plain-text SEND intent.
        mActivity.startActivity(Intent.createChooser(sendIntent, "Şununla Paylaş"));
        Log.i(TAG, "End share");
    }

    @JavascriptInterface
    public void setUserUID(String userUID) {
        Log.i(TAG, "Start setUserID: " + userUID);

        Global.setUserUID(mActivity, userUID);
        // The cast needs the activity to be a MainActivity; any other Activity type throws
        // ClassCastException here.
        if (mActivity != null)
            ((MainActivity) mActivity).setUserAgent();

        Log.i(TAG, "End setUserID: " + userUID);
    }

    @JavascriptInterface
    public void playSound(String soundType) {
        Log.i(TAG, "Start playSound: " + soundType);

        // Any other name leaves resourceID at 0, which opens no ringtone, so nothing plays.
        int resourceID = 0;
        if (soundType.equals("refreshFirst")) resourceID = R.raw.refresh_first;
        else if (soundType.equals("refreshLast")) resourceID = R.raw.refresh_last;

        Uri notification = Uri.parse("android.resource://" + mActivity.getPackageName() + "/" + resourceID);
        Ringtone r = RingtoneManager.getRingtone(mActivity, notification);
        // getRingtone can return null when the URI cannot be opened.
        if (r != null) r.play();

        Log.i(TAG, "End playSound: " + soundType);
    }

    @JavascriptInterface
    public void callNumber(String number) {
        Log.i(TAG, "Start callNumber: " + number);

        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        intent.setData(Uri.fromParts("tel", number, null));
        mActivity.startActivity(intent);

        Log.i(TAG, "End callNumber: " + number);
    }

    @JavascriptInterface
    public void sendMail(String email) {
        Log.i(TAG, "Start sendMail: " + email);

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        mActivity.startActivity(intent);

        Log.i(TAG, "End sendMail: " + email);
    }

    @JavascriptInterface
    public void uploadImage() {
        // Crop.pickImage starts the picker for a result on the activity, so the chosen image
        // arrives in the activity's onActivityResult, not here.
        Crop.pickImage(mActivity);
    }

    @JavascriptInterface
    public void playRadio(int radioStatus) {
        // 1: başlat, 2: duraklat, 3: devam et, diğer: durdur
        if (radioStatus == 1) {
            // Only one player is kept, so status 1 with a player already present never builds a
            // second one.
            if (player == null) {
                player = new MediaPlayer();
                try {
                    player.setDataSource("https://ssl.radyosfer.com:17069");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A partial wake lock keeps the CPU running while the stream plays with the screen
                // off; it needs the WAKE_LOCK permission.
                player.setWakeMode(mActivity, PowerManager.PARTIAL_WAKE_LOCK);
                radioPrepared = false;
                // prepareAsync returns at once and buffers in the background. start waits for the
                // prepared callback because starting an unprepared player is an illegal state.
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // This flag lets a later status 1 tell a ready, paused player from one
                        // still buffering.
                        radioPrepared = true;
                        player.start();
                    }
                });
            } else if (radioPrepared && !player.isPlaying()) {
                // a paused player is started again; one still preparing starts when it is ready
                player.start();
            }
        } else if (radioStatus == 2) {
            // Only a playing player is paused, so one still preparing or already paused is left
            // alone.
            if (player != null && player.isPlaying()) player.pause();
        } else if (radioStatus == 3) {
            if (player != null && !player.isPlaying()) player.start();
        } else {
            // The player is released in any state. After release, the next status 1 builds a new
            // MediaPlayer.
            if (player != null) {
                if (player.isPlaying()) player.stop();
                player.release();
                player = null;
            }
        }
        Log.i(TAG, "End playRadio = " + radioStatus);
    }

    @JavascriptInterface
    public boolean isRadioPlaying() {
        Log.i(TAG, "Start isRadioPlaying");

        boolean isPlaying = false;
        if (player != null) isPlaying = player.isPlaying();

        Log.i(TAG, "End isRadioPlaying");
        return isPlaying;
    }

    @JavascriptInterface
    public String namazVakitleri() {
        Log.i(TAG, "Start namazVakitleri");

        // Each call takes a fresh location, so the times match the current day and position.
        VakitleriHesapla();
        String jsonText = "";
        // Without a fix the page gets an empty string instead of JSON and has to check for it.
        if (gpsIsOpen) {
            JSONObject returnText = new JSONObject();
            try {
                // enlem is the latitude after the clamp to 62 in VakitleriHesapla, not always the
                // raw fix.
                returnText.put("enlem", Enlem);
                returnText.put("boylam", Boylam);
                returnText.put("imsak", SaateCevir(Imsak_Vakti));
                returnText.put("gunes", SaateCevir(Gun_Dogumu));
                returnText.put("ogle", SaateCevir(Ogle_Vakti));
                returnText.put("ikindi", SaateCevir(Ikindi_Vakti));
                returnText.put("aksam", SaateCevir(Gun_Batimi));
                returnText.put("yatsi", SaateCevir(Yatsi_Vakti));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonText = returnText.toString();
        }
        Log.i(TAG, "End namazVakitleri");
        return jsonText;
    }

    public void playRadio() {
        playRadio(1);
    }

    public void pauseRadio() {
        playRadio(2);
    }

    public void resumeRadio() {
        playRadio(3);
    }

    public void stopRadio() {
        playRadio(0);
    }

    private void VakitleriHesapla() {
        GPSTracker gps = new GPSTracker(mActivity, 10, 30000);
        // A null location means no fix. showSettingsAlert is called, gpsIsOpen makes
        // namazVakitleri return empty, and the time fields keep their earlier values.
        if (gps.getLocation() == null) {
            gpsIsOpen = false;
            gps.showSettingsAlert();
            return;
        } else gpsIsOpen = true;

        Enlem = gps.getLatitude();
        Boylam = gps.getLongitude();
        // The UTC offset of the device's time zone now, in hours.
        double P = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;

        compute sunpos_one = new compute();

        long time = Calendar.getInstance().getTimeInMillis();
        // This is the Julian date in UT. getJulianDay gives the whole day number for the local
        // date, and Julian days start at noon UT, so local hours minus 12 minus P shift it.
        // Example: 14:00 local with P 2 adds (14 - 12 - 2) / 24 = 0.
        double d = Time.getJulianDay(time, (long) (P * 3600)) + ( Calendar.getInstance().getTime().getHours() + Calendar.getInstance().getTime().getMinutes() / 60.0 - 12.0 - P ) / 24.0;
        
        // The argument is Julian centuries since J2000.0, Julian date 2451545.0. This call sets
        // DELTA, so it must come before DELTA is read below.
        double ascension = RightAscension((d - 2451545.0) / 36525);
        double declination = DELTA;
        double elevation = sunpos_one.sun_elev(d, Enlem, -Boylam, declination, ascension / 15.0);
        elevation = sunpos_one.refract(elevation);
        double az = sunpos_one.azimuth(d, ascension / 15.0, declination, Enlem, Boylam);
        // eot calls RightAscension again for the same date and rewrites DELTA with the same value,
        // after declination was already copied.
        double et = eot(d);
        Saat = Calendar.getInstance().getTime().getHours() + Calendar.getInstance().getTime().getMinutes() / 60.0;
        // 12 h plus the offset P. Example: Boylam 30, et 0 and P 2 give 12.0, so noon is 12:00.
        Ogle_Vakti = 12.0 + P - Boylam / 15.0 - (et / 60.0);
        // Only a negative noon is wrapped; a value of 24 or more is kept as it is.
        if (Ogle_Vakti < 0)
            Ogle_Vakti = Ogle_Vakti + 24.0;

        // T(1.0, ...) is the hour angle, in hours, at which the sun is 1 degree below the horizon.
        // Example: latitude 0 and declination 0 give acos(-sin 1°) = 91.0 degrees, which is 6.07
        // h, so sunrise falls about 6 h 4 min before noon.
        Gun_Dogumu = Ogle_Vakti - T(1.0, Enlem, declination);
        Gun_Batimi = Ogle_Vakti + T(1.0, Enlem, declination);
        // Imsak uses 18 degrees below the horizon and yatsi uses 17. T gives NaN when the sun
        // never gets that low, because acos then gets an argument outside -1..1.
        Imsak_Vakti = Ogle_Vakti - T(18.0, Enlem, declination);
        // Where the sun never sinks 18 degrees below, imsak is the middle of the night, when it is lowest.
        if (Double.isNaN(Imsak_Vakti)) Imsak_Vakti = Ogle_Vakti - 12.0;
        Ikindi_Vakti = Ogle_Vakti + A(1.0, Enlem, declination);
        Yatsi_Vakti = Ogle_Vakti + T(17.0, Enlem, declination);

        // The clamp comes after the times are computed, so it changes only the branches below and
        // the latitude sent to the page.
        if (Enlem > 62.0) {
            Enlem = 62.0;
        }
        if (Enlem >= 45.0) { //Yüksek enlemde yatsıyı imsaka göre hesapla
            // This is the night from sunset to the next imsak, in hours. Yatsi falls a third of it
            // after sunset, capped at 1.3333 h. Example: sunset 21.0 and imsak 3.0 give 6.0, whose
            // third is 2.0, so the cap applies and yatsi is 22:20.
            double dusunu = 24.0 + Imsak_Vakti - Gun_Batimi;
            if ((dusunu / 3.0) > 1.3333) {
                Yatsi_Vakti = Gun_Batimi + 1.3333;
            } else {
                Yatsi_Vakti = Gun_Batimi + (dusunu / 3.0);
            }
        }

        // These fixed minute offsets come last, so they also shift the capped yatsi. The two bands
        // differ only for sunrise, sunset and imsak.
        if (Enlem < 45.0) {
            //Dakika cinsinden düzeltmeler
            Gun_Dogumu = Gun_Dogumu - (6.0 / 60.0);
            Ogle_Vakti = Ogle_Vakti + (7.0 / 60.0);
            Ikindi_Vakti = Ikindi_Vakti + (5.0 / 60.0);
            Gun_Batimi = Gun_Batimi + (8.0 / 60.0);
            Yatsi_Vakti = Yatsi_Vakti + (2.0 / 60.0);
            Imsak_Vakti = Imsak_Vakti - (2.0 / 60.0);
        } else if (Enlem >= 45.0) {
            //Dakika cinsinden düzeltmeler
            Gun_Dogumu = Gun_Dogumu - (5.0 / 60.0);
            Ogle_Vakti = Ogle_Vakti + (7.0 / 60.0);
            Ikindi_Vakti = Ikindi_Vakti + (5.0 / 60.0);
            Gun_Batimi = Gun_Batimi + (5.0 / 60.0);
            Yatsi_Vakti = Yatsi_Vakti + (2.0 / 60.0);
            Imsak_Vakti = Imsak_Vakti - (5.0 / 60.0);
        }
    }

    /**
     * A negative value gets one bound added, and a value at or above bound loses whole multiples.
     * Example: 370 gives 10 and -30 gives 330, both with bound 360. NaN fails both tests and comes
     * back unchanged.
     */
    private double BoundConvert(double value, double bound) {
        if (value < 0) return value + bound;
        else if (value >= bound) return value - (bound * Math.floor(value / bound));
        else return value;
    }

    /**
     * Solves cos H = (sin(-g) - sin fi sin d) / (cos fi cos d) and returns H in hours. acos yields
     * 0..180 degrees, so the result lies in 0..12 h.
     */
    private double T(double g, double fi, double d) {
        //Temel fonksiyon
        //Gölge geçiş anları ve günbatımını hesaplamak için kullanılır
        //fi->Enlem
        //g-->Ufuk açısı
        //d->güneşin sapması
        double g1 = -(Math.sin(Math.toRadians(g)));
        double f = Math.sin(Math.toRadians(fi));
        double d1 = Math.sin(Math.toRadians(d));
        double fi1 = Math.cos(Math.toRadians(fi));
        double d0 = Math.cos(Math.toRadians(d));
        double c = Math.acos((g1 - (f * d1)) / (fi1 * d0));
        return BoundConvert(Math.toDegrees(c), 360) / 15;
    }

    /**
     * Takes the sun's altitude as acot(g + tan(fi - d)) for a shadow factor g, then finds its hour
     * angle as in T. With g 1 as called here, f is the sine of the latitude. Example: latitude 40
     * and declination 0 give 28.5 degrees and acos(0.477 / 0.766) = 51.5 degrees, which is 3.43 h
     * after noon.
     */
    private double A(double g, double fi, double d) {
        //gölge açısı
        //d güneşin sapması
        //g gölge katsayısı
        double g3 = tan(Math.toRadians(fi - d));
        double g2 = g + g3;
        double g1 = sin(acot(g2));
        double f = sin(g * Math.toRadians(fi));
        double d1 = sin(Math.toRadians(d));
        double fi1 = cos(Math.toRadians(fi));
        double d0 = cos(Math.toRadians(d));
        double c = acos((g1 - (f * d1)) / (fi1 * d0));
        return BoundConvert(Math.toDegrees(c), 360) / 15;
    }

    private double acot(double x) {
        return Math.atan(1.0 / x);
    }

    /**
     * Returns the sun's apparent right ascension in degrees, 0..360, for f in Julian centuries. It
     * also stores declination in DELTA and longitude in LAMB.
     */
    public double RightAscension(double f){
        //Güneşin Sağ Açıklık Hesabı
        double L = sunL(f); //Ortalama boylam açısı
        double M = 357.52910 + 35999.05030 * f - 0.0001559 * f * f - 0.00000048 * f * f * f;
        // Java's % keeps the dividend's sign, so 360 is added to a negative remainder.
        M = M % 360; if(M<0) M = M + 360; //ortalama anomali açısı
        double C = (1.914600 - 0.004817 * f - 0.000014 * f * f) * sin(M * Math.PI / 180.0);
        C += (0.019993 - 0.000101 * f) * sin(2 * M * Math.PI / 180.0);
        C += 0.000290 * sin(3 * M * Math.PI / 180.0); //Ekliptik merkezin denklemi
        double Teta = L + C;  //güneşin gerçek ekliptik boylamı

        double Epsilon0 = EPS(f);
        double Deps = 0.00256 * cos((125.04 - 1934.136 * f) * Math.PI / 180.0);
        Epsilon0 += Deps; //gerçek ekliptik eğimi

        double Deltat = 0.00569 + 0.00478 * sin((125.04 - 1934.136 * f) * Math.PI / 180.0);
        double LAMBDA = (Teta - Deltat); //görünür ekliptik boylam

        double Drad = asin(sin(Epsilon0 * Math.PI / 180) * sin((LAMBDA) * Math.PI / 180));
        DELTA = Drad*180.00 / Math.PI;

        // atan2 keeps the right ascension in the correct quadrant.
        double alfa = atan2(cos(Epsilon0 * Math.PI / 180.0) * sin((LAMBDA) * Math.PI / 180), cos((LAMBDA) * Math.PI / 180.0)) * 180.00 / Math.PI;
        if (alfa<0) alfa = alfa + 360;
        LAMB = LAMBDA;
        return alfa;
    }

    /**
     * Mean obliquity lowered by a cubic given in arcseconds, plus periodic terms summed in
     * arcseconds; the result is in degrees.
     */
    public double EPS(double f)
    {
        double L = sunL(f); //Ortalama boylam açısı
        double epsilondot = 23.43929111111111;//ortalama ekliptik eğiminin derece cinsinden değeri
        double OMEGA = 125.04452 - 1934.136261 * f + 0.0020708 * f * f + f * f * f / 450000.0; //ayın yörünge düğüm açısı
        epsilondot = epsilondot - (46.8150 * f + 0.00059 * f * f - 0.001813 * f * f * f) / 3600.00; //ortalama ekliptik eğim
        double Delta_EPSILON = 9.2 * cos(OMEGA * Math.PI / 180.00);
        Delta_EPSILON += 0.57 * cos(2 * L * Math.PI / 180.00);
        Delta_EPSILON += 0.1 * cos((218.3165 + 481267.8813 * f) * 2 * Math.PI / 180.00);
        Delta_EPSILON -= 0.09 * cos(2 * OMEGA * Math.PI / 180.00);
        Delta_EPSILON = (Delta_EPSILON) / 3600.0;
        return epsilondot + Delta_EPSILON;
    }

    public double deltaPSI(double f)
    {
        double L = sunL(f); //Ortalama boylam açısı
        double OMEGA = 125.04452 - 1934.136261 * f + 0.0020708 * f * f + f * f * f / 450000.0; //ayın yörünge düğüm açısı
        double Lp = ((218.3165 + 481267.8813 * f) % 360);  //ayın ortalama boylamı
        if(Lp<0) Lp = Lp + 360;

        double Delta_PSI = -17.2 * sin(OMEGA * Math.PI / 180.00) - 1.32 * sin(2 * L * Math.PI / 180.00) - 0.23 * sin(2 * Lp * Math.PI / 180.00);
        Delta_PSI += 0.21 * sin(2 * OMEGA * Math.PI / 180.00);
        Delta_PSI = (Delta_PSI) / 3600.0;
        return Delta_PSI;
    }

    /**
     * Mean longitude minus right ascension plus the nutation term, in degrees, times 4, since one
     * degree of rotation takes 4 minutes.
     */
    public double eot(double d)
    {
        //denklem arandiği julianday tarihini verecek bekliyor
        double f = (d - 2451545.0) / 36525.0;
        double EPS = EPS(f);
        double RA = RightAscension(f);
        double L = sunL(f);
        double etotal = L - 0.0057183 - RA + deltaPSI(f) * cos(EPS * Math.PI / 180.00);
        // When L and RA straddle 0/360 the difference is near 360. Example: L 359.9 and RA 0.1
        // give about 359.8, which becomes -0.2 degrees, or -0.8 min.
        if (etotal > 5) etotal = etotal - 360;
        return etotal * 4; //dakika cinsinden
    }

    /**
     * Fractional hours become HH:mm. For example, 5.5 gives "05:30". The fraction is truncated to
     * 8 decimals before the minutes are rounded; 60 minutes carry into the hour.
     */
    private String SaateCevir(double saatOnluk)
    {
        // Hours are not wrapped, so 24.5 prints as 24:30. A NaN time casts to 0 and prints as
        // 00:00.
        int saat1 = (int) saatOnluk;
        double dakika1 = saatOnluk - saat1;
        // Example: 6.0666667 gives 4.0 minutes, so 06:04. A fraction of 0.9999 gives 59.994, which
        // rounds to 60 and carries into the hour.
        int dakika0 = round((int) (dakika1 * 100000000) * 60.0 / 100000000.0);
        if (dakika0 == 60) { saat1++; dakika0 = 0; }
        return String.format("%02d",saat1) + ":" + String.format("%02d", dakika0);
    }

    /**
     * Rounds half up by truncating: 2.5 gives 3 and 2.49 gives 2. For negative input the cast
     * truncates toward zero, so -0.7 gives 0.
     */
    private int round(double value) {
        int iValue = (int) value;
        if((value - iValue) < 0.5)
            return (iValue);
        else
            return (iValue + 1);
    }

    public double sunL(double T){
        double L = 280.46645 + 36000.76983 * T + 0.0003032 * T * T;
        L = L % 360;
        if(L<0)
            L = L + 360;
        return L;
    }
}
