/*
 * Static helpers used across the app: a connectivity probe, a view fade-out, vibration, the
 * device's ANDROID_ID, current-date strings and a blocking JSON POST. Getter/setter pairs persist
 * string settings in one private SharedPreferences file. Each getter returns a fixed default when
 * its key was never written, and each setter writes with commit.
 */
package mobil.dpu.com.dpumobil.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Global {

    /**
     * A blocking DNS lookup of a fixed host name; any exception, including a failed resolution,
     * gives false. It opens no connection, so it tests name resolution only.
     */
    public static boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            if (ipAddr.equals("")) return false;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void fadeOutAndHideView(final View view) {
        // Alpha goes from 1 to 0 over 1000 ms, speeding up toward the end. Without the GONE set at
        // the end, the view would return to full opacity, since the finished animation is not
        // kept.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(1000);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fadeOut);
    }

    public static void vibrate(Context applicationContext, long milliseconds) {
        // Needs the VIBRATE permission; the duration is in milliseconds.
        Vibrator v = (Vibrator) applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(milliseconds);
    }

    public static String getAndroidID(Context applicationContext) {
        return Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID); //Return Value 64bit
    }

    /**
     * This is the single preferences file that every getter and setter here uses, so renaming it
     * makes all stored values read as unset.
     */
    private static final String myCustomSettings = "mysettings";

    public static String getLastSyncTime(Context applicationContext) {
        SharedPreferences prefs = applicationContext.getSharedPreferences(myCustomSettings, Context.MODE_PRIVATE);
        return prefs.getString("LastSyncTime", ""); //""->default value
    }

    public static void setLastSyncTime(Context applicationContext, String value) {
        SharedPreferences specialSettings = applicationContext.getSharedPreferences(myCustomSettings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = specialSettings.edit();
        editor.putString("LastSyncTime", value);
        // commit writes to disk synchronously, so the value is stored once this call returns.
        editor.commit();
    }

    public static String getUserUID(Context applicationContext) {
        SharedPreferences prefs = applicationContext.getSharedPreferences(myCustomSettings, Context.MODE_PRIVATE);
        return prefs.getString("UserUID", ""); //""->default value
    }

    public static void setUserUID(Context applicationContext, String value) {
        SharedPreferences specialSettings = applicationContext.getSharedPreferences(myCustomSettings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = specialSettings.edit();
        editor.putString("UserUID", value);
        editor.commit();
    }

    public static String getDeviceToken(Context applicationContext) {
        SharedPreferences prefs = applicationContext.getSharedPreferences(myCustomSettings, Context.MODE_PRIVATE);
        return prefs.getString("DeviceToken", ""); //""->default value
    }

    public static void setDeviceToken(Context applicationContext, String value) {
        SharedPreferences specialSettings = applicationContext.getSharedPreferences(myCustomSettings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = specialSettings.edit();
        editor.putString("DeviceToken", value);
        editor.commit();
    }

    public static String getDeviceTokenSent(Context applicationContext) {
        SharedPreferences prefs = applicationContext.getSharedPreferences(myCustomSettings, Context.MODE_PRIVATE);
        // MyFirebaseInstanceIDService counts only "1" as sent, so this default or any other stored
        // reply leads to another send.
        return prefs.getString("DeviceTokenSent", "0"); //"0"->default value
    }

    public static void setDeviceTokenSent(Context applicationContext, String value) {
        SharedPreferences specialSettings = applicationContext.getSharedPreferences(myCustomSettings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = specialSettings.edit();
        editor.putString("DeviceTokenSent", value);
        editor.commit();
    }

    public static Date GetCurrentDate() {
        return new Date(System.currentTimeMillis());
    }

    public static String GetCurrentDateToStringYMD() {
        // Each call builds its own SimpleDateFormat, so no formatter is shared between threads.
        // The output uses the device's default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String GetCurrentDateToStringDMY() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String GetCurrentDateToStringYMDHMS() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String GetCurrentDateToStringDMYHMS() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String GetCurrentDateToStringDMYHM() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * The request is the same with no body, and the method is still POST.
     */
    public static String doHTTPRequest(String s) {
        return doHTTPRequest(s, null);
    }

    /**
     * Returns the body of a 200 response with each line ending in a newline. Any other status,
     * timeout or exception returns an empty string, so callers cannot tell a failure from an empty
     * body.
     */
    public static String doHTTPRequest(String s, JSONObject jsonObjectForPost) {
        String result = "";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(s);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");

            // Connect and read each time out after 5 s, and the call blocks its thread until it
            // finishes.
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);

            // Fixed-length mode needs the exact byte count. getBytes uses the default charset,
            // UTF-8 on Android, which matches the UTF-8 writer below.
            if (jsonObjectForPost != null)
                urlConnection.setFixedLengthStreamingMode(jsonObjectForPost.toString().getBytes().length);

            //open
            urlConnection.connect();

            //setup send
            if (jsonObjectForPost != null) {
                OutputStream os = urlConnection.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
                osw.write(jsonObjectForPost.toString());
                osw.flush();
                osw.close();
            }

            //do somehting with response
            StringBuilder sb = new StringBuilder();
            // Other status codes only print the status message, so result stays empty.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();
                result = sb.toString();
                System.out.println(result);
            } else {
                System.out.println(urlConnection.getResponseMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // disconnect runs on every path, exceptions included.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }
}
