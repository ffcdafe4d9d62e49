/*
 * Exercises the board writing screen opened from the board list's button. The done menu item
 * checks title and content: it shows a toast when either is empty or when the text is past 250
 * title or 2000 content characters, and it posts only when both fit. Leaving with text asks first
 * through an alert dialog. The list from BoardListTest.openBoards is kept so the test can see it
 * reload with the new board after the write screen finishes.
 */
package kr.pelvara.drugchat;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.pelvara.drugchat.board.BoardActivity;
import kr.pelvara.drugchat.board.BoardWriteActivity;

import static kr.pelvara.drugchat.BoardListTest.rowText;
import static kr.pelvara.drugchat.BoardListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22: writing a board from the board list's button.
 */
public class BoardWriteTest extends AppTestBase {

    /**
     * A new char array holds count NUL characters, and each is replaced by c, so repeat('t', 3)
     * gives "ttt".
     */
    private static String repeat(char c, int count) {
        return new String(new char[count]).replace('\0', c);
    }

    private static void fill(BoardWriteActivity write, String title, String content) {
        ((EditText) write.findViewById(R.id.editTextBoardTitle)).setText(title);
        ((EditText) write.findViewById(R.id.editTextBoardContent)).setText(content);
    }

    /**
     * Resets the toast record first, so a null result means this press showed no toast and no
     * earlier toast leaks through.
     */
    private static String done(BoardWriteActivity write) {
        ShadowToast.reset();
        shadowOf(write).clickMenuItem(R.id.action_menu_done);
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksTheFieldsPostsAndTheListReloads() throws Exception {
        BoardActivity boards = BoardListTest.openBoards(this);
        ListView list = BoardListTest.boardList(boards);
        boards.findViewById(R.id.fabWritingBoard).performClick();
        idle();
        Intent intent = shadowOf(boards).getNextStartedActivity();
        // The write screen is handed the country selected in the list, KR as the spinner's first
        // entry.
        assertEquals("KR", intent.getStringExtra(BoardWriteActivity.KEY_COUNTRY_CODE));
        BoardWriteActivity write = Robolectric.buildActivity(BoardWriteActivity.class, intent).setup().get();

        String empty = "Please enter a title and some text.";
        assertEquals(empty, done(write));
        fill(write, "title", "");
        assertEquals(empty, done(write));
        fill(write, "", "content");
        assertEquals(empty, done(write));
        String tooLong = "The text is too long.";
        // 251 and 2001 characters are one past each limit; the accepted case below uses exactly
        // 250 and 2000.
        fill(write, repeat('t', 251), "content");
        assertEquals(tooLong, done(write));
        fill(write, "title", repeat('c', 2001));
        assertEquals(tooLong, done(write));
        assertFalse(write.isFinishing());

        // Leaving with text asks first; cancel stays.
        shadowOf(write).clickMenuItem(android.R.id.home);
        // The home button with text still in the fields shows the discard question instead of
        // finishing.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(write.isFinishing());

        // At the limits it posts to the list's country, closes, and the list reloads with it.
        fill(write, repeat('t', 250), repeat('c', 2000));
        // A null toast means no validation message appeared, so the post went ahead.
        assertNull(done(write));
        // The list reloads only after the write screen finishes, so both conditions are awaited
        // together.
        waitUntil(() -> write.isFinishing() && rows(list) == 1);
        assertEquals(repeat('t', 250), rowText(list, 0, R.id.textViewTitle));
    }

    @Test
    public void leavingAsksOnlyWhenThereIsText() throws Exception {
        // Built with no intent, so no country is given; only the leave logic is checked here.
        BoardWriteActivity write = Robolectric.buildActivity(BoardWriteActivity.class).setup().get();
        fill(write, "", "content");
        write.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Discard what you have written?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(write.isFinishing());

        // A blank screen finishes directly. The latest dialog still being the earlier one shows
        // that no new dialog was created.
        BoardWriteActivity blank = Robolectric.buildActivity(BoardWriteActivity.class).setup().get();
        blank.onBackPressed();
        assertTrue(blank.isFinishing());
        assertEquals(ask, ShadowDialog.getLatestDialog());
    }
}
