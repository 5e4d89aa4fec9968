/*
 * Polls the server every 60 seconds for the signed-in user's notifications and posts each one as a
 * system notification that opens MainActivity with the item's URL, playing a bundled sound when
 * any arrived. A static Timer drives the polling, and a static running flag makes a pass return
 * early while a previous pass is still working. When the service is destroyed or its task is
 * removed, it asks AlarmManager to start it again about 100 ms later, and onCreate then restarts
 * the timer. All server calls go through a POST helper built on Apache HttpClient, with Gson
 * parsing the JSON replies.
 */
package mobil.dpu.com.dpumobil.Utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mobil.dpu.com.dpumobil.MainActivity;
import mobil.dpu.com.dpumobil.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SyncService extends Service {
   public static final String TAG = SyncService.class.getName();

   public SyncService() {
   }


    /**
     * Repeat period for timer.schedule in milliseconds, 60 * 1000 = 60000; the first pass runs
     * after 1000 ms.
     */
    private static long UPDATE_INTERVAL = (60 * 1000);//60 saniye
    /**
     * Static so ids keep rising across service instances in the same process; every posted
     * notification takes the next value, starting at 1.
     */
    private static int notifyID = 1;
    /**
     * Shared across instances: _shutdownService cancels it and sets it to null, and _startService
     * creates a new one.
     */
    private static Timer timer = new Timer();
    private static boolean running = false;

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task schedules a restart instead of letting polling stop.
        _restartService();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The timer is started only here, so further start requests to a running instance never
        // add a second timer.
        _startService();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before the restart is scheduled, so this instance's task does not
        // keep polling alongside the next one.
        _shutdownService();
        _restartService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private void _startService() {
        // a cancelled Timer cannot be reused, so a restarted service needs a fresh one
        if (timer == null) {
            timer = new Timer();
        }
        // Timer tasks run on the Timer's own background thread, so the network work in
        // doServiceWork stays off the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // No polling happens until a user UID has been stored.
                if (Global.getUserUID(getApplicationContext()) != null) {
                    doServiceWork();
                }
            }
        }, 1000, UPDATE_INTERVAL);

        Log.i(getClass().getSimpleName(), "SyncServis Timer started....");
    }

    private void _restartService() {
        Intent restartServiceTaskIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceTaskIntent.setPackage(getPackageName());
        // FLAG_ONE_SHOT makes this pending intent usable only once.
        PendingIntent restartServiceIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceTaskIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so the restart fires about 100 ms later or
        // when the device next wakes.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 100, restartServiceIntent);
    }

    private void _shutdownService() {
        if (timer != null) timer.cancel();
        timer = null;
        // Clears the flag so a restarted instance is not blocked by a pass that was cut short.
        running = false;
        Log.i(getClass().getSimpleName(), "SyncService Timer stopped...");
    }

    /**
     * One notification item; Gson fills the fields from the JSON keys title, logo, sub_title, url
     * and date.
     */
    public class bildirim implements Serializable {
        @SerializedName("title")
        public String baslik;

        @SerializedName("logo")
        public String logo;

        @SerializedName("sub_title")
        public String alt_baslik;

        @SerializedName("url")
        public String Url;

        @SerializedName("date")
        public String tarih;

    }
    /**
     * Shape of the poll reply: an object whose "bildirimler" array holds the items.
     */
    public class ServerGsonObject implements Serializable {
        @SerializedName("bildirimler")
        public List<bildirim> bildirimler;
    }
    private void doServiceWork() {
        if (running) {
            return;
        }

        try {
            running = true;
            Log.i(getClass().getSimpleName(), "SyncServis worked...." + Global.GetCurrentDateToStringDMYHMS());

            // Builds base + "/" + UID + "/bildirim"; for example, base B and UID 42 give
            // B/42/bildirim.
            String url = MainActivity.getURL() + "/" + Global.getUserUID(getApplicationContext())+"/bildirim";
            Log.e("selin", "URL:" + url);
            // Yields null on a non-200 status; exceptions are caught below, because an exception
            // escaping the TimerTask would end the Timer thread and stop all later polls.
            ServerGsonObject sunucuGsonObject = getGSONFromServer(url, ServerGsonObject.class);
            if( sunucuGsonObject != null && null != sunucuGsonObject.bildirimler ) {

                for (bildirim b : sunucuGsonObject.bildirimler) {

                    addNotification(b);
                }

                // Plays one sound per poll, however many items arrived.
                if (!sunucuGsonObject.bildirimler.isEmpty()) {
                    Uri notificationSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
                    r.play();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The flag is reset even when the request or the parsing fails, so the next tick can
            // run.
            running = false;
        }
        // A second request is sent after every pass, whether the poll succeeded or not; its
        // response and any error are discarded.
        try
        {
            String heartBeat = "http://site.campus.example/status.html";
            getResponseFromServer(heartBeat);
        }
        catch(Exception exp){

        }
    }

    private void changeMessage(String msg) {
        Log.i(getClass().getSimpleName(), msg);
    }

    /**
     * The large icon is downloaded synchronously on the timer thread before the notification is
     * built.
     */
    private void addNotification(bildirim b) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder( this )
                .setSmallIcon(R.drawable.logo)
                .setAutoCancel(true)
                .setLargeIcon( getBitmapFromURL(b.logo) )
                .setContentTitle(b.baslik)
                .setContentText( b.alt_baslik );

        // A tap opens MainActivity with the item's URL in the extra "URL".
        Intent intent = new Intent(this,MainActivity.class);
        Bundle extras = new Bundle();
        extras.putString("URL",b.Url);
        Log.e("selin","NotificationURL:"+b.Url);
        intent.putExtras(extras);




        //wrapping this intent into parent stack
        TaskStackBuilder stackbuilder = TaskStackBuilder.create(this);
        //first we add the parent activity stack
        stackbuilder.addParentStack(MainActivity.class);
        //then we add the new intent
        stackbuilder.addNextIntent(intent);
        // Using notifyID as the request code gives each notification its own PendingIntent; with a
        // shared code, FLAG_UPDATE_CURRENT would overwrite the URL extra of notifications already
        // shown.
        PendingIntent resultPendingIntent = stackbuilder
                .getPendingIntent(notifyID, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notifyMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Post-increment uses the current id and then advances it; for example, three items get
        // ids n, n+1 and n+2.
        notifyMgr.notify(notifyID++, builder.build());
    }


    /**
     * Returns null on any IOException; on success the stream and the connection are closed after
     * decoding.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // GSON
    public static <T> T getGSONFromServer(String url, Type type) throws Exception {
        T result = null;

        // Only a 200 response is parsed; any other status returns null without reading the body.
        HttpResponse response = getResponseFromServer(url);
        if (response.getStatusLine().getStatusCode() == 200) {
            Gson gson = new Gson();
            InputStream inputStream = response.getEntity().getContent();
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            // Closing the reader in finally also closes the entity's content stream, even when
            // fromJson throws.
            try { result = gson.fromJson(reader, type); } finally { reader.close(); }
        }

        return result;
    }

    // RESPONSE
    public static HttpResponse getResponseFromServer(String url) throws Exception {
        // Creates a new client per call, with a 3 s connect timeout, a 30 s socket read timeout
        // and a 30 s wait for a pooled connection; the POST is sent with no body.
        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        ConnManagerParams.setTimeout(httpParams, 30000);

        Log.i(TAG, url);

        HttpPost httppost = new HttpPost(url);
        return client.execute(httppost);
    }


}
