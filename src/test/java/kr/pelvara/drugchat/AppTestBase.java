package kr.pelvara.drugchat;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kr.pelvara.drugchat.chatting.ChattingAdapter;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.server.ChatServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its launcher does, against a fresh chat-server replacement on one local port,
 * and plays the partner through the server's HTTP API.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String PARTNER = "partner-token";
    private static int port;

    ChatServer server;
    Application app;

    @Before
    public void startServer() throws Exception {
        server = new ChatServer();
        port = server.start(port);
        System.setProperty("ranchat.server.url", url("api/"));
        System.setProperty("fcm.push.url", url("fcm/"));
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The app keeps the partner in static fields, which outlive a test.
        UserContext.clearOthers();
        UserContext.setLatitude(null);
        UserContext.setLongitude(null);
        // LocalBroadcastManager outlives a test too: earlier tests' chat screens (never destroyed) would take pushes.
        java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        // Screens a test leaves open would go on laying out (and answering late callbacks) in the next test.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManagerGlobal.getInstance().removeView(root, true);
        }
    }

    static String url(String path) {
        return "http://127.0.0.1:" + port + "/" + path;
    }

    /** The launcher's way in: the warning screen's button opens the chat screen. */
    protected ChattingActivity launchChat() {
        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class).setup().get();
        warning.findViewById(R.id.buttonFinish).performClick();
        idle();
        Intent next = shadowOf(warning).getNextStartedActivity();
        return Robolectric.buildActivity(ChattingActivity.class, next).setup().get();
    }

    /** Launches the chat and pairs it with the partner; returns when the app shows CONNECT. */
    ChattingActivity chatWithPartner() throws Exception {
        ChattingActivity activity = launchChat();
        waitUntil(() -> UserContext.getMeToken() != null);
        call("POST", "api/v3/connect", "{\"fcmToken\":\"" + PARTNER + "\",\"myClientType\":\"DRUGCHAT\"}");
        waitUntil(() -> PARTNER.equals(UserContext.getOtherToken()));
        return activity;
    }

    /** The chat screen's messages, as its adapter holds them. */
    static List<Message> messages(ChattingActivity activity) {
        return ((ChattingAdapter) activity.listView.getAdapter()).getDataList();
    }

    static Message last(ChattingActivity activity) {
        return messages(activity).get(messages(activity).size() - 1);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's background calls and pushes come in. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in time");
    }

    /** A request as the partner: JSON body, or none. Returns the response body. */
    protected static String call(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("USER-UNIQUE-KEY", "partner-key");
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            java.util.Scanner scanner = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** The pushes the server queued for the partner so far. */
    static List<Map<String, String>> partnerPushes() throws Exception {
        return new Gson().fromJson(call("GET", "fcm/poll?token=" + PARTNER, null),
                new TypeToken<List<Map<String, String>>>() {
                }.getType());
    }

    /** A text from the partner to the app. */
    static void partnerSays(String text) throws Exception {
        call("POST", "api/v3/text-message/send", "{\"fcmMeToken\":\"" + PARTNER + "\",\"fcmOtherToken\":\""
                + UserContext.getMeToken() + "\",\"message\":\"" + text + "\"}");
    }
}
