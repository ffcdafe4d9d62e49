/*
 * Shows an outgoing text message with its sending, error and sent-time states, and offers retry
 * and copy actions. Tapping the error icon marks the message as sending, refreshes the list and
 * resends the text. A long press on the text vibrates briefly and opens a one-entry list dialog.
 * Choosing that entry puts the message text on the clipboard and confirms with a toast quoting it.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.common.collect.Lists;

import java.text.SimpleDateFormat;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.MessageUtils;
import kr.pelvara.drugchat.widget.BaseListDialog;

import rx.functions.Action0;

public class MeTextBalloon extends BalloonLayout {

    @BindView(R.id.textViewMessageMe)
    TextView textViewMessageMe;
    @BindView(R.id.textViewSentAt)
    TextView textViewSentAt;
    @BindView(R.id.imageViewError)
    ImageView imageViewError;
    @BindView(R.id.progressMessage)
    ProgressBar progressMessage;

    public MeTextBalloon(View view, Action0 notifyDataSetChanged) {
        super(view, R.id.layoutMessageMeText, notifyDataSetChanged);
    }

    @Override
    public void loadView(Message message) {
        textViewMessageMe.setText(message.getContent());
        progressMessage.setVisibility(message.isProgress() ? View.VISIBLE : View.GONE);
        imageViewError.setVisibility(message.isError() ? View.VISIBLE : View.GONE);

        boolean sentSuccess = !message.isProgress() && !message.isError();
        textViewSentAt.setVisibility(sentSuccess ? View.VISIBLE : View.GONE);
        if (sentSuccess) {
            // The pattern prints an am/pm marker, then a 12-hour hour and minutes in the default
            // locale, so 21:30 comes out like PM 09:30.
            SimpleDateFormat format = new SimpleDateFormat("a hh:mm");
            textViewSentAt.setText(format.format(message.getSentAt()));
        }
    }

    @OnClick(R.id.imageViewError)
    void retryMessage() {
        // The flags are flipped and the list redrawn first, so the spinner replaces the error icon
        // before the send; the refresh action serves as both callbacks.
        message.setProgress(true);
        message.setError(false);
        notifyDataSetChanged.call();
        MessageUtils.sendTextMessage(layout.getContext(), message, notifyDataSetChanged, notifyDataSetChanged);
    }

    @Override
    boolean visible(Message.MessageType type) {
        return Message.MessageType.ME_TEXT.equals(type);
    }

    @OnLongClick(R.id.textViewMessageMe)
    boolean copyToClipboard() {
        Vibrator vibrator = (Vibrator) layout.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A 30 ms vibration acknowledges the long press.
        vibrator.vibrate(30);

        BaseListDialog<String> dialog = new BaseListDialog<>();
        dialog.setListData(Lists.newArrayList("복사하기"));
        dialog.setOnSelectItemListener((item, i) -> {
            // Index 0 is the only entry in the list: the copy option.
            switch (i) {
                case 0:
                    String copiedString = message.getContent();
                    ClipboardManager clipboardManager = (ClipboardManager) layout.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The label is only a description of the clip; what gets pasted is the message
                    // text.
                    ClipData clipData = ClipData.newPlainText("CopyText", copiedString);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(layout.getContext(), String.format("\'%s\'가 복사되었습니다.", copiedString), Toast.LENGTH_SHORT).show();
                    break;
            }
        });
        dialog.show(((FragmentActivity) layout.getContext()).getSupportFragmentManager(), "listDialog");
        // Returning false reports the long click to the view as not consumed.
        return false;
    }
}
