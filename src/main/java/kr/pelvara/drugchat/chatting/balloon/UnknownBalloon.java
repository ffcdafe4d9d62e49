/*
 * Handles messages of UNKNOWN type. It shows only the send time and makes its whole section open
 * this app's store listing when tapped.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.text.SimpleDateFormat;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;

import rx.functions.Action0;

public class UnknownBalloon extends BalloonLayout {
    @BindView(R.id.textViewUnknownReceivedAt)
    TextView textViewUnknownReceivedAt;

    /**
     * Kept so the click handler can reach a Context, both for the package name and for starting
     * the activity.
     */
    private View parentView;

    public UnknownBalloon(View parentView, Action0 notifyDataSetChanged) {
        super(parentView, R.id.layoutMessageUnknown, notifyDataSetChanged);

        this.parentView = parentView;
    }

    @Override
    void loadView(Message message) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("a hh:mm");
        textViewUnknownReceivedAt.setText(dateFormat.format(message.getSentAt()));

        // The listener sits on this balloon's own section, so a reused row shows no store link
        // for other messages; setOnClickListener replaces any earlier one.
        layout.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + parentView.getContext().getPackageName()));
            parentView.getContext().startActivity(intent);
        });
    }

    @Override
    boolean visible(Message.MessageType messageType) {
        return Message.MessageType.UNKNOWN.equals(messageType);
    }
}
