// Stand-in for FCM's RemoteMessage, written for this project.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A push: its data map.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
