/*
 * Shows a pageable list of board posts, either the user's own posts or the ones they liked, picked
 * by an intent extra. onCreate binds the views, sets up the ads and the board event listeners, and
 * registers a next-page loader; it then calls onRefresh, whose initData loads the first page. Each
 * later page is requested with the boardId of the last item shown as a cursor. Board events raised
 * elsewhere either reload the list or patch the adapter in place. Tapping a post bumps a stored
 * view counter, may first show an interstitial ad, and then opens the post.
 */
package kr.pelvara.drugchat.board;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.board.event.BoardDeleteEvent;
import kr.pelvara.drugchat.board.event.BoardEventActivityListener;
import kr.pelvara.drugchat.board.event.BoardLikeCountRefreshEvent;
import kr.pelvara.drugchat.board.event.BoardReLoadEvent;
import kr.pelvara.drugchat.board.event.BoardReplyRefreshEvent;
import kr.pelvara.drugchat.chatting.http.ChattingServerApi;
import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.http.Page;
import kr.pelvara.drugchat.http.RetrofitManager;
import kr.pelvara.drugchat.utils.SrPreference;
import kr.pelvara.drugchat.widget.PageableListView;

import rx.Observable;

public class MyBoardActivity extends RxAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final String KEY_VIEW_TYPE = "key.view.type";
    public static final int VIEW_TYPE_MY_BOARD = 0;
    public static final int VIEW_TYPE_LIKED_BOARD = 1;

    @BindView(R.id.swipeRefreshLayoutBoard)
    SwipeRefreshLayout swipeRefreshLayoutBoard;
    @BindView(R.id.listViewMyBoard)
    PageableListView<BoardDto> listViewBoardMessage;
    @BindView(R.id.adView)
    AdView adView;

    private BoardAdapter adapter;
    private ChattingServerApi chattingServerApi;
    private InterstitialAd interstitialAd;
    /**
     * Starts as VIEW_TYPE_MY_BOARD; getPageBoardObservable treats every value other than
     * VIEW_TYPE_MY_BOARD as the liked list.
     */
    private int viewType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_board);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // An intent without the extra falls back to the user's own posts.
        viewType = getIntent().getIntExtra(KEY_VIEW_TYPE, VIEW_TYPE_MY_BOARD);
        setTitle(viewType == VIEW_TYPE_MY_BOARD ? R.string.board_menu_my_board : R.string.board_menu_my_liked_board);
        adapter = new BoardAdapter(this);
        swipeRefreshLayoutBoard.setOnRefreshListener(this);
        swipeRefreshLayoutBoard.setColorSchemeResources(R.color.colorAccent);
        chattingServerApi = RetrofitManager.getChattingServerApi();
        listViewBoardMessage.setAdapter(adapter);
        adView.loadAd(new AdRequest.Builder().build());
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Common.getString(R.string.admob_id_full));
        requestNewInterstitial();

        // A reload event fetches the first page again and replaces the whole list; the other
        // events change single items by boardId.
        BoardEventActivityListener.listen(this, BoardReLoadEvent.class, event -> {
            initData();
        });
        BoardEventActivityListener.listen(this, BoardDeleteEvent.class, event -> {
            adapter.delete(event.getBoardId());
        });
        BoardEventActivityListener.listen(this, BoardReplyRefreshEvent.class, event -> {
            adapter.changeReplyCount(event.getBoardId(), event.getReplyAdjustCount());
        });
        BoardEventActivityListener.listen(this, BoardLikeCountRefreshEvent.class, event -> {
            adapter.changeLikeCount(event.getBoardId(), event.getLikeAdjustCount());
        });

        // The lambda receives each newly loaded page, appends it, and returns the request for the
        // page after that page's last boardId; the first request starts at Long.MAX_VALUE.
        listViewBoardMessage.setOnLoadNextPageListener(p -> {
            adapter.addAll(p);
            BoardDto boardDto = p.get(p.size() - 1);
            swipeRefreshLayoutBoard.setRefreshing(false);
            return getPageBoardObservable(boardDto.getBoardId());
        }, getPageBoardObservable(Long.MAX_VALUE));

        // Runs the first load, so the list has data as soon as the screen opens.
        onRefresh();
    }

    /**
     * Turns paging back on and replaces the adapter data with the first page. The next-page
     * request is re-pointed only when that page has items; otherwise the previous observable stays
     * in place.
     */
    private void initData() {
        listViewBoardMessage.setLoading(true);
        listViewBoardMessage.setPageable(true);
        RetrofitManager.processWithProgress(this, getPageBoardObservable(Long.MAX_VALUE), (Page<BoardDto> p) -> {
            List<BoardDto> data = p.getContent();
            adapter.setDataList(data);
            if (data.size() > 0) {
                BoardDto boardDto = data.get(data.size() - 1);
                listViewBoardMessage.setObservable(getPageBoardObservable(boardDto.getBoardId()));
            }
            swipeRefreshLayoutBoard.setRefreshing(false);
            listViewBoardMessage.setLoading(false);
        });
    }

    /**
     * boardId is the paging cursor. Long.MAX_VALUE asks for the newest page, and a real boardId
     * asks for the posts that follow it.
     */
    private Observable<Page<BoardDto>> getPageBoardObservable(Long boardId) {
        return viewType == VIEW_TYPE_MY_BOARD ? chattingServerApi.boardsMe(boardId) : chattingServerApi.boardsLiked(boardId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The action-bar up arrow closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @OnItemClick(R.id.listViewMyBoard)
    void viewBoardMessage(final int position) {
        // The count is read before it is incremented, so stored values 0, 5, 10 and so on trigger
        // the ad; a stored 5 shows the ad and then becomes 6.
        int viewCount = SrPreference.getInteger(SrPreference.BOARD_VIEW_COUNT, 0);
        increaseBoardViewCount();
        // Show an interstitial ad on every fifth board view
        if ((viewCount % 5 == 0) && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The post opens only once the ad is closed, and a new ad is then loaded for the next
            // fifth view. If the ad has not loaded yet, the post opens at once and no ad is shown.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startBoardMessageActivity(position);
                    requestNewInterstitial();
                }
            });
        } else {
            startBoardMessageActivity(position);
        }
    }

    /**
     * Bumps the item's view count locally after opening the post, so the list shows the new count
     * without a reload.
     */
    private void startBoardMessageActivity(int position) {
        BoardDto boardDto = adapter.getItem(position);
        Intent intent = new Intent(this, BoardMessageActivity.class);
        intent.putExtra(BoardMessageActivity.KEY_BOARD_ID, boardDto.getBoardId());
        intent.putExtra(BoardMessageActivity.KEY_MY_BOARD, boardDto.getMyBoard());
        intent.putExtra(BoardMessageActivity.KEY_WRITER_UNIQUE_KEY, boardDto.getWriterUniqueKey());
        startActivity(intent);
        boardDto.setViewCount(boardDto.getViewCount() + 1);
        adapter.notifyDataSetChanged();
    }

    private void requestNewInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Debug builds register a test device for the ad request.
        if (Common.isDebug()) {
            builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        }
        interstitialAd.loadAd(builder.build());
    }

    private void increaseBoardViewCount() {
        // Reads the stored counter, adds one and writes it back.
        SrPreference.putInteger(SrPreference.BOARD_VIEW_COUNT, SrPreference.getInteger(SrPreference.BOARD_VIEW_COUNT, 0) + 1);
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh and the initial load share initData, and its callback stops the refresh
        // spinner.
        initData();
    }
}
