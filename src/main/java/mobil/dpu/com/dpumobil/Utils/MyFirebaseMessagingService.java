/*
 * Shows each incoming push message that has a notification block as a top snackbar on the running
 * MainActivity; tapping the snackbar opens the URL taken from the message data under the key
 * "url". The class also has a blocking helper that downloads and decodes an image over HTTP, and a
 * Gson-mapped holder type for notification fields.
 */
package mobil.dpu.com.dpumobil.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

import mobil.dpu.com.dpumobil.MainActivity;
import mobil.dpu.com.dpumobil.Utils.snackbar.SnackBar;
import mobil.dpu.com.dpumobil.Utils.snackbar.TopSnackBarMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "kerem geldi");

         // Messages without a notification block (data-only) are skipped entirely, so nothing is
         // shown for them.
         if( remoteMessage.getNotification() != null ) {
            Log.d( TAG, "Mesaj Notification Başlığı: " + remoteMessage.getNotification().getTitle()+ " Mesaj Notification İçeriği: " + remoteMessage.getNotification().getBody() );

            // Depends on the static MainActivity.mainActivity reference; the snackbar and the URL
            // opening in the listener both go through that activity.
            final TopSnackBarMessage snackBar = new TopSnackBarMessage( MainActivity.mainActivity );
            snackBar.setListener( new SnackBar.SnackBarListener() {
                @Override
                public void OnBtnCloseClicked( View sender ) {

                }

                @Override
                public void OnClicked( SnackBar snackBar ) {
                    // The URL read here is the one handed to showMessage below, so a tap opens the
                    // link that arrived with this message.
                    MainActivity.mainActivity.openURL(snackBar.URL);
                }
            });
            // getData().get("url") gives null when the data map has no "url" key, and that null is
            // passed on unchanged.
            snackBar.showMessage( remoteMessage.getNotification().getBody(), remoteMessage.getData().get("url") );


        }
    }

    /**
     * Blocks the calling thread on the network; returns the decoded bitmap, or null when any
     * IOException occurs.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gson maps the JSON keys title, logo, sub_title and url onto these fields.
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
    }


}
