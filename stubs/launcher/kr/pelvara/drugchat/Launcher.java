package kr.pelvara.drugchat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import kr.pelvara.drugchat.server.ChatServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for the README start: Robolectric plays the device. It starts the chat-server
 * replacement, points the app at it (the settings ranchat.server.url and fcm.push.url), starts
 * WarningActivity, presses its button, and keeps the app running for launcher.seconds, saving the
 * screen to target/screen.png every second; lines appended to target/type.txt are typed and sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        int port = new ChatServer().start(Integer.getInteger("chat.port", 8080));
        System.setProperty("ranchat.server.url", "http://127.0.0.1:" + port + "/api/");
        System.setProperty("fcm.push.url", "http://127.0.0.1:" + port + "/fcm/");
        // Robolectric lets this write ANDROID_ID, which on a real device the system sets and apps
        // cannot change; here each run gets a new hex value taken from System.nanoTime.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));

        ActivityController<WarningActivity> warning = Robolectric.buildActivity(WarningActivity.class).setup();
        save(warning.get().getWindow().getDecorView(), "warning");
        warning.get().findViewById(R.id.buttonFinish).performClick();
        idle();
        Class<?> started = Class.forName(shadowOf(warning.get()).getNextStartedActivity().getComponent().getClassName());
        ActivityController<?> chatting = Robolectric.buildActivity(started.asSubclass(android.app.Activity.class)).setup();
        System.out.println("Chat server on port " + port + "; the screen is saved to target/screen.png");
        File typed = new File("target", "type.txt");
        typed.delete();
        int lines = 0;
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("launcher.seconds", 120);
        // Unlike on a device, the app runs only until launcher.seconds pass (120 by default) or
        // the activity finishes, and queued main-thread work runs only when idle() is called.
        while (System.currentTimeMillis() < end && !chatting.get().isFinishing()) {
            Thread.sleep(1000);
            idle();
            // The keyboard: each new line of target/type.txt is typed into the input and sent.
            List<String> all = typed.exists() ? Files.readAllLines(typed.toPath()) : Collections.emptyList();
            for (; lines < all.size(); lines++) {
                ((TextView) chatting.get().findViewById(R.id.editTextMessage)).setText(all.get(lines));
                chatting.get().findViewById(R.id.buttonSend).performClick();
                idle();
            }
            save(chatting.get().getWindow().getDecorView(), "screen");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
