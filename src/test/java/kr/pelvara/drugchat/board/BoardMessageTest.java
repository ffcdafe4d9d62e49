/*
 * Opens the partner's board from the board list and checks its detail screen: header, replies,
 * likes, paging of older replies, own replies and deleting them. The partner's key is made an
 * admin for this class through a system property, which is cleared after the class so other
 * classes do not see it. partnerBoardWithReplies posts the board and count replies named r0
 * upward. The screen first shows the newest 20 replies under the header row, so with 21 replies
 * row 1 is r1. "More" puts the older ones in front and then hides. Writing a reply reloads the
 * newest 20 and offers the older ones again. Each like, reply and delete must also reach row 0 of
 * the board list, whose like and reply counts are checked after each step. Replies are trimmed,
 * blank ones are dropped quietly, and the limit is 1000 characters: 1001 gets the
 * over_character_limit toast. Deleting asks first, and only the delete sends a request.
 */
package kr.pelvara.drugchat.board;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import kr.pelvara.drugchat.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: one board with its replies, likes, own replies; the board lists follow through RxBus. */
public class BoardMessageTest extends BoardTestBase {

    @BeforeClass
    public static void partnerIsAdmin() {
        // Lists the partner's key as admin; the header and the partner's reply show the star under
        // this setting.
        System.setProperty("chatserver.admins", "partner-key");
    }

    @AfterClass
    public static void noAdmins() {
        System.clearProperty("chatserver.admins");
    }

    /** The partner's board 1 with replies "r0" (oldest) to "r" + (count - 1). */
    static void partnerBoardWithReplies(int count) throws Exception {
        partnerBoard("Hello", "Body");
        for (int i = 0; i < count; i++) {
            // Replies go to boardId 1, the board just posted, oldest first.
            call("POST", "api/v3/boards/reply", "{\"boardId\":1,\"message\":\"r" + i + "\"}");
        }
    }

    @Test
    public void headerRepliesMoreLikeAndReply() throws Exception {
        // 21 replies but a page of 20: r1 to r20 are shown, and r0 waits behind "more".
        partnerBoardWithReplies(21);
        BoardActivity boards = openBoards(1);
        BoardMessageActivity board = open(boards, boards.listViewBoardMessage, 0);
        ListView list = board.listViewBoardMessage;
        waitUntil(() -> rows(list) == 20);

        View header = row(list, 0);
        assertEquals("Hello", board.getTitle());
        assertEquals("Hello", text(header, R.id.textViewTitle));
        assertEquals("Body", text(header, R.id.textViewBoardMessage));
        assertEquals("partner", text(header, R.id.textViewWriterKey));
        assertEquals(new Locale("", "KR").getDisplayCountry(), text(header, R.id.textViewWriterCountry));
        assertFalse(text(header, R.id.textViewWriteAt).isEmpty());
        assertEquals(View.VISIBLE, header.findViewById(R.id.imageViewStar).getVisibility());
        View theirs = row(list, 1);
        assertEquals("r1", text(theirs, R.id.textViewReplyMessage));
        // A reply from the board's writer carries the host mark, and it has no delete link for
        // this user.
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.textViewHostMark).getVisibility());
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.imageViewStar).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.textViewReplyDelete).getVisibility());
        // The delete menu stays hidden on a board this user did not write.
        assertFalse(((Toolbar) board.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_menu_delete).isVisible());

        TextView like = (TextView) header.findViewById(R.id.textViewLikeButton);
        assertEquals("Like 0", like.getText().toString());
        // Two rounds: liked 1 likes (red, active icon, count 1), then liked 0 takes it back
        // (black90, inactive icon, count 0).
        for (int liked = 1; liked >= 0; liked--) {
            header.findViewById(R.id.layoutLikeButton).performClick();
            idle();
            // Copied into an effectively final String for the lambda, since liked changes.
            String count = String.valueOf(liked);
            waitUntil(() -> like.getText().toString().equals("Like " + count)
                    && count.equals(text(row(boards.listViewBoardMessage, 0), R.id.textViewLikeCount)));
            assertEquals(board.getResources().getColor(liked == 1 ? R.color.red : R.color.black90), like.getCurrentTextColor());
            assertEquals(liked == 1 ? R.drawable.ic_action_thumb_up_actived : R.drawable.ic_action_thumb_up_deactived,
                    shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
        }

        // Sent trimmed as "mine". The list reloads the newest 20, r2 to r20 plus mine, so mine is
        // row 20, and the board list counts 22 replies.
        board.editTextReplyMessage.setText("  mine ");
        board.findViewById(R.id.buttonReply).performClick();
        idle();
        waitUntil(() -> "mine".equals(text(row(list, 20), R.id.textViewReplyMessage)));
        assertEquals("", board.editTextReplyMessage.getText().toString());
        View mine = row(list, 20);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.textViewReplyDelete).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.textViewHostMark).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.imageViewStar).getVisibility());
        waitUntil(() -> "22".equals(text(row(boards.listViewBoardMessage, 0), R.id.textViewReplyCount)));

        // "more" loads the replies older than the first one shown, in front of them.
        View more = header.findViewById(R.id.layoutMoreReply);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        idle();
        // The replies older than r2, that is r0 and r1, go in front: r0 to r20 fill rows 1 to 21
        // and mine is row 22.
        waitUntil(() -> rows(list) == 22);
        for (int i = 0; i < 21; i++) {
            assertEquals("r" + i, text(row(list, i + 1), R.id.textViewReplyMessage));
        }
        assertEquals("mine", text(row(list, 22), R.id.textViewReplyMessage));
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void writingAReplyAfterAllAreShownOffersTheOlderOnesAgain() throws Exception {
        // 25 replies: r5 to r24 at first, and "more" brings all 25 and then hides.
        partnerBoardWithReplies(25);
        BoardActivity boards = openBoards(1);
        BoardMessageActivity board = open(boards, boards.listViewBoardMessage, 0);
        ListView list = board.listViewBoardMessage;
        waitUntil(() -> rows(list) == 20);
        View more = row(list, 0).findViewById(R.id.layoutMoreReply);
        more.performClick();
        waitUntil(() -> rows(list) == 25 && more.getVisibility() == View.GONE);

        // At the list's end, reply()'s scroll to the old last row is short and the main looper can go idle.
        list.setSelection(list.getCount() - 1);
        board.editTextReplyMessage.setText("mine");
        board.findViewById(R.id.buttonReply).performClick();
        // After the reply the list is back to the newest 20, ending in mine, so "more" shows
        // again.
        waitUntil(() -> rows(list) == 20 && "mine".equals(text(row(list, 20), R.id.textViewReplyMessage)));
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void replyLimitAndDeletingOwnReply() throws Exception {
        partnerBoard("Hello", "Body");
        BoardActivity boards = openBoards(1);
        BoardMessageActivity board = open(boards, boards.listViewBoardMessage, 0);
        ListView list = board.listViewBoardMessage;
        // A board without replies has no reply rows.
        waitUntil(() -> rows(list) == 0);

        // 1001 characters is over the limit and gets a toast; the blank reply that follows adds
        // nothing and shows no toast.
        board.editTextReplyMessage.setText(new String(new char[1001]).replace('\0', 'x'));
        board.findViewById(R.id.buttonReply).performClick();
        idle();
        assertEquals(board.getString(R.string.over_character_limit), ShadowToast.getTextOfLatestToast());
        board.editTextReplyMessage.setText("   ");
        board.findViewById(R.id.buttonReply).performClick();
        idle();
        // Exactly 1000 characters is accepted, so the limit is inclusive; the single toast so far
        // is the one from 1001.
        board.editTextReplyMessage.setText(new String(new char[1000]).replace('\0', 'y'));
        board.findViewById(R.id.buttonReply).performClick();
        idle();
        waitUntil(() -> rows(list) == 1 && "1".equals(text(row(boards.listViewBoardMessage, 0), R.id.textViewReplyCount)));
        assertEquals(1, ShadowToast.shownToastCount());
        board.editTextReplyMessage.setText("z");
        board.findViewById(R.id.buttonReply).performClick();
        idle();
        waitUntil(() -> rows(list) == 2 && "2".equals(text(row(boards.listViewBoardMessage, 0), R.id.textViewReplyCount)));

        // Deleting asks first: cancel keeps the reply, delete removes it and the list's count follows.
        for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            row(list, 1).findViewById(R.id.textViewReplyDelete).performClick();
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(board.getString(R.string.alert_reply_dialog_message), text(dialog.getWindow().getDecorView(), android.R.id.message));
            // Cancel sends nothing, so the confirm dialog stays the latest one; delete shows a
            // progress dialog that becomes the latest.
            dialog.getButton(which).performClick();
            idle();
            assertFalse(dialog.isShowing());
            // Only the delete sends a request, which shows its progress dialog.
            assertEquals(which == DialogInterface.BUTTON_NEGATIVE, dialog == ShadowDialog.getLatestDialog());
        }
        // The first reply goes; the one written after it stays.
        waitUntil(() -> rows(list) == 1 && "1".equals(text(row(boards.listViewBoardMessage, 0), R.id.textViewReplyCount)));
        // After the delete, "z" moves up to row 1.
        assertEquals("z", text(row(list, 1), R.id.textViewReplyMessage));
    }
}
