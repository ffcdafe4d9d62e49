package kr.pelvara.drugchat.board;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import kr.pelvara.drugchat.AppTestBase;
import kr.pelvara.drugchat.ChattingActivity;
import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.http.RetrofitManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reaches the board screens the way the app does, and reads their rows as the user sees them. */
abstract class BoardTestBase extends AppTestBase {

    /** The drawer's board entry opens the board list; returns it once it shows at least that many boards. */
    BoardActivity openBoards(int boards) throws Exception {
        ChattingActivity chat = launchChat();
        chat.findViewById(R.id.textViewBoard).performClick();
        idle();
        BoardActivity activity = started(chat, BoardActivity.class);
        waitUntil(() -> rows(activity.listViewBoardMessage) >= boards);
        return activity;
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a board row; the first open of a run shows the interstitial, which closes on the next turn. */
    static BoardMessageActivity open(Activity from, ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
        return started(from, BoardMessageActivity.class);
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A board of the app's own user, sent with the app's own API client. */
    static void ownBoard(String title) {
        RetrofitManager.getChattingServerApi().writeBoard(BoardForm.builder().title(title).message("m").build())
                .toBlocking().lastOrDefault(null);
    }

    static void partnerBoard(String title, String message) throws Exception {
        call("POST", "api/v2/boards", "{\"title\":\"" + title + "\",\"message\":\"" + message + "\"}");
    }
}
