// Stand-in for Firebase's FirebaseInstanceIdService: a plain Service that Firebase would call
// back when the device's token changes. No push service is reached.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
