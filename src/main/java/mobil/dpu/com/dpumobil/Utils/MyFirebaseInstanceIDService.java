/*
 * On a token refresh, the new Firebase token is saved to preferences, then posted with ANDROID_ID
 * and the platform to /cihaz_kayit under MainActivity.getURL(). The trimmed server reply becomes
 * the DeviceTokenSent flag, and only "1" stops later sends.
 */
package mobil.dpu.com.dpumobil.Utils;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import mobil.dpu.com.dpumobil.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //refreshedToken döndürecek, ardından sunucunuza kaydedeceğiz
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Token refreshed");
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        //Yerel olarak token kaydediliyor
        Global.setDeviceToken(getApplicationContext(), token);

        SendTokenToServer(getApplicationContext());
    }

    public static void SendTokenToServer(Context applicationContext) {
        // An empty reply from a failed request is stored too, so the next call retries the POST.
        if (!Global.getDeviceTokenSent(applicationContext).equals("1")) {
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("ci_no", Global.getAndroidID(applicationContext)); //ANDROID_ID 64bit
                jsonParam.put("ci_token", Global.getDeviceToken(applicationContext));
                jsonParam.put("ci_sistem", "android");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String result = Global.doHTTPRequest(MainActivity.getURL() + "/cihaz_kayit", jsonParam);
            // The newlines that doHTTPRequest appends are stripped so the reply can equal "1"
            // exactly.
            result = result.replace("\n", "").replace("\r", "").trim();
            Global.setDeviceTokenSent(applicationContext, result);
        }
    }

}
