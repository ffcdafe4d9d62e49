/*
 * Shows a text message from another participant: loadView fills in the message text and its send
 * time, and visible admits only OTHER_TEXT messages. A long press on the text, bound through
 * @OnLongClick, gives a short vibration and opens a one-item list dialog. That item copies the
 * message content to the system clipboard and shows a toast quoting it.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.google.common.collect.Lists;

import java.text.SimpleDateFormat;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.widget.BaseListDialog;

import rx.functions.Action0;

public class OtherTextBalloon extends BalloonLayout {
    @BindView(R.id.textViewMessageOther)
    TextView textViewMessageOther;

    @BindView(R.id.textViewOtherTextReceivedAt)
    TextView textViewOtherTextReceivedAt;

    public OtherTextBalloon(View parentView, Action0 notifyDataSetChanged) {
        super(parentView, R.id.layoutMessageOtherText, notifyDataSetChanged);
    }

    @Override
    public void loadView(Message message) {
        textViewMessageOther.setText(message.getContent());
        // "a hh:mm" gives an AM/PM marker and a two-digit 12-hour clock, so a message sent at
        // 14:05 shows as PM 02:05. The marker text comes from the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("a hh:mm");
        textViewOtherTextReceivedAt.setText(dateFormat.format(message.getSentAt()));
    }

    @Override
    boolean visible(Message.MessageType messageType) {
        return Message.MessageType.OTHER_TEXT.equals(messageType);
    }

    @OnLongClick(R.id.textViewMessageOther)
    boolean copyToClipboard() {
        Vibrator vibe = (Vibrator) layout.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 30 milliseconds to confirm the long press.
        vibe.vibrate(30);

        BaseListDialog<String> listDialog = new BaseListDialog<>();
        listDialog.setListData(Lists.newArrayList("복사하기"));
        listDialog.setOnSelectItemListener((item, position) -> {
            switch (position) {
                case 0: // 복사하기
                    // Reads the inherited message field when the item is picked, so it copies
                    // whatever message the balloon holds at that moment.
                    String text = message.getContent();
                    ClipboardManager clipboard = (ClipboardManager) layout.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("CopyText", text);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(layout.getContext(), String.format("'%s'가 복사되었습니다.", text), Toast.LENGTH_SHORT).show();
                    break;
            }
        });
        listDialog.show(((FragmentActivity) layout.getContext()).getSupportFragmentManager(), "listDialog");

        // Returning false leaves the long click unconsumed under Android's OnLongClickListener
        // contract.
        return false;
    }
}
