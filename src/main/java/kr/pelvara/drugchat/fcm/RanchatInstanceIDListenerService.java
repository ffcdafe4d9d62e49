/*
 * When Firebase issues a new registration token, it is stored as the current user's token in
 * UserContext, and then ACTION_REGISTRATION_COMPLETE is broadcast locally to listeners in the same
 * process.
 */
package kr.pelvara.drugchat.fcm;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import kr.pelvara.drugchat.common.UserContext;

public class RanchatInstanceIDListenerService extends FirebaseInstanceIdService {

    public static final String ACTION_REGISTRATION_COMPLETE = "action.registration.complete";

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        UserContext.setMeToken(token);
        Intent registrationComplete = new Intent(ACTION_REGISTRATION_COMPLETE);
        // Sent after setMeToken, so a receiver reading the token on receipt sees the new value.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

}
