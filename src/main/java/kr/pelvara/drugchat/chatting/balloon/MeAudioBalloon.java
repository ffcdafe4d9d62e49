/*
 * Shows an outgoing audio message: a spinner while it is sending, an error icon when sending
 * failed, and the send time once neither applies. Tapping the error icon marks the message as
 * sending again, refreshes the list and resends it. Tapping the text opens a playback dialog for
 * the message's stored audio path.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.audio.AudioPlayDialog;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.MessageUtils;

import rx.functions.Action0;

public class MeAudioBalloon extends BalloonLayout {
    @BindView(R.id.textViewAudioMessageMe)
    TextView textViewAudioMessageMe;
    @BindView(R.id.textViewAudioSentAt)
    TextView textViewAudioSentAt;
    @BindView(R.id.imageViewAudioError)
    ImageView imageViewAudioError;
    @BindView(R.id.progressAudioMessage)
    ProgressBar progressAudioMessage;

    public MeAudioBalloon(View view, Action0 notifyDataSetChanged) {
        super(view, R.id.layoutMessageMeAudio, notifyDataSetChanged);
    }

    @Override
    public void loadView(Message message) {
        progressAudioMessage.setVisibility(message.isProgress() ? View.VISIBLE : View.GONE);
        imageViewAudioError.setVisibility(message.isError() ? View.VISIBLE : View.GONE);

        // The send time appears only when both flags are false; a message with error true keeps it
        // hidden even when progress is false.
        boolean sentSuccess = !message.isProgress() && !message.isError();
        textViewAudioSentAt.setVisibility(sentSuccess ? View.VISIBLE : View.GONE);
        if (sentSuccess) {
            // "a hh:mm" prints an am/pm marker, then a 12-hour hour and minutes in the default
            // locale, so 14:05 comes out like PM 02:05.
            SimpleDateFormat format = new SimpleDateFormat("a hh:mm");
            textViewAudioSentAt.setText(format.format(message.getSentAt()));
        }
    }

    @Override
    boolean visible(Message.MessageType type) {
        return Message.MessageType.ME_AUDIO.equals(type);
    }

    @OnClick(R.id.imageViewAudioError)
    void retryMessage() {
        // The flags are flipped and the list refreshed before sending, so the spinner replaces the
        // error icon at once; the same refresh action is given as both callbacks.
        message.setProgress(true);
        message.setError(false);
        notifyDataSetChanged.call();
        MessageUtils.sendAudioMessage(layout.getContext(), message, notifyDataSetChanged, notifyDataSetChanged);
    }

    @OnClick(R.id.textViewAudioMessageMe)
    void playAudio() {
        AudioPlayDialog dialog = new AudioPlayDialog();
        dialog.setAudioPath(message.getMediaEntity().getPath());
        // The cast requires the row's context to be a FragmentActivity.
        dialog.show(((FragmentActivity) layout.getContext()).getSupportFragmentManager(), "audioPlayDialog");
    }
}
