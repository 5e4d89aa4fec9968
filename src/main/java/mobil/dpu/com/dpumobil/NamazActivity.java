/*
 * Computes the day's prayer times, the sun's direction and a qibla bearing for the device's GPS
 * position, and shows the times when the floating button is tapped. A tap runs VakitleriHesapla,
 * which writes its results into the activity's fields; onClick then reads them back and formats
 * each one with SaateCevir. The astronomy helpers (sunL, EPS, deltaPSI, RightAscension, eot) take
 * Julian centuries since 2451545 and return degrees, except eot, which returns minutes.
 * RightAscension also writes DELTA and LAMB, so later steps that read them depend on it running
 * first.
 */
package mobil.dpu.com.dpumobil;

import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;
import java.util.TimeZone;

import mobil.dpu.com.dpumobil.Utils.GPSTracker;
import mobil.dpu.com.dpumobil.Utils.compute;

public class NamazActivity extends AppCompatActivity {
    /**
     * Times are decimal local-clock hours (13.5 means 13:30) and angles are degrees; -1 marks a
     * value not computed yet.
     */
    private double Imsak_Vakti = -1,
            Ogle_Vakti = -1,
            Ikindi_Vakti = -1,
            Yatsi_Vakti = -1,
            Kible_Vakti = -1,
            Kible_Acisi = -1,
            Gun_Uzunlugu = -1,
            Gece_Uzunlugu = -1,
            Gunes_Acisi = -1,
            Gunes_Alt = -1,
            GGun_Dogumu = -1,
            Gun_Dogumu = -1,
            GGun_Batimi = -1,
            Gun_Batimi = -1,
            GGunes_Dogum_Acisi = -1,
            GGunes_Batim_Acisi = -1,
            Saat = -1,
            Moon_Acisi = -1,
            Moon_Alt = -1;
    /**
     * Enlem and Boylam are GPS latitude and longitude in degrees, with east positive; DELTA and
     * LAMB are written only by RightAscension.
     */
    double Enlem, Boylam, GMT_Saat_Farki,
            LAMB, DELTA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namaz);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // Fills the fields synchronously, so the lines below read this tap's results, or
                // the earlier ones if there was no fix.
                VakitleriHesapla();
                if (Ogle_Vakti == -1) return; // no location yet: the settings are offered instead
                String Vakitler;
                Vakitler = "Enlem=" + Enlem + " -- Boylam=" + Boylam + "\n";
                // Each line shows the time as HH:MM and then as raw decimal hours.
                Vakitler += "İmsak : " + SaateCevir(Imsak_Vakti) + " - " + Imsak_Vakti + "\n";
                Vakitler += "Güneş : " + SaateCevir(Gun_Dogumu) + " - " + Gun_Dogumu + "\n";
                Vakitler += "Öğle : " + SaateCevir(Ogle_Vakti) + " - " + Ogle_Vakti + "\n";
                Vakitler += "İkindi : " + SaateCevir(Ikindi_Vakti) + " - " + Ikindi_Vakti + "\n";
                Vakitler += "Akşam : " + SaateCevir(Gun_Batimi) + " - " + Gun_Batimi + "\n";
                Vakitler += "Yatsı : " + SaateCevir(Yatsi_Vakti) + " - " + Yatsi_Vakti + "\n";
                TextView txtVakitler = findViewById(R.id.txtVakitler);
                txtVakitler.setText(Vakitler);
            }
        });

    }

    /**
     * Splits off the whole hours and rounds the fraction to minutes; 12.5 gives 12:30, and 5.9999
     * rounds to 60 minutes, which carries to 06:00.
     */
    private String SaateCevir(double saatOnluk)
    {
        int saat1 = (int) saatOnluk;
        int SaatS = (int) ((saatOnluk - saat1) * 100000000);
        int dakika = round(SaatS * 60d / 100000000);
        if (dakika == 60) { saat1++; dakika = 0; } // 60 minutes carry into the hour
        return String.format("%02d",saat1) + ":" + String.format("%02d",dakika);
    }
    //Burada vakitleri hesaplıyoruz
    private void VakitleriHesapla() {
        GPSTracker mGPS = new GPSTracker(this,10,30 * 1000);
        // With no location the fields keep their previous values, which start at -1; onClick shows
        // nothing until a first fix.
        if(mGPS.getLocation() == null){
            mGPS.showSettingsAlert();
            return;
        }
        Enlem = mGPS.getLatitude();
        Boylam = mGPS.getLongitude();
        // getOffset includes daylight saving in effect now; UTC+3 gives 10800000 / 3600000 = 3.0.
        GMT_Saat_Farki = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000d; // the device's zone now
        compute Hesapla = new compute();
        // Integer day number of the local date; Julian days begin at noon UT, so ZH adds the
        // current UT time's offset from noon as a fraction of a day, e.g. 15:30 at UTC+3 gives
        // (15.5 - 12 - 3) / 24 ≈ 0.0208.
        double timestamp = Time.getJulianDay(Calendar.getInstance().getTimeInMillis(), (long) (GMT_Saat_Farki * 3600));
        double SaatTarih = Calendar.getInstance().getTime().getHours() + Calendar.getInstance().getTime().getMinutes() / 60d;
        double ZH = (SaatTarih - 12 - GMT_Saat_Farki) / 24;
        timestamp += ZH;
        // Julian centuries since 2451545; the method calls T(...) below still reach the method,
        // because Java keeps variable and method names apart.
        double T = (timestamp - 2451545) / 36525;
        double LAM = RightAscension(T);
        // Must follow RightAscension, which sets DELTA as a side effect.
        double DEL = DELTA;
        double PHI = Enlem;
        double LAMN = -Boylam;
        double lst = LAM / 15;
        Saat = Calendar.getInstance().getTime().getHours() + Calendar.getInstance().getTime().getMinutes() / 60d;
        double Alt = Hesapla.sun_elev(timestamp, PHI, LAMN, DEL, lst);
        Hesapla.refract(Alt);
        double Azi = Hesapla.azimuth(timestamp, lst, DEL, Enlem, Boylam);
        double eot = eot(timestamp);
        // Solar noon on the local clock: at longitude 30, offset 3 and eot 0 it gives 3 + 12 - 2 =
        // 13.0.
        Ogle_Vakti = GMT_Saat_Farki + 12 - Boylam / 15 - eot / 60;
        if (Ogle_Vakti < 0)
            Ogle_Vakti += 24;
        Gunes_Acisi = 0;
        Kible_Vakti = 0;
        // T gives the hour angle in hours for the sun at the given depth below the horizon, so
        // each event is noon minus or plus that span.
        GGun_Dogumu = Ogle_Vakti - T(0, Enlem, DELTA); //ip gunesin dogusu
        Gun_Dogumu = Ogle_Vakti - T(1, Enlem, DELTA); //tam gunesin dogusu
        GGun_Batimi = Ogle_Vakti + T(0, Enlem, DELTA); //ip gunesin batisi
        Gun_Batimi = Ogle_Vakti + T(1, Enlem, DELTA); //tam gunesin batisi
        Imsak_Vakti = Ogle_Vakti - T(18, Enlem, DELTA); //tam imsak
        // Where the sun never sinks 18° below, imsak is the middle of the night, when it is lowest.
        if (Double.isNaN(Imsak_Vakti)) Imsak_Vakti = Ogle_Vakti - 12;
        // A gives the afternoon hour angle for shadow factor 1.
        Ikindi_Vakti = Ogle_Vakti + A(1, Enlem, DELTA);//tam ikindi
        Yatsi_Vakti = Ogle_Vakti + T(17, Enlem, DELTA);//tam yatsi 17° a kadar geliyouz

        double ogle = Ogle_Vakti;
        GGunes_Dogum_Acisi = 90 - ((ogle - GGun_Dogumu) * 15);
        GGunes_Batim_Acisi = 90 - ((ogle - GGun_Batimi) * 15);
        // Great-circle bearing toward latitude 21.42111, longitude 39.82475; atan2 returns radians
        // in (-π, π], and adding 360 east of that longitude makes a negative result positive.
        double y = Math.sin(Math.toRadians(39.82475 - Boylam));
        double x = Math.cos(Math.toRadians(Enlem)) * Math.tan(Math.toRadians(21.42111)) - Math.sin(Math.toRadians(Enlem)) * Math.cos(Math.toRadians(39.82475 - Boylam));
        Kible_Acisi = Math.atan2(y, x);
        if (Boylam < 39.82475) {
            Kible_Acisi = (Kible_Acisi * 180.00000) / Math.PI; //dereceye çevirmek için 180.0 / Math.PI ile çarpıyoruz
        } else {
            Kible_Acisi = ((Kible_Acisi * 180.00000) / Math.PI) + 360;
        }

        double Gunes_Farki = 10000;
        // Steps one minute at a time from sunrise to sunset; Gunes_Farki starts high so the first
        // minute is always taken, and Kible_Vakti ends at the minute whose sun azimuth lies
        // closest to the qibla bearing. If sunrise is NaN the loop never runs.
        for (double i = Gun_Dogumu; i < Gun_Batimi; i += 0.016666666666666666) //ZAMANI DAKİKA BAZINDA ARTTIR
        {
            Gunes_Acisi = Math.atan(Math.sin(Math.toRadians(((i - ogle) * 15))) / (Math.cos(Math.toRadians(Enlem)) * Math.tan(Math.toRadians(DELTA)) - Math.sin(Math.toRadians(Enlem)) * Math.cos(Math.toRadians(((i - ogle) * 15)))));
            Gunes_Acisi = 180 - Math.toDegrees(Gunes_Acisi);
            if (Math.abs(Gunes_Acisi - Kible_Acisi) < Gunes_Farki) {
                Gunes_Farki = Math.abs(Gunes_Acisi - Kible_Acisi);
                Kible_Vakti = i;
            }
        }
        Gunes_Acisi = Azi;
        Gunes_Alt = Alt;
        // Rounds to one decimal: 123.456 becomes 123.5.
        Kible_Acisi = Math.round(Kible_Acisi * 10.0) / 10.0;//kıble açısını yuvarla
        // Rise and set azimuths: atan stays within ±90°, so 180 minus it lies in (90, 270), and
        // the checks below move rise into the eastern half and set into the western one, e.g. a
        // rise of 250 becomes 70.
        GGunes_Dogum_Acisi = Math.atan(Math.sin(Math.toRadians(((GGun_Dogumu - ogle) * 15))) / (Math.cos(Math.toRadians(Enlem)) * Math.tan(Math.toRadians(DELTA)) - Math.sin(Math.toRadians(Enlem)) * Math.cos(Math.toRadians(((GGun_Dogumu - ogle) * 15)))));
        GGunes_Batim_Acisi = Math.atan(Math.sin(Math.toRadians(((GGun_Batimi - ogle) * 15))) / (Math.cos(Math.toRadians(Enlem)) * Math.tan(Math.toRadians(DELTA)) - Math.sin(Math.toRadians(Enlem)) * Math.cos(Math.toRadians(((GGun_Batimi - ogle) * 15)))));
        GGunes_Dogum_Acisi = 180 - Math.toDegrees(GGunes_Dogum_Acisi);
        GGunes_Batim_Acisi = 180 - Math.toDegrees(GGunes_Batim_Acisi);
        if (GGunes_Batim_Acisi < 180)
            GGunes_Batim_Acisi += 180;
        if ((GGunes_Dogum_Acisi >= 180) && (GGunes_Dogum_Acisi <= 270))
            GGunes_Dogum_Acisi -= 180;
        // Same half correction for the current azimuth, chosen by whether the clock is past solar
        // noon.
        if ((Saat >= ogle) && Gunes_Acisi < 180)
            Gunes_Acisi += 180;
        if ((Saat < ogle) && (Gunes_Acisi >= 180) && (Gunes_Acisi <= 270))
            Gunes_Acisi -= 180;
        Gunes_Acisi = Math.round(Gunes_Acisi * 10.0) / 10.0;//güneş açısını yuvarla
        //yatsı vaktini hesaplayalım
        if (Enlem > 62)
            Enlem = 62;
        // Above 45°, yatsı is sunset plus a third of the night up to imsak, capped at 1.3333
        // hours; sunset 22.5 and imsak 2.0 give 3.5 / 3 ≈ 1.1667, so 23.6667 (23:40).
        if (Enlem >= 45) {
            double fark = (Imsak_Vakti - Gun_Batimi + 24) / 3;
            if (fark > 1.3333)
                Yatsi_Vakti = Gun_Batimi + 1.3333;
            else
                Yatsi_Vakti = Gun_Batimi + fark;
        }


        // Fixed minute offsets are applied last, so the rule above uses the unadjusted sunset;
        // below 45° sunrise moves 6 minutes earlier, noon 7 later, ikindi 5, sunset 8, yatsı 2
        // later and imsak 2 earlier.
        if (Enlem < 45) {
            Gun_Dogumu -= 0.1;
            Ogle_Vakti += (7 / 60d);
            Ikindi_Vakti += (1 / 12d);
            Gun_Batimi += (8 / 60d);
            Yatsi_Vakti += (1 / 30d);
            Imsak_Vakti -= (1 / 30d);
        } else if (Enlem >= 45) {
            // From 45° on, sunrise and imsak move 5 minutes earlier and sunset 5 later.
            Gun_Dogumu -= (1 / 12d);
            Ogle_Vakti += (7 / 60d);
            Ikindi_Vakti += (1 / 12d);
            Gun_Batimi += (1 / 12d);
            Yatsi_Vakti += (1 / 30d);
            Imsak_Vakti -= (1 / 12d);
        }
    }

    //Vakit hesapla
    private double BoundConvert(double Deger, double Sinir) {
        // Wraps into [0, Sinir): 370 with 360 gives 10 and -30 gives 330; a negative value gets a
        // single addition.
        if (Deger < 0)
            return Deger + Sinir;
        if (Deger >= Sinir)
            return Deger - (Sinir * Math.floor(Deger / Sinir));
        return Deger;
    } //360 gibi sınırım varsa onu ayarla

    private double T(double g, double PHI, double DEL) {
        // Solves cos H = (sin(-g) - sin φ sin δ) / (cos φ cos δ) and turns degrees into hours at
        // 15 per hour; g = 0 with φ = δ = 0 gives 90° = 6 hours. When the ratio leaves [-1, 1],
        // acos returns NaN.
        return BoundConvert(Math.toDegrees(Math.acos((Math.sin(Math.toRadians(g)) * (-1) - Math.sin(Math.toRadians(PHI)) * Math.sin(Math.toRadians(DEL))) / (Math.cos(Math.toRadians(PHI)) * Math.cos(Math.toRadians(DEL))))), 360) / 15;
    }

    private double A(double B, double PHI, double DEL) {
        // The target altitude is acot(B + tan(φ - δ)) in radians; with B = 1 the middle term
        // equals sin φ sin δ, as in T.
        return BoundConvert(Math.toDegrees(Math.acos((Math.sin(acot((B + Math.tan((Math.toRadians(PHI - DEL))))) - Math.sin(B * Math.toRadians(PHI)) * Math.sin(Math.toRadians(DEL))) / (Math.cos(Math.toRadians(PHI)) * Math.cos(Math.toRadians(DEL)))))), 360) / 15;
    }

    private double acot(double x) {
        // For x = 0, 1 / x is infinity and the result is π/2.
        return Math.atan(1 / x);
    }

    /////////////////////////////VAKIT HESAPLA BİTTİ

    public double RightAscension(double t) { //  EPS ve delta PSI hesaplamak için öncelikle sunL hesaplamamız gerek önce onu çağırıcaz
        // The mean longitude is needed both for the true longitude and inside EPS.
        double sunl = sunL(t);

        // ortalama anomali
        double M = (35999.0503 * t + 357.5291 - 0.0001559 * t * t - 4.8e-07 * t * t * t) % 360;
        if (M < 0) {
            M += 360;
        }

        // merkez denklemi eklenmiş gerçek boylam
        double trueLong = sunl + ((1.9146 - 0.004817 * t - 1.4e-05 * t * t) * Math.sin(M * 0.0174532925199433)
                + (0.019993 - 0.000101 * t) * Math.sin(0.03490658503988659 * M)
                + Math.sin(M * 0.0523598775598299) * 0.00029);

        //epsilon nutation
        double eps = EPS(t);
        // Multiplying by 0.0174532925199433 turns degrees into radians; dividing by it at the end
        // turns them back.
        double vrad = (125.04 - 1934.136 * t) * 0.0174532925199433;
        double ecls = eps + Math.cos(vrad) * 0.00256;

        double apparentLong = trueLong - 0.00569 - Math.sin(vrad) * 0.00478;   //apparent long sun

        double eps_rad = ecls * 0.0174532925199433;
        double long_rad = apparentLong * 0.0174532925199433;
        // atan2 keeps the quadrant of the longitude; the result is moved into [0, 360).
        double ret = Math.atan2(Math.cos(eps_rad) * Math.sin(long_rad), Math.cos(long_rad)) / 0.0174532925199433;
        if (ret < 0) {
            ret += 360;
        }

        // # Finally, compute delta
        DELTA = Math.asin(Math.sin(eps_rad) * Math.sin(long_rad)) / 0.0174532925199433;
        LAMB = apparentLong;


        return ret;
    }


    //////////////////////epsilon==>obliquity of the ecliptic

    public double EPS(double t) {
        double sunl = sunL(t);

        // The same f term appears in deltaPSI.
        double f = 125.04452 - 1934.136261 * t + 0.0020708 * t * t + t * t * t / 450000;
        // The mean value and polynomial are in degrees, and the periodic terms are in arcseconds,
        // divided by 3600.
        return 23.43929111111111 - (46.815 * t + 0.00059 * t * t - 0.001813 * t * t * t) / 3600
                + (Math.cos(0.0174532925199433 * f) * 9.2 + Math.cos(sunl * 0.03490658503988659) * 0.57
                + Math.cos((481267.8813 * t + 218.3165) * 0.03490658503988659) * 0.1
                - Math.cos(f * 0.03490658503988659) * 0.09) / 3600;
    }

    public double deltaPSI(double t) {
        double sunl = sunL(t);
        // ayın ortalama boylamı
        double mk = (481267.8813 * t + 218.3165) % 360;
        if (mk < 0) {
            mk += 360;
        }
        double f = 125.04452 - 1934.136261 * t + 0.0020708 * t * t + t * t * t / 450000;
        // Result in degrees: the arcsecond terms are divided by 3600.
        return (Math.sin(0.0174532925199433 * f) * -17.2 - Math.sin(sunl * 0.03490658503988659) * 1.32
                - Math.sin(mk * 0.03490658503988659) * 0.23 + Math.sin(f * 0.03490658503988659) * 0.21) / 3600;
    }

    public double eot(double timestamp) {
        // Recomputes the same t as the caller, so RightAscension writes DELTA again with the same
        // value.
        double t = (timestamp - 2451545) / 36525;
        double eps = EPS(t);
        double sr = RightAscension(t);
        double sp = 0.0057183;
        double val2 = sunL(t) - sp - sr + deltaPSI(t) * Math.cos(eps * 0.0174532925199433);
        // When sunL is near 360 and the right ascension is near 0 the difference jumps by about
        // 360; subtracting brings it back near zero, e.g. 359.7 becomes -0.3, which is -1.2
        // minutes.
        if (val2 > 5) {
            val2 -= 360;
        }
        // dereceyi dakikaya çevir (1 derece = 4 dakika)
        return val2 * 4;
    }

    //güneşin ortalama boylamı
    public double sunL(double t) {
        // Same sign repair as for M: % may return a negative remainder.
        double f = (36000.76983 * t + 280.46645 + 0.0003032 * t * t) % 360;
        if (f < 0) {
            f += 360;
        }

        return f;
    }

    private int round(double d) {
        int f1 = (int) d;
        // Rounds half up for non-negative input (59.5 gives 60); for negative input, (int)
        // truncates toward zero, so -1.7 gives -1.
        return (d - f1) < .5 ? f1 : f1 + 1;
    }
}
