// Stand-in for FirebaseInstanceIdService, written for this project.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * FirebaseInstanceId makes the app's subclass (the service for action
 * com.google.firebase.INSTANCE_ID_EVENT) and calls onTokenRefresh once the token is made.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
