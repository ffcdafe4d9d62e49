package kr.pelvara.drugchat;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;

import kr.pelvara.drugchat.board.BoardActivity;
import kr.pelvara.drugchat.board.BoardMessageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 21: the board list reached from the chat drawer, and the cursor paging of its PageableListView.
 */
public class BoardListTest extends AppTestBase {

    /** The drawer's board row opens the board list; returns it once the country codes have come. */
    static BoardActivity openBoards(AppTestBase test) throws Exception {
        ChattingActivity chat = test.launchChat();
        chat.drawerView.findViewById(R.id.textViewBoard).performClick();
        idle();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        BoardActivity activity = Robolectric.buildActivity(BoardActivity.class, intent).setup().get();
        Spinner countries = (Spinner) activity.findViewById(R.id.spinnerCountryCode);
        waitUntil(() -> countries.getCount() > 0);
        return activity;
    }

    /** Boards of another user, titled "KR 1" (oldest) to "KR n". */
    static void postBoards(String country, int from, int to) throws Exception {
        for (int i = from; i <= to; i++) {
            call("POST", "api/v2/boards", "{\"title\":\"" + country + " " + i + "\",\"message\":\"text\",\"boardCountryCode\":\"" + country + "\"}");
        }
    }

    static ListView boardList(BoardActivity activity) {
        return (ListView) activity.findViewById(R.id.listViewBoardMessage);
    }

    /** Board rows, without the progress footer. */
    static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void countriesBoardsRefreshAndEveryFifthOpenShowsTheAdFirst() throws Exception {
        postBoards("KR", 1, 3);
        postBoards("US", 1, 1);
        BoardActivity activity = openBoards(this);
        ListView list = boardList(activity);
        Spinner countries = (Spinner) activity.findViewById(R.id.spinnerCountryCode);

        assertEquals(3, countries.getCount());
        assertEquals("South Korea Board", countries.getItemAtPosition(0).toString());
        assertEquals("United States Board", countries.getItemAtPosition(1).toString());
        assertEquals("Japan Board", countries.getItemAtPosition(2).toString());
        waitUntil(() -> rows(list) == 3);
        assertEquals("KR 3", rowText(list, 0, R.id.textViewTitle));
        assertEquals("KR 1", rowText(list, 2, R.id.textViewTitle));
        assertEquals("0 min ago", rowText(list, 0, R.id.textViewCreatedAt));

        // Robolectric reports a setSelection twice (at once and on layout): wait out the second
        // load, under whose loading dialog no user could act.
        countries.setSelection(1);
        waitUntil(() -> rows(list) == 1 && "US 1".equals(rowText(list, 0, R.id.textViewTitle))
                && !ShadowDialog.getLatestDialog().isShowing());

        // Pull to refresh brings the board written since.
        postBoards("US", 2, 2);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayoutBoard);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> rows(list) == 2 && "US 2".equals(rowText(list, 0, R.id.textViewTitle)));
        assertFalse(swipe.isRefreshing());

        // Opens 1 and 6 wait for the interstitial to close (the next main-loop turn); 2 to 5 open at once.
        for (int open = 1; open <= 6; open++) {
            list.performItemClick(null, 1, 1);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (open % 5 == 1) {
                assertNull("open " + open, started);
                idle();
                started = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(BoardMessageActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("US 1 is board 4", 4L, started.getLongExtra("key.board.id", 0));
        }
    }

    @Test
    public void scrollingToTheEndLoadsPagesBelowTheLastBoardUntilTheLastPage() throws Exception {
        postBoards("KR", 1, 25);
        postBoards("US", 1, 21);
        // As on a phone: a list out of touch mode keeps its footer selected and pages by itself.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        BoardActivity activity = openBoards(this);
        ListView list = boardList(activity);
        waitUntil(() -> rows(list) == 20);
        View footer = list.getAdapter().getView(20, null, list);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // The last page (KR 5 to KR 1) is shown and paging stops with it: the footer hides.
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> rows(list) == 25 && footer.getVisibility() == View.INVISIBLE);
        assertEquals("KR 6", rowText(list, 19, R.id.textViewTitle));
        assertEquals("KR 5", rowText(list, 20, R.id.textViewTitle));
        assertEquals("KR 1", rowText(list, 24, R.id.textViewTitle));

        // Another country pages again, from its own newest board.
        list.setSelection(0);
        ((Spinner) activity.findViewById(R.id.spinnerCountryCode)).setSelection(1);
        waitUntil(() -> rows(list) == 20 && "US 21".equals(rowText(list, 0, R.id.textViewTitle))
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, footer.getVisibility());
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> rows(list) == 21);
        assertEquals("US 1", rowText(list, 20, R.id.textViewTitle));
    }

    @Test
    public void anEmptyCountryShowsNoBoardsAndLoadsNoMore() throws Exception {
        postBoards("KR", 1, 23);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        BoardActivity activity = openBoards(this);
        ListView list = boardList(activity);
        waitUntil(() -> rows(list) == 20);

        ((Spinner) activity.findViewById(R.id.spinnerCountryCode)).setSelection(2);
        waitUntil(() -> rows(list) == 0 && !ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(500);
        idle();
        assertEquals(0, rows(list));
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).getVisibility());
    }
}
