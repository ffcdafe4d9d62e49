package kr.pelvara.drugchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.pelvara.drugchat.board.BoardActivity;
import kr.pelvara.drugchat.chatting.ChattingAdapter;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.MessageUtils;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.fcm.FcmType;
import kr.pelvara.drugchat.fcm.RanchatInstanceIDListenerService;
import kr.pelvara.drugchat.photo.MediaEntity;
import kr.pelvara.drugchat.photo.MediaPickActivity;
import kr.pelvara.drugchat.utils.CollectionUtils;
import kr.pelvara.drugchat.utils.FileUtils;
import kr.pelvara.drugchat.utils.StringUtils;
import kr.pelvara.drugchat.widget.AttachView;
import kr.pelvara.drugchat.widget.DrawerView;
import kr.pelvara.drugchat.widget.PreImeEditText;

import rx.functions.Action0;

/**
 * Chat screen. It shows the messages and the input, and hands user actions and pushes to
 * ChattingPresenter.
 */
public class ChattingActivity extends RxAppCompatActivity implements ChattingView {

    /**
     * WAITING: connected, no partner yet. CHATTING: a partner is there. DISCONNECT: the chat has
     * ended, and only re-chat or the board are offered.
     */
    public enum Status {
        WAITING, DISCONNECT, CHATTING
    }

    View layoutRoot;
    ListView listView;
    PreImeEditText editTextMessage;
    ImageView imageViewFileAttach;
    AttachView attachView;
    ViewGroup layoutInputBar;
    ImageView imageViewTyping;
    DrawerLayout drawerLayout;
    AdView adView;
    DrawerView drawerView;

    private ChattingPresenter presenter;
    private ChattingAdapter adapter;

    /**
     * Every push arrives as a local broadcast whose action is its type.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.handleMessage(intent.getAction(), intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        ButterKnife.bind(this);

        adapter = new ChattingAdapter(this);
        listView.setAdapter(adapter);

        // The presenter loads the banner at once, so the views must be bound first.
        presenter = new ChattingPresenter(this);

        attachView.setPresenter(presenter);
        attachView.setEditText(editTextMessage);
        attachView.setAttachImageView(imageViewFileAttach);
        // The smallest visible height seen is the one with the keyboard open, which sizes the
        // panel like the keyboard.
        layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            layoutRoot.getWindowVisibleDisplayFrame(rect);
            attachView.setMinScreenHeight(rect.height());
        });

        // The partner is told about typing at most once every 3 seconds, and only while there is
        // a partner.
        RxTextView.textChanges(editTextMessage)
                .filter(text -> text.length() > 0 && StringUtils.isNotEmpty(UserContext.getOtherToken()))
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(text -> MessageUtils.infoTyping(this));

        IntentFilter filter = new IntentFilter(RanchatInstanceIDListenerService.ACTION_REGISTRATION_COMPLETE);
        filter.addAction("UNKNOWN");
        for (FcmType type : FcmType.values()) {
            filter.addAction(type.name());
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // Without a token yet, the registration broadcast starts the connection instead.
        UserContext.setMeToken(FirebaseInstanceId.getInstance().getToken());
        if (StringUtils.isNotEmpty(UserContext.getMeToken())) {
            presenter.connect();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Request codes 0 (album), 1 (photo), 2 (video) and 3 (timed photo) come from AttachView.
     * Photos go through the crop screen first, and its result is sent as a normal or timed image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 0) {
            MediaEntity entity = (MediaEntity) data.getSerializableExtra(MediaPickActivity.KEY_SELECTED_MEDIA);
            if (entity.isVideo()) {
                presenter.sendVideoMessage(entity);
            } else {
                presenter.startCropImageActivity(entity.getUri());
            }
        } else if (requestCode == 1) {
            presenter.startCropImageActivity(Uri.fromFile(FileUtils.getTempImageFile()));
        } else if (requestCode == 2) {
            presenter.sendVideoMessage(MediaEntity.builder().type(MediaEntity.Type.VIDEO)
                    .path(FileUtils.getTempVideoFile().getAbsolutePath()).build());
        } else if (requestCode == 3) {
            presenter.startCropTimeoutImageActivity(Uri.fromFile(FileUtils.getTempImageFile()));
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            Uri uri = CropImage.getActivityResult(data).getUri();
            presenter.sendImageMessage(MediaEntity.builder().type(MediaEntity.Type.IMAGE).path(uri.getPath()).build());
        }
    }

    /**
     * Back closes the attach panel first, then the drawer, and otherwise leaves the chat and
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (attachView.onBackPressed()) {
            return;
        }
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            presenter.finish(this::finish);
        }
    }

    /**
     * The keyboard takes the attach panel's place, so the panel closes without its own layout
     * pass.
     */
    void clickEditText() {
        attachView.dismissAttachView(false);
    }

    void pickPhotoAndSend() {
        if (presenter.hasPermissionElseRequest()) {
            attachView.toggleAttachView();
        }
    }

    void toggleToolbar() {
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            drawerLayout.openDrawer(drawerView);
        }
    }

    void send() {
        presenter.sendTextMessage(editTextMessage.getText().toString());
    }

    /**
     * Leaves the current partner, then looks for a new one.
     */
    void rechattingForce() {
        presenter.disconnect(presenter::rechatting);
    }

    void rechatting() {
        presenter.rechatting();
    }

    void startBoarding() {
        startActivity(new Intent(this, BoardActivity.class));
    }

    /**
     * Offers the partner's text messages for a report.
     */
    void reportWord() {
        List<Message> otherTexts = CollectionUtils.filter(adapter.getDataList(),
                message -> message.getType() == Message.MessageType.OTHER_TEXT);
        presenter.reportMessage(CollectionUtils.extract(otherTexts, Message::getContent), UserContext.getOtherToken());
    }

    @Override
    public void clearMessageList() {
        adapter.clear();
    }

    /**
     * Only a finished chat swaps the input bar for the re-chat and board buttons.
     */
    @Override
    public void processStatus(Status status) {
        boolean disconnected = status == Status.DISCONNECT;
        layoutInputBar.setVisibility(disconnected ? View.GONE : View.VISIBLE);
        findViewById(R.id.buttonReChatting).setVisibility(disconnected ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonStartBoard).setVisibility(disconnected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearEditView() {
        editTextMessage.setText("");
    }

    @Override
    public Action0 notifyDataSetChanged() {
        return adapter::notifyDataSetChanged;
    }

    @Override
    public void addMessage(Message message) {
        adapter.add(message);
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void loadBannerAd() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void dismissAttachView() {
        attachView.dismissAttachView();
    }

    @Override
    public void typing() {
        imageViewTyping.setVisibility(View.VISIBLE);
    }

    @Override
    public void notTyping() {
        imageViewTyping.setVisibility(View.GONE);
    }
}
