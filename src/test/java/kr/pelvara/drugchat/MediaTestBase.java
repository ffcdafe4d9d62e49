package kr.pelvara.drugchat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import kr.pelvara.drugchat.utils.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Media jobs: the attach panel, the camera's and the crop screen's parts, the list's rows. */
abstract class MediaTestBase extends AppTestBase {

    @Before
    public void oneExternalStorage() {
        // The app keeps its folder in a static field and FileProvider caches its root: every test
        // uses the external storage that the first one saw, as a device has one.
        ShadowEnvironment.setExternalStorageDirectory(FileUtils.getTempImageFile().getParentFile().getParentFile().toPath());
    }

    static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** A real JPEG; noisy ones compress badly, so they come out large. */
    static byte[] jpeg(int width, int height, boolean noisy) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, noisy ? random.nextInt() : x * 255 / width << 16 | y * 255 / height);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A small MP4-ish file, and what the device reads from it: 160x120, 2 s, a frame at the middle. */
    static void video(File file) throws Exception {
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1000000, BitmapFactory.decodeByteArray(jpeg(160, 120, false), 0, 1 << 20));
    }

    /** Presses the positive button of the dialog on top. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the attach panel with its icon (unless open) and presses one of its buttons. */
    static void attach(ChattingActivity activity, int button) {
        if (!activity.findViewById(button).isShown()) {
            activity.imageViewFileAttach.performClick();
            idle();
        }
        activity.findViewById(button).performClick();
        idle();
    }

    /** The camera: it writes the picture (or, without content, a video) where the intent asks, then OK. */
    static void camera(ChattingActivity activity, String action, byte[] content) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        // content://kr.pelvara.drugchat/external/... is a file under external storage (file_paths.xml)
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("external", output.getPathSegments().get(0));
        File file = file(output.getPath().substring("/external/".length()));
        if (content == null) {
            video(file);
        } else {
            Files.write(file.toPath(), content);
        }
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
    }

    /** The user presses the crop screen's button; its result goes back to the chat screen. */
    static void crop(ChattingActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), intent.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        shadowOf(activity).receiveResult(intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
    }

    /** The last message's row as the list shows it. */
    static View lastRow(ChattingActivity activity) {
        idle();
        ListView list = activity.listView;
        return list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
    }

    /** Waits for the partner's push of the given type and returns it. */
    static Map<String, String> partnerGets(String type) throws Exception {
        Map<String, String>[] found = new Map[1];
        waitUntil(() -> {
            for (Map<String, String> push : partnerPushes()) {
                found[0] = type.equals(push.get("type")) ? push : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** An uploaded file, as the partner downloads it. */
    static byte[] download(String fileUrl) throws Exception {
        try (InputStream in = new URL(fileUrl).openStream()) {
            return in.readAllBytes();
        }
    }
}
