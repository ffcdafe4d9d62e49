/*
 * Checks what a CONNECT push does on a waiting chat screen. The location is set before the screen
 * starts so that it is known when the partner connects. A notice first puts one row into the
 * waiting list, so the single row left after connecting proves the list was cleared, not appended
 * to. The test then checks the SYSTEM row naming the partner's country, the input bar, and a
 * LOCATION push to the partner carrying the same coordinates.
 */
package kr.pelvara.drugchat;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.common.UserContext;

import static kr.pelvara.drugchat.ConnectTest.message;
import static kr.pelvara.drugchat.ConnectTest.row;
import static org.junit.Assert.assertEquals;

/**
 * Job 3: a CONNECT push clears the list, shows the partner's country, sets CHATTING and sends
 * the own location when it is known.
 */
public class PartnerFoundTest extends AppTestBase {

    @Test
    public void connectClearsListShowsCountryAndSendsLocation() throws Exception {
        // Set before launch; the LOCATION push must carry exactly "37.5" and "127.0" as strings.
        UserContext.setLatitude(37.5);
        UserContext.setLongitude(127.0);
        ChattingActivity activity = launchChat();
        // Once connected (the progress dialog is gone), a notice fills the waiting list.
        waitUntil(() -> {
            // Null before any dialog has been shown; a dialog that exists but no longer shows
            // marks the connect as done.
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress != null && !progress.isShowing();
        });
        call("POST", "admin/notice?countryCode=KR&message=welcome", null);
        waitUntil(() -> activity.listView.getCount() == 1);

        // A connect naming PARTNER as the other side; the screen is connected once UserContext
        // holds that token.
        call("POST", "api/v3/connect", "{\"fcmToken\":\"" + PARTNER + "\",\"myClientType\":\"DRUGCHAT\"}");
        waitUntil(() -> PARTNER.equals(UserContext.getOtherToken()));

        assertEquals(1, activity.listView.getCount());
        assertEquals(Message.MessageType.SYSTEM, message(activity, 0).getType());
        assertEquals("You are now chatting with a stranger in South Korea.", message(activity, 0).getContent());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.layoutMessageSystem).getVisibility());
        ConnectTest.assertInputBarShown(activity);
        // In each check the first LOCATION push decides; one with other coordinates makes the
        // check false, and waiting goes on.
        waitUntil(() -> {
            for (Map<String, String> push : partnerPushes()) {
                if (push.get("type").equals("LOCATION")) {
                    return push.get("latitude").equals("37.5") && push.get("longitude").equals("127.0");
                }
            }
            return false;
        });
    }
}
