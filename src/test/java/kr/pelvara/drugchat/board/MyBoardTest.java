package kr.pelvara.drugchat.board;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.http.RetrofitManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: own and liked boards from the board list's menu, paged and refreshed, opened with the ad rule. */
public class MyBoardTest extends BoardTestBase {

    @Test
    public void ownBoardsPagedRefreshedOpenedAndLikedOnes() throws Exception {
        for (int i = 1; i <= 21; i++) {
            ownBoard("own" + i);
        }
        partnerBoard("theirs", "m");
        RetrofitManager.getChattingServerApi().likeBoard(22L).toBlocking().lastOrDefault(null);
        BoardActivity boards = openBoards(20);

        shadowOf(boards).clickMenuItem(R.id.action_board_my_board);
        MyBoardActivity mine = started(boards, MyBoardActivity.class);
        assertEquals(mine.getString(R.string.board_menu_my_board), mine.getTitle());
        ListView list = mine.listViewBoardMessage;
        // The list pages by the last board id while its end is in view (here at once): 20, then the last 1;
        // a user can refresh only once the last load's progress dialog has closed.
        waitUntil(() -> rows(list) == 21 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("own21", text(row(list, 0), R.id.textViewTitle));
        assertEquals("own1", text(row(list, 20), R.id.textViewTitle));

        ownBoard("own22");
        mine.onRefresh();
        waitUntil(() -> rows(list) == 22 && "own22".equals(text(row(list, 0), R.id.textViewTitle)));
        assertEquals("own1", text(row(list, 21), R.id.textViewTitle));

        // Every fifth opening (the first one too) shows the interstitial first; the board opens when it closes.
        for (int open = 0; open < 6; open++) {
            list.performItemClick(row(list, open + 1), open + 1, open + 1);
            Intent intent = shadowOf(mine).getNextStartedActivity();
            if (open % 5 == 0) {
                assertNull(intent);
                idle();
                intent = shadowOf(mine).getNextStartedActivity();
            }
            assertEquals(BoardMessageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(21 - open, intent.getLongExtra(BoardMessageActivity.KEY_BOARD_ID, 0));
            assertTrue(intent.getBooleanExtra(BoardMessageActivity.KEY_MY_BOARD, false));
            assertEquals("1", text(row(list, open + 1), R.id.textViewReadCount));
        }

        shadowOf(boards).clickMenuItem(R.id.action_board_my_liked_board);
        MyBoardActivity liked = started(boards, MyBoardActivity.class);
        assertEquals(liked.getString(R.string.board_menu_my_liked_board), liked.getTitle());
        waitUntil(() -> rows(liked.listViewBoardMessage) == 1);
        assertEquals("theirs", text(row(liked.listViewBoardMessage, 0), R.id.textViewTitle));
    }

    /** Job 23's delete of an own board, from the menu after a confirm; both lists drop it. */
    @Test
    public void deletingOwnBoardDropsItFromTheLists() throws Exception {
        ownBoard("own");
        BoardActivity boards = openBoards(1);
        shadowOf(boards).clickMenuItem(R.id.action_board_my_board);
        MyBoardActivity mine = started(boards, MyBoardActivity.class);
        waitUntil(() -> rows(mine.listViewBoardMessage) == 1);
        BoardMessageActivity board = open(mine, mine.listViewBoardMessage, 0);
        waitUntil(() -> rows(board.listViewBoardMessage) == 0);

        shadowOf(board).clickMenuItem(R.id.action_menu_delete);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> board.isFinishing() && rows(mine.listViewBoardMessage) == 0 && rows(boards.listViewBoardMessage) == 0);
    }

}
