/*
 * Four tests feed pushes to a connected chat screen and check what appears. The first covers the
 * typing icon, a partner's text, and a stranger's text that must leave no row. The second covers
 * notices filtered by country and a push type the app does not know. The third covers list rows
 * reused after such an unknown balloon, which must not keep its store-page click. The fourth
 * builds the screens by hand so the chat screen can be paused and stopped, and checks that a text
 * then shows a "Stranger: " toast instead.
 */
package kr.pelvara.drugchat;

import android.view.View;
import android.widget.TextView;


import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import kr.pelvara.drugchat.chatting.Message.MessageType;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.fcm.RanchatFcmListenerService;

import static kr.pelvara.drugchat.ConnectTest.message;
import static kr.pelvara.drugchat.ConnectTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: what the partner's pushes show (text, typing, other tokens dropped, notices by country,
 * unknown types, the toast in the background).
 */
public class ReceiveTest extends AppTestBase {

    @Test
    public void partnerTextAndTypingShownOtherTokensDropped() throws Exception {
        ChattingActivity activity = chatWithPartner();
        // The typing request names the partner as sender and this device as receiver, like a real
        // typing report from the partner.
        call("POST", "api/v2/typing?fcmMeToken=" + PARTNER + "&fcmOtherToken=" + UserContext.getMeToken(), null);
        waitUntil(() -> activity.imageViewTyping.getVisibility() == View.VISIBLE);

        partnerSays("hi");
        // The list already holds one row before the partner speaks, so the first text is row 1.
        // The text also hides the typing icon.
        waitUntil(() -> activity.listView.getCount() == 2);
        assertEquals(View.GONE, activity.imageViewTyping.getVisibility());
        assertEquals(MessageType.OTHER_TEXT, message(activity, 1).getType());
        assertEquals("hi", ((TextView) row(activity, 1).findViewById(R.id.textViewMessageOther)).getText().toString());

        // A stranger's text is dropped; the partner's next text arrives after it.
        call("POST", "api/v3/text-message/send", "{\"fcmMeToken\":\"stranger\",\"fcmOtherToken\":\""
                + UserContext.getMeToken() + "\",\"message\":\"spam\"}");
        // The stranger's "spam" is posted first; row 2 being "ok" with three rows in all shows it
        // left nothing behind.
        partnerSays("ok");
        waitUntil(() -> activity.listView.getCount() == 3);
        assertEquals("ok", message(activity, 2).getContent());
    }

    @Test
    public void noticeOnlyForMyCountryAndUnknownTypeBalloon() throws Exception {
        ChattingActivity activity = chatWithPartner();
        call("POST", "admin/notice?countryCode=US&message=us-only", null);
        call("POST", "admin/notice?countryCode=KR&message=kr-only", null);
        waitUntil(() -> activity.listView.getCount() == 2);
        // Gives a late US notice time to arrive and idle() runs anything queued, so the count of 2
        // means it was filtered out, not just slow.
        Thread.sleep(500);
        idle();
        assertEquals(2, activity.listView.getCount());
        assertEquals("kr-only", message(activity, 1).getContent());

        // A push of a type this version does not know: a balloon that opens the store page.
        Robolectric.buildService(RanchatFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("type", "STICKER")));
        // onMessageReceived is called directly, so idle() is needed for the main-looper work it
        // queues.
        idle();
        assertEquals(MessageType.UNKNOWN, message(activity, 2).getType());
        View row = row(activity, 2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutMessageUnknown).getVisibility());
        row.findViewById(R.id.layoutMessageUnknown).performClick();
        // A tap on the unknown balloon opens the app's store page by package id.
        assertEquals("market://details?id=kr.pelvara.drugchat", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rowsReusedAfterAnUnknownBalloonOpenNoStorePage() throws Exception {
        ChattingActivity activity = chatWithPartner();
        Robolectric.buildService(RanchatFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("type", "STICKER")));
        idle();
        View unknown = row(activity, 1);
        for (int i = 0; i < 12; i++) {
            partnerSays("line " + i);
        }
        call("POST", "admin/notice?countryCode=KR&message=notice", null);
        // 15 rows: the first row, the unknown balloon, the 12 partner lines and the KR notice.
        waitUntil(() -> activity.listView.getCount() == 15);
        int last = activity.listView.getLastVisiblePosition();
        // Clicks every row on screen after scrolling; rows reusing the unknown balloon's view must
        // start nothing.
        for (int i = activity.listView.getFirstVisiblePosition(); i <= last; i++) {
            row(activity, i).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void textInTheBackgroundToasts() throws Exception {
        // As on a device, the finished warning screen is gone, so only the chat screen counts.
        ActivityController<WarningActivity> warning = Robolectric.buildActivity(WarningActivity.class).setup();
        // Finishing the warning screen starts the chat screen; the intent it started is used to
        // build the chat screen with a controller, so the test can pause and stop it later.
        warning.get().findViewById(R.id.buttonFinish).performClick();
        warning.pause().stop().destroy();
        ActivityController<ChattingActivity> chat = Robolectric.buildActivity(ChattingActivity.class,
                shadowOf(warning.get()).getNextStartedActivity()).setup();
        // The own token must exist before the partner can connect to it.
        waitUntil(() -> UserContext.getMeToken() != null);
        call("POST", "api/v3/connect", "{\"fcmToken\":\"" + PARTNER + "\",\"myClientType\":\"DRUGCHAT\"}");
        waitUntil(() -> PARTNER.equals(UserContext.getOtherToken()));
        partnerSays("in front");
        waitUntil(() -> chat.get().listView.getCount() == 2);
        // While the chat screen is resumed, a text only adds a row, with no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Pause and stop put the chat in the background; the next text is then announced as a
        // toast prefixed "Stranger: ".
        chat.pause().stop();
        partnerSays("are you there");
        waitUntil(() -> "Stranger: are you there".equals(ShadowToast.getTextOfLatestToast()));
    }
}
