/*
 * Covers what happens around a chat ending: the partner leaving, the re-chat button with its
 * interstitial gate, the forced re-chat icon, and the back key. Four static helpers are shared by
 * the tests. click idles after the tap. partnerGot scans the partner's pushes for a type.
 * visibility reads a view's visibility. partnerConnects posts a connect for PARTNER and waits
 * until UserContext names it. The chat count kept in SrPreference shows when the connect actually
 * ran. On the fifth chat it only rises after the ad closes; on other chats it rises at once.
 */
package kr.pelvara.drugchat;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import java.util.Map;

import kr.pelvara.drugchat.board.BoardActivity;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.utils.SrPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: the partner leaves, re-chat (with the interstitial on every fifth chat), force re-chat,
 * leaving the screen.
 */
public class RechatTest extends AppTestBase {

    /**
     * idle() lets the handlers the click posts run before the caller checks anything.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * True if any push read now has the type; comparing with type.equals tolerates pushes without
     * a type.
     */
    static boolean partnerGot(String type) throws Exception {
        for (Map<String, String> push : partnerPushes()) {
            if (type.equals(push.get("type"))) {
                return true;
            }
        }
        return false;
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static void partnerConnects() throws Exception {
        call("POST", "api/v3/connect", "{\"fcmToken\":\"" + PARTNER + "\",\"myClientType\":\"DRUGCHAT\"}");
        waitUntil(() -> PARTNER.equals(UserContext.getOtherToken()));
    }

    @Test
    public void partnerLeavesThenRechatShowsTheAdOnEveryFifthChatAndConnects() throws Exception {
        ChattingActivity activity = chatWithPartner();
        // Opens the attach panel so the test can see the partner's leaving collapse it to height
        // 0.
        click(activity, R.id.imageViewFileAttach);

        // The partner asks to disconnect with its own token as meToken; the screen then drops the
        // other token.
        call("POST", "api/v2/disconnect", "{\"meToken\":\"" + PARTNER + "\"}");
        waitUntil(() -> UserContext.getOtherToken() == null);
        assertEquals(Message.MessageType.SYSTEM, last(activity).getType());
        assertEquals(app.getString(R.string.stranger_out), last(activity).getContent());
        assertEquals(View.GONE, visibility(activity, R.id.layoutInputBar));
        // With no partner, the input bar gives way to the re-chat and board buttons.
        assertEquals(View.VISIBLE, visibility(activity, R.id.buttonReChatting));
        assertEquals(View.VISIBLE, visibility(activity, R.id.buttonStartBoard));
        assertEquals(0, activity.attachView.getLayoutParams().height);

        click(activity, R.id.buttonStartBoard);
        assertEquals(BoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Fifth chat: the ad shows first, and the connect (which counts the chat) waits for its close.
        SrPreference.putInteger("chat.count", 5);
        activity.findViewById(R.id.buttonReChatting).performClick();
        // Read right after the click with no idle, so the count of 5 shows the connect has not run
        // yet.
        assertEquals(5, SrPreference.getInteger("chat.count", 1));
        waitUntil(() -> SrPreference.getInteger("chat.count", 1) == 6);
        waitUntil(() -> visibility(activity, R.id.layoutInputBar) == View.VISIBLE);
        assertEquals(View.GONE, visibility(activity, R.id.buttonReChatting));
        // The new chat starts with an empty list.
        assertTrue(messages(activity).isEmpty());
        partnerConnects();

        // Any other chat connects at once.
        call("POST", "api/v2/disconnect", "{\"meToken\":\"" + PARTNER + "\"}");
        waitUntil(() -> UserContext.getOtherToken() == null);
        activity.findViewById(R.id.buttonReChatting).performClick();
        // On chat 6 there is no ad, so the count is already 7 before any idle.
        assertEquals(7, SrPreference.getInteger("chat.count", 1));
        idle();
        partnerConnects();
    }

    @Test
    public void forceRechatLeavesThePartnerAndWaitsForANewOne() throws Exception {
        ChattingActivity activity = chatWithPartner();
        partnerPushes();

        // The re-chat icon works while a partner is present: the partner gets DISCONNECT, the list
        // empties and a new partner can connect.
        click(activity, R.id.imageViewRechatting);
        waitUntil(() -> partnerGot("DISCONNECT"));
        waitUntil(() -> visibility(activity, R.id.layoutInputBar) == View.VISIBLE && messages(activity).isEmpty());
        partnerConnects();
    }

    @Test
    public void backSendsTheFinishRequestAndCloses() throws Exception {
        ChattingActivity activity = chatWithPartner();
        partnerPushes();

        // Leaving the screen with back finishes it and sends the partner a DISCONNECT.
        activity.onBackPressed();
        waitUntil(activity::isFinishing);
        assertTrue(partnerGot("DISCONNECT"));
    }
}
