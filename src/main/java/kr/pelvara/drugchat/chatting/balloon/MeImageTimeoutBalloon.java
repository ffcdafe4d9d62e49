/*
 * Shows an outgoing image that can be opened only once for a limited time. The picture is sized
 * like a normal image balloon, and a caption states the time limit in seconds. Sending, error and
 * sent-time states follow the same flag rules as the other outgoing balloons. Tapping the error
 * icon resends it as a timed image. Tapping the picture opens the viewer with the timeout the
 * first time; later taps only show a toast.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.MessageUtils;
import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.photo.MediaEntity;
import kr.pelvara.drugchat.photo.PhotoViewActivity;
import kr.pelvara.drugchat.utils.ViewUtils;

import rx.functions.Action0;

public class MeImageTimeoutBalloon extends BalloonLayout {

    @BindView(R.id.textViewImageTimeoutSentAt)
    TextView textViewImageTimeoutSentAt;
    @BindView(R.id.imageViewImageTimeoutError)
    ImageView imageViewImageTimeoutError;
    @BindView(R.id.progressImageTimeoutMessage)
    ProgressBar progressImageTimeoutMessage;
    @BindView(R.id.textViewMeTimeoutImageDescription)
    TextView textViewMeTimeoutImageDescription;
    @BindView(R.id.imageViewMessageTimeoutMe)
    ImageView imageViewMessageTimeoutMe;

    public MeImageTimeoutBalloon(View view, Action0 notifyDataSetChanged) {
        super(view, R.id.layoutMessageMeImageTimeout, notifyDataSetChanged);
    }

    @Override
    boolean visible(Message.MessageType type) {
        return Message.MessageType.ME_IMAGE_TIME_OUT.equals(type);
    }

    @Override
    public void loadView(Message message) {
        MediaEntity entity = message.getMediaEntity();
        float width = ViewUtils.dpToPx(180.0F);
        // The height follows the image's aspect ratio: a 600-wide, 900-high image at a 360 px
        // width gives 900 * 360 / 600 = 540 px.
        float height = entity.getHeight() * width / entity.getWidth();
        // The stored timeout is divided by 1000 with integer division for the seconds caption, so
        // 5500 shows as 5.
        textViewMeTimeoutImageDescription.setText(String.format(Common.getString(R.string.n_seconds_timeout_message), message.getTimeout() / 1000L));
        imageViewMessageTimeoutMe.getLayoutParams().width = (int) width;
        imageViewMessageTimeoutMe.getLayoutParams().height = (int) height;
        // Cancels any earlier Glide load on this recycled view before starting the new one.
        Glide.clear(imageViewMessageTimeoutMe);
        Glide.with(layout.getContext()).load(entity.getPath()).into(imageViewMessageTimeoutMe);
        progressImageTimeoutMessage.setVisibility(message.isProgress() ? View.VISIBLE : View.GONE);
        imageViewImageTimeoutError.setVisibility(message.isError() ? View.VISIBLE : View.GONE);

        boolean sentSuccess = !message.isProgress() && !message.isError();
        textViewImageTimeoutSentAt.setVisibility(sentSuccess ? View.VISIBLE : View.GONE);
        if (sentSuccess) {
            SimpleDateFormat format = new SimpleDateFormat("a hh:mm");
            textViewImageTimeoutSentAt.setText(format.format(message.getSentAt()));
        }
    }

    @OnClick(R.id.imageViewImageTimeoutError)
    void retryMessage() {
        // The sending state is shown and the list refreshed before the resend starts.
        message.setProgress(true);
        message.setError(false);
        notifyDataSetChanged.call();
        // Resent as a timed image again. The refresh action is passed for both callbacks.
        MessageUtils.sendImageMessage(layout.getContext(), message, true, notifyDataSetChanged, notifyDataSetChanged);
    }

    @OnClick(R.id.imageViewMessageTimeoutMe)
    void viewPhoto() {
        // A nonzero view time means the image was already opened through this message object, so
        // it is not shown again.
        if (message.getViewAt() != 0) {
            Toast.makeText(layout.getContext(), R.string.already_view_image, Toast.LENGTH_SHORT).show();
        } else {
            // The view time is recorded before the viewer launches, so the next tap is refused
            // even if the viewer is closed at once.
            message.setViewAt(System.currentTimeMillis());
            Intent intent = new Intent(layout.getContext(), PhotoViewActivity.class);
            intent.putExtra(PhotoViewActivity.KEY_PHOTO_PATH, message.getMediaEntity().getPath());
            intent.putExtra(PhotoViewActivity.KEY_PHOTO_TIMEOUT, message.getTimeout());
            layout.getContext().startActivity(intent);
        }
    }
}
