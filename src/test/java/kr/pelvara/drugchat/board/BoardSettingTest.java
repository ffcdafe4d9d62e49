/*
 * Drives the nickname setting through the app's own screens: it posts one own board, opens the
 * board list, follows its menu into BoardSettingActivity and changes the name through the dialog
 * that openDialog finds by tag. Before any change, both the board row's writer column and the
 * setting screen show the first seven characters of the user's unique key. After one change, both
 * show the new name, and a further tap only raises a toast. Each click is followed by idle() so
 * that its fragment transaction or request runs before the next check.
 */
package kr.pelvara.drugchat.board;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.common.UserContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: the board nickname, shown with its key fallback, set once through the change dialog. */
public class BoardSettingTest extends BoardTestBase {

    @Test
    public void nicknameFallbackChangeOnceAndBoardsReload() throws Exception {
        ownBoard("own");
        BoardActivity boards = openBoards(1);
        // The expected fallback is the unique key cut to seven characters; substring throws if the
        // key is shorter.
        String fallback = UserContext.getUserUniqueKey().substring(0, 7);
        assertEquals(fallback, text(row(boards.listViewBoardMessage, 0), R.id.textViewWriterKey));
        shadowOf(boards).clickMenuItem(R.id.action_board_setting);
        BoardSettingActivity setting = started(boards, BoardSettingActivity.class);
        // The name is read only after the progress bar is gone, so it reflects the loaded setting
        // rather than the layout's initial text.
        waitUntil(() -> setting.progressBar.getVisibility() == View.GONE);
        assertEquals(fallback, setting.textViewNickName.getText().toString());

        // The same name closes the dialog and changes nothing; spaces are stripped; empty keeps the button off.
        for (String typed : new String[]{fallback, " new name "}) {
            DialogFragment dialog = openDialog(setting);
            EditText input = (EditText) dialog.getDialog().findViewById(R.id.editTextNewNickname);
            View button = dialog.getDialog().findViewById(R.id.buttonChange);
            assertEquals(fallback, input.getHint().toString());
            assertFalse(button.isEnabled());
            input.setText("  ");
            assertEquals("", input.getText().toString());
            assertFalse(button.isEnabled());
            input.setText(typed);
            // Every space is removed, not only the outer ones: " new name " becomes "newname".
            assertEquals(typed.replace(" ", ""), input.getText().toString());
            assertTrue(button.isEnabled());
            button.performClick();
            idle();
            // Both passes close the dialog, including the one that repeats the current name.
            waitUntil(() -> dialog.getDialog() == null);
        }
        // The board list row changes too, so the list reloads after the name is set.
        waitUntil(() -> "newname".equals(setting.textViewNickName.getText().toString())
                && "newname".equals(text(row(boards.listViewBoardMessage, 0), R.id.textViewWriterKey)));

        setting.findViewById(R.id.textViewChangeNickName).performClick();
        idle();
        // Once a name is set, tapping the change text only shows this toast.
        assertEquals(setting.getString(R.string.nickname_not_changeable), ShadowToast.getTextOfLatestToast());
        assertNull(setting.getSupportFragmentManager().findFragmentByTag("UserNickNameChangeDialog"));
    }

    static DialogFragment openDialog(BoardSettingActivity setting) {
        setting.findViewById(R.id.textViewChangeNickName).performClick();
        idle();
        // Returns null when no dialog was added under this tag.
        return (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("UserNickNameChangeDialog");
    }
}
