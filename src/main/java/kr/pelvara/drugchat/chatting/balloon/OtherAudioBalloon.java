/*
 * Shows an incoming audio message and reports itself visible only for OTHER_AUDIO. `loadView` only
 * fills in the received time. Tapping the message text opens an AudioPlayDialog for the media path
 * of the inherited `message` field.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.audio.AudioPlayDialog;
import kr.pelvara.drugchat.chatting.Message;

import rx.functions.Action0;

public class OtherAudioBalloon extends BalloonLayout {

    @BindView(R.id.textViewAudioMessageOther)
    TextView textViewAudioMessageOther;
    @BindView(R.id.textViewOtherAudioReceivedAt)
    TextView textViewOtherAudioReceivedAt;

    public OtherAudioBalloon(View rootView, Action0 notifyDataSetChanged) {
        super(rootView, R.id.layoutMessageOtherAudio, notifyDataSetChanged);
    }

    @Override
    public void loadView(Message message) {
        // The pattern "a hh:mm" gives an AM/PM marker plus 12-hour time, for example "PM 02:05"
        // for 14:05 in an English locale.
        SimpleDateFormat format = new SimpleDateFormat("a hh:mm");
        textViewOtherAudioReceivedAt.setText(format.format(message.getSentAt()));
    }

    @Override
    boolean visible(Message.MessageType type) {
        return Message.MessageType.OTHER_AUDIO.equals(type);
    }

    @OnClick(R.id.textViewAudioMessageOther)
    void playAudio() {
        // The layout's context must be a FragmentActivity; any other context makes the cast below
        // throw `ClassCastException`.
        AudioPlayDialog audioPlayDialog = new AudioPlayDialog();
        audioPlayDialog.setAudioPath(message.getMediaEntity().getPath());
        audioPlayDialog.show(((FragmentActivity) layout.getContext()).getSupportFragmentManager(), "audioPlayDialog");
    }
}
