// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: the service the app extends
// to receive pushes.
//
// Delivering a push (device stand-in, tests): start the app's subclass with an Intent of action
// ACTION_MESSAGING_EVENT whose String extras are the message's data, plus optionally "from" and
// "gcm.notification.body" (see RemoteMessage). onStartCommand builds the RemoteMessage, calls
// onMessageReceived on the calling (main) thread and stops the service. Under Robolectric:
//   Robolectric.buildService(MavenMessagingService.class,
//       new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("bid", "b1"))
//       .create().startCommand(0, 1);
// onNewToken is not called by this stand-in: the token is only handed out by FirebaseMessaging.getToken().
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
