/*
 * Shows a paged list of board posts for a chosen country code, with banner and interstitial ads.
 * onCreate binds the views, subscribes to board events, and fetches the country codes that fill
 * the spinner and start paging. Choosing a code stores it in selectedCountryCode and reloads page
 * one through initData. Scrolling asks the list for later pages, and each request uses the last
 * board id seen as its cursor. The paging callback reads selectedCountryCode when it runs, so
 * later pages follow the code chosen at that moment.
 */
package kr.pelvara.drugchat.board;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.common.collect.Lists;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.beans.ConstructorProperties;
import java.util.List;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.board.event.BoardDeleteEvent;
import kr.pelvara.drugchat.board.event.BoardEventActivityListener;
import kr.pelvara.drugchat.board.event.BoardLikeCountRefreshEvent;
import kr.pelvara.drugchat.board.event.BoardReLoadEvent;
import kr.pelvara.drugchat.board.event.BoardReplyRefreshEvent;
import kr.pelvara.drugchat.chatting.http.ChattingServerApi;
import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.http.RetrofitManager;
import kr.pelvara.drugchat.utils.CollectionUtils;
import kr.pelvara.drugchat.utils.LocaleUtils;
import kr.pelvara.drugchat.utils.SrPreference;
import kr.pelvara.drugchat.widget.PageableListView;

public class BoardActivity extends RxAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.listViewBoardMessage) PageableListView<BoardDto> listViewBoardMessage;
    @BindView(R.id.swipeRefreshLayoutBoard) SwipeRefreshLayout swipeRefreshLayoutBoard;
    @BindView(R.id.adView) AdView adView;
    @BindView(R.id.spinnerCountryCode) Spinner spinnerCountryCode;

    /**
     * Holds the shown posts; the event handlers and startBoardMessageActivity change it in place
     * instead of reloading.
     */
    private BoardAdapter adapter;
    private ChattingServerApi chattingServerApi;
    private InterstitialAd interstitialAd;

    /**
     * The code used by every boards request and passed to the writing screen; it stays null until
     * the country codes arrive.
     */
    private String selectedCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_board);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        //noinspection ConstantConditions
        if (actionBar != null) {
            actionBar.setElevation(0);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.random_board);

        // Created before the event subscriptions below, because their handlers call into it.
        adapter = new BoardAdapter(this);

        // The spinner starts empty and is filled once the country codes come back from the server.
        ArrayAdapter<BoardCountryCode> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, Lists.newArrayList());
        spinnerCountryCode.setAdapter(spinnerAdapter);
        spinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BoardCountryCode boardCountryCode = spinnerAdapter.getItem(position);
                // The code is stored before onRefresh so that initData requests boards for the new
                // selection.
                selectedCountryCode = boardCountryCode.countryCode;

                onRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        swipeRefreshLayoutBoard.setOnRefreshListener(this);
        swipeRefreshLayoutBoard.setColorSchemeResources(R.color.colorAccent);

        // Must be set before the country code request below, which is the first use of it.
        chattingServerApi = RetrofitManager.getChattingServerApi();

        listViewBoardMessage.setAdapter(adapter);

        // Posts changed on other screens are applied here: a reload event fetches page one again,
        // and the other events delete a post or adjust its reply or like count by board id.
        BoardEventActivityListener.listen(this, BoardReLoadEvent.class, event -> initData());
        BoardEventActivityListener.listen(this, BoardDeleteEvent.class, event -> adapter.delete(event.getBoardId()));
        BoardEventActivityListener.listen(this, BoardReplyRefreshEvent.class, event -> adapter.changeReplyCount(event.getBoardId(), event.getReplyAdjustCount()));
        BoardEventActivityListener.listen(this, BoardLikeCountRefreshEvent.class, event -> adapter.changeLikeCount(event.getBoardId(), event.getLikeAdjustCount()));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // load country codes and set up paging of the board list
        RetrofitManager.processWithProgress(this, chattingServerApi.boardCountryCodes(), countryCodes -> {
            // The first code is the default until the spinner reports a selection; this line
            // relies on the server returning at least one code.
            selectedCountryCode = countryCodes.get(0);
            spinnerAdapter.clear();

            // Each code string is wrapped in a BoardCountryCode, whose toString gives the spinner
            // label.
            spinnerAdapter.addAll(CollectionUtils.extract(countryCodes, BoardCountryCode::new));

            // Paging uses the last board id as the cursor. If a page ends with board id 120, the
            // next request is boards(code, 120). The spinner's first selection loads page 1
            // (initData), so the scroll listener must not load it too.
            listViewBoardMessage.setLoading(true);
            listViewBoardMessage.setOnLoadNextPageListener(data -> {
                // Each page the list delivers is appended, so the adapter grows as the user
                // scrolls.
                adapter.addAll(data);

                BoardDto last = data.get(data.size() - 1);

                swipeRefreshLayoutBoard.setRefreshing(false);

                // The cursor comes from the page just added, and selectedCountryCode is read now
                // rather than when the listener was set.
                return chattingServerApi.boards(selectedCountryCode, last.getBoardId());
            }, chattingServerApi.boards(selectedCountryCode, Long.MAX_VALUE));
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Common.getString(R.string.admob_id_full));
        requestNewInterstitial();
    }

    /**
     * Replaces the adapter content with the first page of the selected board; pull to refresh, a
     * spinner selection and a reload event all end here.
     */
    private void initData() {
        listViewBoardMessage.setLoading(true);
        // Paging is turned back on here because an earlier empty result may have turned it off.
        listViewBoardMessage.setPageable(true);

        // Long.MAX_VALUE as the cursor lies above every board id, so the request starts with the
        // first page.
        RetrofitManager.processWithProgress(this, chattingServerApi.boards(selectedCountryCode, Long.MAX_VALUE), page -> {
            List<BoardDto> data = page.getContent();
            adapter.setDataList(data);

            // An empty result has no last id to page from, so paging stops and the footer hides.
            if (data.size() > 0) {
                BoardDto last = data.get(data.size() - 1);

                // The list is given the request for the page after this one, keyed by the last id
                // in this page.
                listViewBoardMessage.setObservable(chattingServerApi.boards(selectedCountryCode, last.getBoardId()));
            } else {
                listViewBoardMessage.setPageable(false);
            }

            // Both indicators are cleared only after the data is in place, whichever path started
            // the load.
            swipeRefreshLayoutBoard.setRefreshing(false);
            listViewBoardMessage.setLoading(false);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_board, menu);
        return true;
    }

    /**
     * Each handled item returns true; any other item goes to the superclass, and its result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isProcessed;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                isProcessed = true;

                break;
            // My posts and liked posts open the same screen and differ only in the view type
            // extra.
            case R.id.action_board_my_board: {
                Intent intent = new Intent(this, MyBoardActivity.class);
                intent.putExtra(MyBoardActivity.KEY_VIEW_TYPE, MyBoardActivity.VIEW_TYPE_MY_BOARD);

                startActivity(intent);
            }
            isProcessed = true;

            break;

            case R.id.action_board_my_liked_board: {
                Intent intent = new Intent(this, MyBoardActivity.class);
                intent.putExtra(MyBoardActivity.KEY_VIEW_TYPE, MyBoardActivity.VIEW_TYPE_LIKED_BOARD);

                startActivity(intent);
            }
            isProcessed = true;

            break;
            case R.id.action_board_setting:
                startActivity(new Intent(this, BoardSettingActivity.class));

                isProcessed = true;

                break;
            default:
                isProcessed = super.onOptionsItemSelected(item);
        }

        return isProcessed;
    }

    @OnItemClick(R.id.listViewBoardMessage)
    void viewBoardMessage(final int position) {
        // 게시글 읽기 횟수 증가
        int boardViewCount = SrPreference.getInteger(SrPreference.BOARD_VIEW_COUNT, 0);
        increaseBoardViewCount();

        // The count is read before it is increased, so the ad can show on the taps that read 0, 5,
        // 10 and so on. If the ad has not loaded, the post opens at once.
        if (boardViewCount % 5 == 0 && interstitialAd.isLoaded()) {
            interstitialAd.show();

            // While the ad is shown, the post opens only when the ad is closed, and the next
            // interstitial is requested then.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // 게시글 내용 보기
                    startBoardMessageActivity(position);

                    requestNewInterstitial();
                }
            });
        } else {
            startBoardMessageActivity(position);
        }
    }

    private void startBoardMessageActivity(int position) {
        // Position is the clicked list position and indexes the adapter's current data.
        BoardDto board = adapter.getItem(position);

        Intent intent = new Intent(this, BoardMessageActivity.class);
        intent.putExtra(BoardMessageActivity.KEY_BOARD_ID, board.getBoardId());
        intent.putExtra(BoardMessageActivity.KEY_MY_BOARD, board.getMyBoard());
        intent.putExtra(BoardMessageActivity.KEY_WRITER_UNIQUE_KEY, board.getWriterUniqueKey());

        startActivity(intent);

        // The view count is raised locally so the list shows the new count without a reload.
        board.setViewCount(board.getViewCount() + 1);
        adapter.notifyDataSetChanged();
    }

    private void requestNewInterstitial() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // In debug builds the request names a test device.
        if (Common.isDebug()) {
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        }

        interstitialAd.loadAd(adRequestBuilder.build());
    }

    /**
     * Stores the count plus one in preferences, so the ad rhythm carries over between visits.
     */
    private void increaseBoardViewCount() {
        SrPreference.putInteger(SrPreference.BOARD_VIEW_COUNT, SrPreference.getInteger(SrPreference.BOARD_VIEW_COUNT, 0) + 1);
    }

    @OnClick(R.id.fabWritingBoard)
    void writeNewBoard() {
        Intent intent = new Intent(this, BoardWriteActivity.class);
        // The writing screen receives the country code selected at the time of the click.
        intent.putExtra(BoardWriteActivity.KEY_COUNTRY_CODE, selectedCountryCode);

        startActivity(intent);

    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Spinner item for one country code; ArrayAdapter shows it through toString.
     */
    class BoardCountryCode {
        private String countryCode;

        @ConstructorProperties("countryCode")
        public BoardCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        @Override
        public String toString() {
            // A two character code shows the localized country name followed by the board label. A
            // longer code drops its first two characters, so a five character code shows its last
            // three.
            if (this.countryCode.length() == 2) {
                return LocaleUtils.getDisplayCountry(this.countryCode) + " " + Common.getString(R.string.board);
            } else {
                return this.countryCode.substring(2);
            }
        }
    }
}
