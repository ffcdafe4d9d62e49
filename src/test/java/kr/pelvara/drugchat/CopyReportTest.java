/*
 * Checks the long-press copy dialog on both balloon kinds, and the report dialog, which lists only
 * the partner's texts. chatWithPartner and partnerSays set up a paired chat and deliver the
 * partner's messages. listDialog finds a shown list dialog fragment by its tag and can click one
 * entry. The sent report is read from the test server's private reports list by reflection.
 */
package kr.pelvara.drugchat;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.server.ChatServer;

import static org.junit.Assert.assertEquals;

/**
 * Job 6: a long press on either text balloon copies its text. Job 8: the partner's texts are
 * offered for a report.
 */
public class CopyReportTest extends AppTestBase {

    /** The list dialog's entries; picks the one at position (when not negative). */
    static ListView listDialog(ChattingActivity activity, String tag, int position) {
        // Idling first lets the fragment transaction that shows the dialog run before the lookup
        // by tag.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ListView list = (ListView) dialog.getDialog().findViewById(R.id.listView);
        // A negative position only returns the list, so one call can read the entries and a second
        // call picks one.
        if (position >= 0) {
            list.performItemClick(null, position, 0);
            idle();
        }
        return list;
    }

    @Test
    public void longPressOnEitherTextBalloonCopiesItsText() throws Exception {
        ChattingActivity activity = chatWithPartner();
        activity.editTextMessage.setText("mine");
        RechatTest.click(activity, R.id.buttonSend);
        partnerSays("theirs");
        // Waits for three list entries; the loop below searches by type, so it does not depend on
        // where each text sits.
        waitUntil(() -> messages(activity).size() == 3);

        List<Message> messages = messages(activity);
        for (Message.MessageType type : new Message.MessageType[]{Message.MessageType.ME_TEXT, Message.MessageType.OTHER_TEXT}) {
            int position = 0;
            // Scans in list order for the first message of the current type.
            while (messages.get(position).getType() != type) {
                position++;
            }
            String text = messages.get(position).getContent();
            // My texts and the partner's texts sit in different balloon views of the row.
            int id = type == Message.MessageType.ME_TEXT ? R.id.textViewMessageMe : R.id.textViewMessageOther;
            TextView balloon = (TextView) activity.listView.getAdapter().getView(position, null, activity.listView).findViewById(id);
            assertEquals(text, balloon.getText().toString());
            balloon.performLongClick();
            ListView list = listDialog(activity, "listDialog", -1);
            // Entry 0 is the copy action, which the next call picks.
            assertEquals("복사하기", list.getAdapter().getItem(0));
            listDialog(activity, "listDialog", 0);

            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("'" + text + "'가 복사되었습니다.", ShadowToast.getTextOfLatestToast());
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void reportOffersOnlyThePartnersTextsAndSendsThePickedOne() throws Exception {
        ChattingActivity activity = chatWithPartner();
        activity.editTextMessage.setText("mine");
        RechatTest.click(activity, R.id.buttonSend);

        // With only my own text in the chat, the report press shows the empty-report toast instead
        // of a dialog.
        RechatTest.click(activity, R.id.imageViewReport);
        assertEquals(app.getString(R.string.report_message_empty), ShadowToast.getTextOfLatestToast());

        partnerSays("first");
        partnerSays("second");
        waitUntil(() -> messages(activity).size() == 4);
        RechatTest.click(activity, R.id.imageViewReport);
        ListView list = listDialog(activity, "reportDialog", -1);
        // Only the partner's two texts are offered; "mine" is left out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("first", list.getAdapter().getItem(0));
        assertEquals("second", list.getAdapter().getItem(1));

        listDialog(activity, "reportDialog", 1);
        Field reports = ChatServer.class.getDeclaredField("reports");
        reports.setAccessible(true);
        waitUntil(() -> ((List<String>) reports.get(server)).size() == 1);
        // The greedy ".*: " removes everything up to the last ": ", so a stored "x: second" leaves
        // "second".
        assertEquals("second", ((List<String>) reports.get(server)).get(0).replaceFirst(".*: ", ""));
        // The completion toast follows the server's answer, so it is awaited rather than read at
        // once.
        waitUntil(() -> app.getString(R.string.report_dialog_complete).equals(ShadowToast.getTextOfLatestToast()));
    }
}
