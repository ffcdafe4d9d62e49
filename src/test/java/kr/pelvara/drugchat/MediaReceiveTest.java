/*
 * Has the partner send each kind of media and then checks the rows the app adds for them and the
 * screens they open. receive builds a multipart upload by hand, posts it to the test server as the
 * partner, and waits for a new row. The other tests then tap those rows and check the viewer, the
 * countdown of a timed photo, the voice player dialog and the video intent. A timed photo can be
 * opened only once, so the second tap in its test must give the toast.
 */
package kr.pelvara.drugchat;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kr.pelvara.drugchat.chatting.Message.MessageType;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.photo.PhotoViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-19: the partner's image, timed image, video and voice, shown and opened. */
public class MediaReceiveTest extends MediaTestBase {

    /** The partner uploads one of its media (multipart); returns the row the app shows for it. */
    static View receive(ChattingActivity activity, String path, String fields, String... files) throws Exception {
        // Taken before the upload, so the wait below can spot the new row.
        int count = messages(activity).size();
        // fields must end with a comma, or be empty. The tokens make the partner the sender and
        // the app the receiver.
        fields += "fcmMeToken=" + PARTNER + ",fcmOtherToken=" + UserContext.getMeToken();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String field : fields.split(",")) {
            // Each "name=value" becomes a part: replacing "=" closes the quoted name and adds the
            // blank line, so "width=120" gives name="width", a blank line, then 120. Names and
            // values must contain neither "," nor "=", since both split the text.
            body.write(("--b\r\nContent-Disposition: form-data; name=\"" + field.replace("=", "\"\r\n\r\n") + "\r\n").getBytes("UTF-8"));
        }
        for (String file : files) {
            // Every file part carries the same 120×90 JPEG, named after its field with a ".jpg"
            // filename, whether the field is image, video, thumbImage or audio.
            body.write(("--b\r\nContent-Disposition: form-data; name=\"" + file + "\"; filename=\"" + file + ".jpg\"\r\n\r\n").getBytes("UTF-8"));
            body.write(jpeg(120, 90, false));
            body.write("\r\n".getBytes("UTF-8"));
        }
        // The closing boundary, "b" followed by two dashes, ends the body and matches the boundary
        // declared in the Content-Type header.
        body.write("--b--\r\n".getBytes("UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        connection.getOutputStream().write(body.toByteArray());
        // The server must accept with 200; then the test waits until the app shows more rows than
        // before.
        assertEquals(200, connection.getResponseCode());
        waitUntil(() -> messages(activity).size() > count);
        return lastRow(activity);
    }

    static View image(ChattingActivity activity) throws Exception {
        return receive(activity, "api/v3/image-message/send", "width=120,height=90,", "image");
    }

    static View timedImage(ChattingActivity activity) throws Exception {
        // 2000 ms here is shown as "2-second photo" on the row and counted down as "2 s" in the
        // viewer.
        return receive(activity, "api/v2/image-timeout-message/send", "width=120,height=90,timeout=2000,", "image");
    }

    /** Glide loads the picture from the server into the view; returns the picture's width. */
    static int loadedWidth(View row, int id) throws Exception {
        ImageView view = row.findViewById(id);
        // Glide loads the picture asynchronously; the intrinsic width is that of the drawable it
        // finally sets.
        waitUntil(() -> view.getDrawable() != null);
        return view.getDrawable().getIntrinsicWidth();
    }

    @Test
    public void partnersMediaShowAsTheirBalloons() throws Exception {
        ChattingActivity activity = chatWithPartner();
        View row = image(activity);
        assertEquals(MessageType.OTHER_IMAGE, last(activity).getType());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutMessageOtherImage).getVisibility());
        // 180 dp wide, the partner's 4:3
        assertEquals(135, row.findViewById(R.id.imageViewMessageOther).getLayoutParams().height);
        // blurred: the stand-in's blur keeps one pixel of three
        assertEquals(40, loadedWidth(row, R.id.imageViewMessageOther));

        row = timedImage(activity);
        assertEquals(MessageType.OTHER_IMAGE_TIME_OUT, last(activity).getType());
        assertEquals("2-second photo", ((TextView) row.findViewById(R.id.textViewTimeoutImageDescription)).getText().toString());
        // The timed image is blurred the same way, so the 120-pixel picture again loads 40 pixels
        // wide.
        assertEquals(40, loadedWidth(row, R.id.imageViewMessageOtherTimeout));

        // A video needs both the video part and its thumbnail; the thumbnail gives the size and
        // the blurred preview.
        row = receive(activity, "api/v2/video-message/send", "thumbWidth=120,thumbHeight=90,", "video", "thumbImage");
        assertEquals(MessageType.OTHER_VIDEO, last(activity).getType());
        assertEquals(40, loadedWidth(row, R.id.imageViewVideoMessageOther));

        // An empty fields string leaves only the two tokens in the body.
        row = receive(activity, "api/v3/audio-message/send", "", "audio");
        assertEquals(MessageType.OTHER_AUDIO, last(activity).getType());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutMessageOtherAudio).getVisibility());
        // Every row carries the layouts for all kinds, and only the one for the message's kind is
        // visible.
        assertEquals(View.GONE, row.findViewById(R.id.layoutMessageOtherImage).getVisibility());
    }

    @Test
    public void photoOpensSecureAndATimedOneOnceCountingDown() throws Exception {
        ChattingActivity activity = chatWithPartner();
        image(activity).findViewById(R.id.imageViewMessageOther).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        // FLAG_SECURE on the viewer's window keeps the photo out of screenshots and non-secure
        // displays.
        assertTrue((photo.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // the whole picture, fitted to the screen
        assertEquals(320, loadedWidth(photo.getWindow().getDecorView(), R.id.imageViewPhoto));

        // A photo left before its countdown ends counts no further.
        ActivityController<PhotoViewActivity> left = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent(intent).putExtra(PhotoViewActivity.KEY_PHOTO_TIMEOUT, 5000L)).setup();
        // A 5000 ms timeout, long enough that the countdown is still running when the activity is
        // destroyed.
        TextView counting = (TextView) left.get().findViewById(R.id.textViewRemainSeconds);
        waitUntil(() -> counting.getVisibility() == View.VISIBLE);
        // The activity is destroyed mid-countdown; the text read after idle must not change over
        // the next 1.5 s.
        left.pause().stop().destroy();
        idle();
        String shown = counting.getText().toString();
        Thread.sleep(1500);
        idle();
        assertEquals(shown, counting.getText().toString());

        View timed = timedImage(activity).findViewById(R.id.imageViewMessageOtherTimeout);
        timed.performClick();
        idle();
        photo = Robolectric.buildActivity(PhotoViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView remain = (TextView) photo.findViewById(R.id.textViewRemainSeconds);
        // The 2000 ms timeout shows "2 s"; the viewer must then finish by itself.
        waitUntil(() -> "2 s".equals(remain.getText().toString()));
        assertEquals(View.VISIBLE, remain.getVisibility());
        waitUntil(photo::isFinishing);

        timed.performClick();
        idle();
        // Once viewed, a timed photo is not opened again; the tap shows the already-viewed toast
        // instead.
        assertEquals(app.getString(R.string.already_view_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voicePlaysWithItsTimerAndStops() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player reports a 5000 ms duration with no preparation delay. The create listener
        // collects each player's shadow in creation order, so players.get(0) is the first player
        // made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ChattingActivity activity = chatWithPartner();
        View row = receive(activity, "api/v3/audio-message/send", "", "audio");
        row.findViewById(R.id.textViewAudioMessageOther).performClick();
        idle();
        // The player dialog is found by its fragment tag, "audioPlayDialog".
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("audioPlayDialog");
        View view = dialog.getView();
        view.findViewById(R.id.imageViewRecord).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        TextView time = view.findViewById(R.id.textViewDescription);
        // The timer text must reach one second of playback, "00:01".
        waitUntil(() -> "00:01".equals(time.getText().toString()));

        view.findViewById(R.id.imageViewRecord).performClick();
        idle();
        // A second tap on the same button stops playback, leaving the player in the END state,
        // which means it was released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        view.findViewById(R.id.buttonCancel).performClick();
        idle();
        // Cancel must remove the dialog fragment.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void videoOpensInTheVideoPlayer() throws Exception {
        ChattingActivity activity = chatWithPartner();
        View row = receive(activity, "api/v2/video-message/send", "thumbWidth=120,thumbHeight=90,", "video", "thumbImage");
        row.findViewById(R.id.imageViewVideoMessageOther).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        // The video is handed to an external player as its server URL, the same path the message's
        // media entity holds, and that URL must serve the file.
        assertEquals(last(activity).getMediaEntity().getPath(), intent.getData().toString());
        assertNotNull(download(intent.getData().toString()));
    }
}
