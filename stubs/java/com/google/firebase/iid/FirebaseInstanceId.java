// Stand-in for Firebase Instance ID and the FCM push delivery, written for this project.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One random token per install, kept in the app's SharedPreferences. As with the real service, the
 * first getToken() answers null and makes the token, then the app's FirebaseInstanceIdService hears
 * onTokenRefresh on the main thread. When the System property "fcm.push.url" is set, a daemon
 * thread fetches the pushes queued for the token (GET {fcm.push.url}poll?token=TOKEN, a JSON array
 * of data maps) and hands each to the app's FirebaseMessagingService on the main thread.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean polling;
    private volatile Context installation;
    private volatile String pollToken;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        Context app = ActivityThread.currentApplication();
        SharedPreferences preferences = app.getSharedPreferences("firebase.iid", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            preferences.edit().putString("token", UUID.randomUUID().toString()).apply();
            main.post(() -> ((FirebaseInstanceIdService) service(app, "com.google.firebase.INSTANCE_ID_EVENT")).onTokenRefresh());
        }
        // The delivery thread serves the install that asked last (a new test is a new install).
        installation = app;
        pollToken = preferences.getString("token", null);
        String url = System.getProperty("fcm.push.url");
        if (url != null && !polling) {
            polling = true;
            poll(url);
        }
        return token;
    }

    private void poll(String url) {
        Type type = new TypeToken<List<Map<String, String>>>() {
        }.getType();
        Thread thread = new Thread(() -> {
            while (true) {
                Context app = installation;
                try {
                    URLConnection connection = new URL(url + "poll?token=" + pollToken).openConnection();
                    // A server that goes away in the middle of an answer must not stop the channel for good.
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(2000);
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                        List<Map<String, String>> pushes = new Gson().fromJson(reader, type);
                        for (Map<String, String> data : pushes) {
                            main.post(() -> ((FirebaseMessagingService) service(app, "com.google.firebase.MESSAGING_EVENT"))
                                    .onMessageReceived(new RemoteMessage(data)));
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // The push channel is not up (yet): ask again on the next round.
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "fcm-poll");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The app's service for the action, made and given the application as its context, as the
     * system does before calling it.
     */
    private static Service service(Context app, String action) {
        try {
            Intent intent = new Intent(action).setPackage(app.getPackageName());
            String name = app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
            Service service = (Service) Class.forName(name).newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, app);
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
