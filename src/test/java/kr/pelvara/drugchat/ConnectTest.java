/*
 * Covers how the chat screen starts a connection against the test chat server. The token comes
 * either from the firebase.iid preferences or from the registration-complete broadcast. A stopped
 * server brings the retry dialog and the re-chat button. A code check runs on the connects counted
 * by the chat.count preference. Whether the app ended up waiting is checked from the partner side:
 * assertPartnerPairedWith connects a partner and expects a CONNECT push carrying the app's token.
 */
package kr.pelvara.drugchat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.time.Duration;

import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.utils.SrPreference;
import kr.pelvara.drugchat.widget.MacroCheckDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: the app registers (token at hand, or the registration-complete broadcast), passes the
 * macro check and connects; the status is WAITING, a failed connect offers a retry.
 */
public class ConnectTest extends AppTestBase {

    @Test
    public void registrationCompleteConnectsAndTokenAtHandConnects() throws Exception {
        // A fresh install has no token yet: the registration-complete broadcast connects.
        launchChat();
        // With no stored token, getMeToken stays null until registration completes, so waiting on
        // it covers the broadcast path.
        waitUntil(() -> UserContext.getMeToken() != null);
        assertPartnerPairedWith(UserContext.getMeToken());

        // commit writes the token synchronously, so the next launch reads it at once and connects
        // without waiting for registration.
        app.getSharedPreferences("firebase.iid", Context.MODE_PRIVATE).edit().putString("token", "known-token").commit();
        launchChat();
        assertEquals("known-token", UserContext.getMeToken());
        assertPartnerPairedWith("known-token");
    }

    @Test
    public void failedConnectOffersRetryThenDisconnectStatusUntilWaiting() throws Exception {
        // Stopping the server makes the first connect fail, so the retry dialog appears.
        server.stop();
        ChattingActivity activity = launchChat();
        waitUntil(() -> dialogText(R.id.alertTitle) != null);
        assertEquals(app.getString(R.string.request_retry), dialogText(R.id.alertTitle));
        assertEquals(app.getString(R.string.check_network), dialogText(android.R.id.message));
        // The negative button turns the retry down, leaving the re-chat button shown and the input
        // bar gone.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonReChatting).getVisibility());
        assertEquals(View.GONE, activity.layoutInputBar.getVisibility());

        // Restarting on the same port keeps the URL the app already holds usable.
        server.start(port());
        activity.findViewById(R.id.buttonReChatting).performClick();
        waitUntil(() -> activity.layoutInputBar.getVisibility() == View.VISIBLE);
        assertInputBarShown(activity);
        assertPartnerPairedWith(UserContext.getMeToken());
    }

    @Test
    public void everyFifteenthConnectAsksForTheCode() throws Exception {
        // Seeded to 15 so this launch asks for the code; the count moves to 16 only after the
        // right code is entered.
        SrPreference.putInteger("chat.count", 15);
        ChattingActivity activity = launchChat();
        waitUntil(() -> macro(activity) != null);
        MacroCheckDialog dialog = macro(activity);
        String code = ((TextView) dialog.getView().findViewById(R.id.textViewMacroCode)).getText().toString();
        assertEquals(4, code.length());
        TextView input = (TextView) dialog.getView().findViewById(R.id.editTextMacroCodeCheck);

        // A wrong code that cannot match: if the code starts with 1, "2222" differs in its first
        // digit, otherwise "1111" does.
        input.setText(code.startsWith("1") ? "2222" : "1111");
        assertEquals(app.getString(R.string.input_correct_numbers), ShadowToast.getTextOfLatestToast());
        // A wrong entry is cleared with a toast and leaves the count at 15.
        assertEquals("", input.getText().toString());
        assertEquals(15, SrPreference.getInteger("chat.count", 1));

        input.setText(code);
        // Advancing the main looper by 300 ms lets any step the dialog posts with a delay run
        // before the dialog is checked as gone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
        assertNull(macro(activity));
        assertEquals(16, SrPreference.getInteger("chat.count", 1));
        assertPartnerPairedWith(UserContext.getMeToken());

        // Its finish button closes the chat screen instead of connecting.
        SrPreference.putInteger("chat.count", 30);
        ChattingActivity second = launchChat();
        waitUntil(() -> macro(second) != null);
        macro(second).getView().findViewById(R.id.buttonFinish).performClick();
        idle();
        assertTrue(second.isFinishing());
        // Finishing from the dialog closes the screen without connecting and leaves the count at
        // 30.
        assertEquals(30, SrPreference.getInteger("chat.count", 1));
    }

    static MacroCheckDialog macro(ChattingActivity activity) {
        return (MacroCheckDialog) activity.getSupportFragmentManager().findFragmentByTag("MacroCheckDialog");
    }

    /** The partner connects and gets CONNECT from the app's token: the app was waiting. */
    static void assertPartnerPairedWith(String token) throws Exception {
        // The partner connects under the PARTNER token; if the app is waiting, the server pushes
        // CONNECT to the partner.
        call("POST", "api/v3/connect", "{\"fcmToken\":\"" + PARTNER + "\",\"myClientType\":\"DRUGCHAT\"}");
        List<Map<String, String>> pushes = new ArrayList<>();
        // Each poll adds whatever partnerPushes returns. The non-short-circuit | always runs
        // addAll, and the wait ends once pushes holds at least one entry.
        waitUntil(() -> pushes.addAll(partnerPushes()) | !pushes.isEmpty());
        assertEquals("CONNECT", pushes.get(0).get("type"));
        assertEquals(token, pushes.get(0).get("fromToken"));
    }

    static void assertInputBarShown(ChattingActivity activity) {
        assertEquals(View.VISIBLE, activity.layoutInputBar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonReChatting).getVisibility());
    }

    static int port() throws Exception {
        // The port is taken from the base URL so the server can be restarted in the same place.
        return new URL(url("")).getPort();
    }

    /** The shown dialog's view text, or null. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as no dialog, so waits on it see null until one is showing.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** The list's row for the message at that position, laid out now (the main looper stays still). */
    static View row(ChattingActivity activity, int position) {
        ListView list = activity.listView;
        // Measuring and laying out by hand at the list's current size creates its child rows now,
        // because the still main looper runs no layout pass.
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // getChildAt takes an index among the visible children, so the adapter position is offset
        // by the first visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static Message message(ChattingActivity activity, int position) {
        return (Message) activity.listView.getAdapter().getItem(position);
    }
}
