// Stand-in for FirebaseMessagingService, written for this project.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * FirebaseInstanceId makes the app's subclass (the service for action
 * com.google.firebase.MESSAGING_EVENT) and calls onMessageReceived for each push.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
