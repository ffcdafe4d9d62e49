/*
 * Sends text from a connected chat screen and checks the row and the partner's pushes. type() does
 * not idle after the tap, so a test can see the row still in progress before the answer arrives.
 * Input is trimmed; blank input is ignored, and input of 2001 characters is refused with a toast.
 * failToSend stops the test server so the send fails, cancels the retry dialog, and starts the
 * server again. The row's error icon then resends while the partner is present. After the partner
 * leaves, a tap only shows stranger_out and the message stays in error.
 */
package kr.pelvara.drugchat;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.common.UserContext;

import static kr.pelvara.drugchat.ConnectTest.clickDialog;
import static kr.pelvara.drugchat.ConnectTest.dialogText;
import static kr.pelvara.drugchat.ConnectTest.message;
import static kr.pelvara.drugchat.ConnectTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 4: sending text (progress, then the time; the error icon and its resend; blank and
 * over-long input; the cleared input; typing reported).
 */
public class SendTextTest extends AppTestBase {

    @Test
    public void sendShowsProgressThenTimeAndReachesPartner() throws Exception {
        ChattingActivity activity = chatWithPartner();
        // Spaces alone add no row; the list keeps its single existing row.
        type(activity, "   ");
        assertEquals(1, activity.listView.getCount());
        // 2001 'a' characters: the zero chars of new char[2001] are replaced, and that length is
        // refused with the text_size_limit toast.
        type(activity, new String(new char[2001]).replace('\0', 'a'));
        assertEquals(app.getString(R.string.text_size_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.listView.getCount());

        // Sent trimmed as "hello" as row 1, and the input box is emptied.
        type(activity, " hello ");
        assertEquals("", activity.editTextMessage.getText().toString());
        assertEquals(Message.MessageType.ME_TEXT, message(activity, 1).getType());
        assertEquals("hello", message(activity, 1).getContent());
        // Before the answer the row shows only progress; once sent it shows only the time.
        assertVisible(row(activity, 1), true, false, false);
        waitUntil(() -> message(activity, 1).isSent());
        assertVisible(row(activity, 1), false, false, true);

        // Pushes gathered over all checks, so a TYPING push seen in an earlier poll still counts;
        // a push without a message appears as "TYPING:null".
        List<String> pushes = new ArrayList<>();
        waitUntil(() -> {
            for (Map<String, String> push : partnerPushes()) {
                pushes.add(push.get("type") + ":" + push.get("message"));
            }
            return pushes.contains("MESSAGE:hello");
        });
        assertTrue(pushes.contains("TYPING:null"));
    }

    @Test
    public void failedSendShowsErrorIconTapResendsOnlyWhilePartnerIsThere() throws Exception {
        ChattingActivity activity = chatWithPartner();
        failToSend(activity, "again");
        assertVisible(row(activity, 1), false, true, false);

        // A tap on the error icon resends at once: progress shows again, and the partner finally
        // gets "again".
        row(activity, 1).findViewById(R.id.imageViewError).performClick();
        assertVisible(row(activity, 1), true, false, false);
        waitUntil(() -> message(activity, 1).isSent());
        assertEquals("again", lastMessageToPartner());

        // After the partner has left, the tap only says so (MessageUtils' no-partner path).
        failToSend(activity, "lost");
        // The partner leaves while "lost" is in error.
        call("POST", "api/v2/disconnect", "{\"meToken\":\"" + PARTNER + "\"}");
        waitUntil(() -> UserContext.getOtherToken() == null);
        // "lost" is the last row.
        int lost = activity.listView.getCount() - 1;
        assertEquals("lost", message(activity, lost).getContent());
        row(activity, lost).findViewById(R.id.imageViewError).performClick();
        idle();
        assertEquals(app.getString(R.string.stranger_out), dialogText(android.R.id.message));
        assertTrue(message(activity, lost).isError());
        // No MESSAGE push carrying "lost" reached the partner.
        assertEquals(null, lastMessageToPartner());
    }

    /** With the server down the send fails: the retry dialog says so, and cancel marks the error. */
    private void failToSend(ChattingActivity activity, String text) throws Exception {
        // With the server down the send fails with the network error, so the retry dialog shows
        // check_network.
        server.stop();
        type(activity, text);
        waitUntil(() -> app.getString(R.string.check_network).equals(dialogText(android.R.id.message)));
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(message(activity, activity.listView.getCount() - 1).isError());
        // Restarted on the same port so the app's later requests reach it.
        server.start(ConnectTest.port());
    }

    private static String lastMessageToPartner() throws Exception {
        // The text of the last MESSAGE push read, or null if none is read.
        String text = null;
        for (Map<String, String> push : partnerPushes()) {
            if (push.get("type").equals("MESSAGE")) {
                text = push.get("message");
            }
        }
        return text;
    }

    /** Types and presses send; the answer comes only when the main looper runs next. */
    static void type(ChattingActivity activity, String text) {
        // Idles first so earlier work is done before the new text is set.
        idle();
        activity.editTextMessage.setText(text);
        activity.findViewById(R.id.buttonSend).performClick();
    }

    /**
     * Checks the three send indicators of an own text row; each flag says whether that view must
     * be visible.
     */
    private static void assertVisible(View row, boolean progress, boolean error, boolean time) {
        assertEquals(progress, row.findViewById(R.id.progressMessage).getVisibility() == View.VISIBLE);
        assertEquals(error, row.findViewById(R.id.imageViewError).getVisibility() == View.VISIBLE);
        assertEquals(time, row.findViewById(R.id.textViewSentAt).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutMessageMeText).getVisibility());
    }
}
