// Stand-in for Firebase Cloud Messaging's service, whose builds for the support library no registry here
// serves: a plain Service; the device stand-in or a test hands each pushed message to onMessageReceived.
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
