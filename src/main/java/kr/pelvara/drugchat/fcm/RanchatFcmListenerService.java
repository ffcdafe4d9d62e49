/*
 * Receives Firebase data messages, picks the FcmType named by the data's "type" entry and
 * re-serializes the whole data map to JSON so that type can parse it into its payload class.
 */
package kr.pelvara.drugchat.fcm;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

public class RanchatFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        FcmType type = null;
        try {
            // A missing type makes valueOf throw NullPointerException and an unknown name throws
            // IllegalArgumentException; the catch then broadcasts an UNKNOWN action and type stays
            // null.
            type = FcmType.valueOf(data.get("type"));
        } catch (Exception e) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("UNKNOWN"));
        }
        if (type != null) {
            type.handle(this, new Gson().toJson(data));
        }
    }

}
