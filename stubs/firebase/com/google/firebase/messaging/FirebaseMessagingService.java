// Stand-in for Firebase's FirebaseMessagingService: a plain Service whose onMessageReceived is
// called by whoever delivers a RemoteMessage. No push service is reached.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
