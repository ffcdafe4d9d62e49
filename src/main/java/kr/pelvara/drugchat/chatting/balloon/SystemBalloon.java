/*
 * Shows a system message's content as plain text, with no send time and no actions; visible admits
 * only SYSTEM messages.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;

import rx.functions.Action0;

public class SystemBalloon extends BalloonLayout {
    @BindView(R.id.textViewMessageSystem)
    TextView textViewMessageSystem;

    public SystemBalloon(View parentView, Action0 notifyDataSetChanged) {
        super(parentView, R.id.layoutMessageSystem, notifyDataSetChanged);
    }

    @Override
    public void loadView(Message message) {
        // Sets the content as is; unlike the other balloons, it shows no send time.
        textViewMessageSystem.setText(message.getContent());
    }

    @Override
    boolean visible(Message.MessageType messageType) {
        return Message.MessageType.SYSTEM.equals(messageType);
    }

}
