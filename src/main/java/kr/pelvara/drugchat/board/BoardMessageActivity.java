/*
 * Shows one board post with its replies. onCreate reads the board id, ownership flag and writer
 * key from the intent and fetches the post. Only after the post arrives does it build the header,
 * attach the ReplyAdapter and load the first reply page. boardReplyDtoList holds the replies;
 * refresh, reply and reply deletion each change it and then hand it to the adapter. Deleting the
 * post, liking it, and adding or removing replies are posted on RxBus as events carrying the board
 * id and, for counts, a delta.
 */
package kr.pelvara.drugchat.board;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.common.collect.Lists;
import com.jakewharton.rxbinding.view.RxView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Date;
import java.util.List;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.board.event.BoardDeleteEvent;
import kr.pelvara.drugchat.board.event.BoardLikeCountRefreshEvent;
import kr.pelvara.drugchat.board.event.BoardReplyRefreshEvent;
import kr.pelvara.drugchat.chatting.http.ChattingServerApi;
import kr.pelvara.drugchat.common.RanchatBaseAdapter;
import kr.pelvara.drugchat.eventbus.RxBus;
import kr.pelvara.drugchat.http.Page;
import kr.pelvara.drugchat.http.RetrofitManager;
import kr.pelvara.drugchat.utils.CollectionUtils;
import kr.pelvara.drugchat.utils.LocaleUtils;
import kr.pelvara.drugchat.utils.StringUtils;

import rx.Observable;
import rx.functions.Action0;

public class BoardMessageActivity extends RxAppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Intent extra keys: the board id is read as a long with -1 when absent, the ownership flag
     * defaults to false, and the writer key may be null.
     */
    public static final String KEY_BOARD_ID = "key.board.id";
    public static final String KEY_MY_BOARD = "key.my.board";
    public static final String KEY_WRITER_UNIQUE_KEY = "key.writer.unique.key";

    @BindView(R.id.swipeRefreshLayoutBoardMessage) SwipyRefreshLayout swipeRefreshLayoutBoardMessage;
    @BindView(R.id.listViewBoardMessage) ListView listViewBoardMessage;
    @BindView(R.id.editTextReplyMessage) EditText editTextReplyMessage;

    @BindView(R.id.adView) AdView adView;

    private ChattingServerApi chattingServerApi;

    private Long boardId;
    private boolean myBoard;
    private String writerUniqueKey;

    private ReplyAdapter adapter;
    private MessageHolder messageHolder;

    /**
     * Set from the viewBoard response; initialize, likeBoard and the two like-label helpers read
     * it, so none of them may run before that response.
     */
    private BoardDto boardDto;
    /**
     * Replies handed to the adapter; refresh inserts each fetched page at index 0, and moreReply
     * uses the first entry's id as the cursor for the next page.
     */
    private List<BoardReplyDto> boardReplyDtoList = Lists.newArrayList();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_message);
        ButterKnife.bind(this);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");

        swipeRefreshLayoutBoardMessage.setOnRefreshListener(this);
        swipeRefreshLayoutBoardMessage.setColorSchemeResources(R.color.colorAccent);
        // With BOTH, a pull from either the top or the bottom calls onRefresh, and both reload the
        // first page.
        swipeRefreshLayoutBoardMessage.setDirection(SwipyRefreshLayoutDirection.BOTH);

        chattingServerApi = RetrofitManager.getChattingServerApi();

        //nullable 아님
        boardId = getIntent().getLongExtra(KEY_BOARD_ID, -1L);
        myBoard = getIntent().getBooleanExtra(KEY_MY_BOARD, false);
        writerUniqueKey = getIntent().getStringExtra(KEY_WRITER_UNIQUE_KEY);

        adapter = new ReplyAdapter();

        // The header, adapter attachment and first reply load wait for the post because initialize
        // reads boardDto; initialize runs before setAdapter so the header is in place when the
        // adapter attaches.
        RetrofitManager.processWithProgress(BoardMessageActivity.this, chattingServerApi.viewBoard(boardId), boardDto -> {
            this.boardDto = boardDto;
            initialize();

            listViewBoardMessage.setAdapter(adapter);

            // null is acceptable here because onRefresh ignores its direction.
            onRefresh(null);
        });

        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_board_message, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_menu_delete);
        // The delete action appears only when the intent flag marks this as the viewer's own
        // board.
        item.setVisible(myBoard);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and delete are consumed with true; any other item is left to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_menu_delete:
                deleteBoard();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Asks for confirmation first; once the server has deleted the post, a BoardDeleteEvent is
     * posted and the screen closes.
     */
    private void deleteBoard() {
        showDeleteDialog(() -> {
            RetrofitManager.processWithProgress(BoardMessageActivity.this, chattingServerApi.deleteBoard(boardId), aVoid -> {
                RxBus.getInstance().post(new BoardDeleteEvent(boardId));
                finish();
            });
        });
    }

    private void initialize() {
        setTitle(boardDto.getTitle());
        View messageView = LayoutInflater.from(this).inflate(R.layout.layout_message_board_header, null);
        listViewBoardMessage.addHeaderView(messageView);
        // messageHolder stays null until this runs, which is why the reply-page callbacks check it
        // before touching layoutMoreReply.
        messageHolder = new MessageHolder();
        ButterKnife.bind(messageHolder, messageView);
        messageHolder.textViewWriteAt.setText(LocaleUtils.getDisplayDate(boardDto.getCreatedAt()));
        messageHolder.textViewWriterCountry.setText(LocaleUtils.getDisplayCountry(boardDto.getCountryCode()));
        messageHolder.textViewBoardMessage.setText(boardDto.getMessage());
        messageHolder.textViewTitle.setText(boardDto.getTitle());
        messageHolder.textViewWriterKey.setText(boardDto.getName());
        messageHolder.imageViewStar.setVisibility(boardDto.getAdmin() ? View.VISIBLE : View.GONE);
        // Both like helpers read boardDto, which the caller has already set.
        messageHolder.setLikeActive();
        messageHolder.setTextLikeCount();
    }

    @OnClick(R.id.buttonReply)
    void reply() {
        // Trimmed before the empty check and the length check, so surrounding spaces do not count
        // toward the limit.
        String replyMessage = editTextReplyMessage.getText().toString().trim();
        if (!StringUtils.isEmpty(replyMessage)) {
            // Example: 1001 characters after trimming shows the limit toast and sends nothing,
            // while exactly 1000 is sent.
            if (replyMessage.length() > 1000) {
                Toast.makeText(BoardMessageActivity.this, R.string.over_character_limit, Toast.LENGTH_SHORT).show();
                return;
            }
            // The reply time sent to the server is the device clock at the moment of sending.
            Observable<Page<BoardReplyDto>> replyObservable = chattingServerApi.writeBoardReply(BoardReplyForm.builder()
                .boardId(boardId)
                .message(replyMessage)
                .replyAt(new Date())
                .build());

            // The response is a reply page, which replaces the list outright instead of being
            // merged with the replies already loaded.
            RetrofitManager.processWithProgress(BoardMessageActivity.this, replyObservable, boardReplyDtoPage -> {
                List<BoardReplyDto> replyData = boardReplyDtoPage.getContent();
                listViewBoardMessage.smoothScrollToPosition(adapter.getCount());
                editTextReplyMessage.setText("");
                // A +1 reply-count delta for this board goes out on the bus.
                RxBus.getInstance().post(new BoardReplyRefreshEvent(boardId, 1));
                // The backing list takes the new page too, so "more" pages in front of what is shown.
                adapter.setDataList(boardReplyDtoList = replyData);
                if(messageHolder != null) messageHolder.layoutMoreReply.setVisibility(boardReplyDtoPage.getHasMore() ? View.VISIBLE : View.GONE);
            });
        }
    }

    /**
     * Shared by post and reply deletion; the given action runs only when the positive button is
     * pressed, and cancel just dismisses the dialog.
     */
    private void showDeleteDialog(Action0 action0) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(BoardMessageActivity.this);
        dialog.setMessage(R.string.alert_reply_dialog_message);
        dialog.setPositiveButton(R.string.delete, (dialog1, which) -> action0.call());
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Direction is ignored, so every pull restarts from the first page.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Long.MAX_VALUE serves as the first-page cursor and also tells refresh to discard the
        // current list.
        refresh(Long.MAX_VALUE);
    }

    /**
     * boardReplyId is the paging cursor. Example: the first load passes Long.MAX_VALUE, resets the
     * list and stores the page; pressing more passes the first reply's id, and the returned page
     * is inserted at index 0 ahead of the loaded ones. This call uses process rather than
     * processWithProgress.
     */
    private void refresh(Long boardReplyId) {
        RetrofitManager.process(BoardMessageActivity.this, chattingServerApi.listBoardReply(boardId, boardReplyId), replyDtoPage -> {
            // boardReplyId is unboxed for this comparison, so it tests the value.
            if (boardReplyId == Long.MAX_VALUE) boardReplyDtoList = Lists.newArrayList();
            boardReplyDtoList.addAll(0, replyDtoPage.getContent());
            swipeRefreshLayoutBoardMessage.setRefreshing(false);
            adapter.setDataList(boardReplyDtoList);
            //// 더보기
            if(messageHolder != null) messageHolder.layoutMoreReply.setVisibility(replyDtoPage.getHasMore() ? View.VISIBLE : View.GONE);
            //// listView last bottom position
            listViewBoardMessage.postDelayed(() -> listViewBoardMessage.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL), 500);
        });
    }

    /**
     * Rows use row_reply; bindView only creates an empty Holder, and loadView fills it for each
     * position.
     */
    class ReplyAdapter extends RanchatBaseAdapter<BoardReplyDto, ReplyAdapter.Holder> {

        public ReplyAdapter() { super(BoardMessageActivity.this); }

        @Override
        public int getLayoutResource() {
            return R.layout.row_reply;
        }

        @Override
        public Holder bindView(View parentView, int position) {
            return new Holder();
        }

        @Override
        public void loadView(Holder holder, BoardReplyDto data, int position) {
            holder.textViewCountry.setText(LocaleUtils.getDisplayCountry(data.getWriterCountryCode()));
            holder.textViewReplyMessage.setText(data.getMessage());
            holder.textViewReplyDate.setText(LocaleUtils.getDisplayDate(data.getCreatedAt()));
            holder.textViewWriterKey.setText(data.getName());
            holder.imageViewStar.setVisibility(data.getAdmin() ? View.VISIBLE : View.GONE);
            holder.textViewReplyDelete.setVisibility(data.getMyReply() ? View.VISIBLE : View.GONE);
            // The host mark shows when the reply writer's key equals the post writer's key taken
            // from the intent.
            holder.textViewHostMark.setVisibility(StringUtils.isEquals(writerUniqueKey, data.getWriterUniqueKey()) ? View.VISIBLE : View.GONE);
            // Delete asks for confirmation, then removes the matching reply from the list by id
            // rather than by position, re-sets the adapter and posts a -1 reply-count delta.
            RxView.clicks(holder.textViewReplyDelete).subscribe(ignored -> showDeleteDialog(() -> {
                RetrofitManager.processWithProgress(BoardMessageActivity.this, chattingServerApi.deleteBoardReply(data.getBoardReplyId()), deleteResponse -> {
                    BoardReplyDto removed = CollectionUtils.selectFirst(boardReplyDtoList, boardReplyDto -> boardReplyDto.getBoardReplyId().equals(data.getBoardReplyId()));
                    boardReplyDtoList.remove(removed);
                    adapter.setDataList(boardReplyDtoList);
                    RxBus.getInstance().post(new BoardReplyRefreshEvent(boardId, -1));
                });
            }));
        }

        /**
         * Views of one reply row, filled by its binding class.
         */
        class Holder {
            @BindView(R.id.textViewCountry) TextView textViewCountry;
            @BindView(R.id.textViewReplyDate) TextView textViewReplyDate;
            @BindView(R.id.textViewWriterKey) TextView textViewWriterKey;
            @BindView(R.id.textViewReplyMessage) TextView textViewReplyMessage;
            @BindView(R.id.textViewReplyDelete) TextView textViewReplyDelete;
            @BindView(R.id.textViewHostMark) TextView textViewHostMark;
            @BindView(R.id.imageViewStar) ImageView imageViewStar;
        }
    }

    /**
     * Views of the post header, bound in initialize; its clicks load older replies and toggle the
     * like.
     */
    class MessageHolder {

        @BindView(R.id.layoutMoreReply) View layoutMoreReply;

        @BindView(R.id.textViewWriteAt) TextView textViewWriteAt;
        @BindView(R.id.textViewWriterCountry) TextView textViewWriterCountry;
        @BindView(R.id.textViewBoardMessage) TextView textViewBoardMessage;
        @BindView(R.id.textViewWriterKey) TextView textViewWriterKey;
        @BindView(R.id.textViewTitle) TextView textViewTitle;
        @BindView(R.id.textViewLikeButton) TextView textViewLikeButton;
        @BindView(R.id.imageViewStar) ImageView imageViewStar;

        @OnClick(R.id.layoutMoreReply)
        void moreReply() {
            // The first shown reply's id becomes the cursor, and refresh prepends the page that
            // comes back.
            BoardReplyDto dto = adapter.getDataList().get(0);
            refresh(dto.getBoardReplyId());
        }

        @OnClick(R.id.layoutLikeButton)
        void likeBoard() {
            RetrofitManager.processWithProgress(BoardMessageActivity.this, chattingServerApi.likeBoard(boardId), aVoid -> {
                // The like is toggled locally after the server call succeeds: a liked post with 5
                // likes becomes unliked with 4 and posts -1, and an unliked post with 5 becomes
                // liked with 6 and posts +1.
                int likeAdjustCount = boardDto.getLiked() ? -1 : 1;
                boardDto.setLikeCount(boardDto.getLikeCount() + likeAdjustCount);
                boardDto.setLiked(!boardDto.getLiked());
                setTextLikeCount();
                setLikeActive();
                RxBus.getInstance().post(new BoardLikeCountRefreshEvent(boardId, likeAdjustCount));
            });
        }

        public void setTextLikeCount() {
            // The label is the localized like text, a space, then the count; a count of 6 gives
            // that text followed by 6.
            textViewLikeButton.setText(String.format("%s %d", getString(R.string.like), boardDto.getLikeCount()));
        }

        public void setLikeActive() {
            // A liked post shows red text with the active thumb icon on the left; otherwise the
            // text is black90 with the inactive icon.
            if (boardDto.getLiked()) {
                textViewLikeButton.setTextColor(getResources().getColor(R.color.red));
                textViewLikeButton.setCompoundDrawablesWithIntrinsicBounds (R.drawable.ic_action_thumb_up_actived, 0, 0, 0);
            } else {
                textViewLikeButton.setTextColor(getResources().getColor(R.color.black90));
                textViewLikeButton.setCompoundDrawablesWithIntrinsicBounds (R.drawable.ic_action_thumb_up_deactived, 0, 0, 0);
            }
        }
    }

}
