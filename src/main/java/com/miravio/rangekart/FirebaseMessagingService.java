/*
 * Turns each incoming Firebase message into a notification whose text is the value under the data
 * key message. Tapping it opens MainActivity, clearing the activities above it if it is already
 * running.
 */
package com.miravio.rangekart;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String data = remoteMessage.getData().get("message");
        showNotification(data);
    }

    private void showNotification(String data) {
        Uri uri= Uri.parse("https://notificationsounds.com/notification-sounds/deduction-588");
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MyNotification")
                .setAutoCancel(true)
                .setContentTitle("Storefront")
                .setContentText(data)
                .setSmallIcon(R.drawable.logo)
                .setSound(uri)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat compat = NotificationManagerCompat.from(this);
        // A fixed id of 0 makes each new message replace the previous notification instead of
        // adding another.
        compat.notify(0, builder.build());

    }
}
