/*
 * Sends media taken with the camera: a plain photo, a timed photo and a video, plus a timed photo
 * whose upload fails and is resent. Each test attaches through one panel button, answers the
 * camera with inherited helpers, and then checks both the push the partner gets and the row the
 * chat list shows. Timed photos and videos show a confirmation before anything is sent, which is
 * why confirm comes at a different step for each.
 */
package kr.pelvara.drugchat;

import android.provider.MediaStore;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.Map;

import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.server.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Jobs 12-14: photo, timed photo and video from the camera, sent to the partner. */
public class MediaCameraTest extends MediaTestBase {

    @Test
    public void photoIsCroppedAndSent() throws Exception {
        ChattingActivity activity = chatWithPartner();
        attach(activity, R.id.layoutTakePhotoCapture);
        // A 4:3 picture, 320×240; the push should carry these same dimensions after cropping.
        camera(activity, MediaStore.ACTION_IMAGE_CAPTURE, jpeg(320, 240, false));
        crop(activity);

        Message message = last(activity);
        assertEquals(Message.MessageType.ME_IMAGE, message.getType());
        Map<String, String> push = partnerGets("IMAGE_MESSAGE");
        waitUntil(message::isSent);
        assertEquals("320", push.get("width"));
        assertEquals("240", push.get("height"));
        // The full-size image URL in the push must serve a non-empty file from the test server.
        assertTrue(download(push.get("imageFullUrl")).length > 0);
        // 180 dp wide, the picture's 4:3
        assertEquals(135, lastRow(activity).findViewById(R.id.imageViewMessageMe).getLayoutParams().height);
    }

    @Test
    public void timedPhotoIsConfirmedCroppedAndSentWithTenSeconds() throws Exception {
        ChattingActivity activity = chatWithPartner();
        attach(activity, R.id.layoutImageTimeoutFile);
        // A timed photo asks for confirmation first; until confirm(), no camera activity is
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        confirm();
        camera(activity, MediaStore.ACTION_IMAGE_CAPTURE, jpeg(200, 300, false));
        crop(activity);

        Message message = last(activity);
        assertEquals(Message.MessageType.ME_IMAGE_TIME_OUT, message.getType());
        Map<String, String> push = partnerGets("IMAGE_TIMEOUT_MESSAGE");
        // The timeout is sent in milliseconds: 10000 ms, shown on the row as 10 seconds.
        assertEquals("10000", push.get("timeout"));
        assertEquals("200", push.get("width"));
        waitUntil(message::isSent);
        assertEquals(activity.getString(R.string.n_seconds_timeout_message, 10),
                ((TextView) lastRow(activity).findViewById(R.id.textViewMeTimeoutImageDescription)).getText().toString());
    }

    @Test
    public void videoIsConfirmedAndSentWithItsThumbnail() throws Exception {
        ChattingActivity activity = chatWithPartner();
        attach(activity, R.id.layoutVideoFile);
        int count = messages(activity).size();
        // A video capture answers with no data; the list must not grow until the send is
        // confirmed.
        camera(activity, MediaStore.ACTION_VIDEO_CAPTURE, null);
        assertEquals(count, messages(activity).size());
        confirm();

        Message message = last(activity);
        assertEquals(Message.MessageType.ME_VIDEO, message.getType());
        Map<String, String> push = partnerGets("VIDEO_MESSAGE");
        assertEquals(12, download(push.get("videoFullUrl")).length);
        // The thumbnail is served separately and decodes to 160 pixels wide, matching the 160×120
        // video whose height of 120 comes in the push.
        assertEquals(160, BitmapFactory.decodeByteArray(download(push.get("videoThumbFullUrl")), 0, 1 << 20).getWidth());
        assertEquals("120", push.get("height"));
        waitUntil(message::isSent);
    }

    @Test
    public void failedTimedPhotoShowsTheErrorIconAndResendsAsTimedOnTap() throws Exception {
        ChattingActivity activity = chatWithPartner();
        attach(activity, R.id.layoutImageTimeoutFile);
        confirm();
        camera(activity, MediaStore.ACTION_IMAGE_CAPTURE, jpeg(320, 240, false));
        // The port is kept so that the replacement server listens where the app already sends its
        // requests.
        int port = new java.net.URL(url("")).getPort();
        // With the server stopped before cropping, the upload fails and the message is expected to
        // turn into an error.
        server.stop();
        crop(activity);
        Message message = last(activity);
        waitUntil(message::isError);
        View error = lastRow(activity).findViewById(R.id.imageViewImageTimeoutError);
        assertEquals(View.VISIBLE, error.getVisibility());
        // While the error icon shows, the sent time is hidden; after the resend, the two are
        // expected to swap.
        assertEquals(View.GONE, lastRow(activity).findViewById(R.id.textViewImageTimeoutSentAt).getVisibility());

        server = new ChatServer();
        server.start(port);
        error.performClick();
        idle();
        // The resend must keep the timed type and its 10000 ms timeout.
        assertEquals("10000", partnerGets("IMAGE_TIMEOUT_MESSAGE").get("timeout"));
        waitUntil(message::isSent);
        assertEquals(View.VISIBLE, lastRow(activity).findViewById(R.id.textViewImageTimeoutSentAt).getVisibility());
        assertEquals(View.GONE, lastRow(activity).findViewById(R.id.imageViewImageTimeoutError).getVisibility());
    }
}
