/*
 * Shows an outgoing image message at a fixed display width, with the height scaled to the image's
 * aspect ratio. It also shows the same sending, error and sent-time states as the other outgoing
 * balloons. Tapping the error icon resends the image; tapping the picture opens the photo viewer
 * on the image's path.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.MessageUtils;
import kr.pelvara.drugchat.photo.MediaEntity;
import kr.pelvara.drugchat.photo.PhotoViewActivity;
import kr.pelvara.drugchat.utils.ViewUtils;

import rx.functions.Action0;

public class MeImageBalloon extends BalloonLayout {

    @BindView(R.id.textViewImageSentAt)
    TextView textViewImageSentAt;
    @BindView(R.id.imageViewImageError)
    ImageView imageViewImageError;
    @BindView(R.id.progressImageMessage)
    ProgressBar progressImageMessage;
    @BindView(R.id.imageViewMessageMe)
    ImageView imageViewMessageMe;

    public MeImageBalloon(View view, Action0 notifyDataSetChanged) {
        super(view, R.id.layoutMessageMeImage, notifyDataSetChanged);
    }

    @Override
    boolean visible(Message.MessageType type) {
        return Message.MessageType.ME_IMAGE.equals(type);
    }

    @Override
    public void loadView(Message message) {
        MediaEntity entity = message.getMediaEntity();
        float width = ViewUtils.dpToPx(180.0F);
        // The height keeps the source aspect ratio: with a width of 360 px and an entity 800 wide
        // by 600 high, the height is 600 * 360 / 800 = 270.
        float height = entity.getHeight() * width / entity.getWidth();
        // The params are changed in place, and the float sizes are truncated to whole pixels, so
        // 270.9 becomes 270.
        imageViewMessageMe.getLayoutParams().width = (int) width;
        imageViewMessageMe.getLayoutParams().height = (int) height;
        // Any earlier Glide request on this view is cancelled first, because a recycled row may
        // still be loading another message's image into it.
        Glide.clear(imageViewMessageMe);
        Glide.with(layout.getContext()).load(entity.getPath()).into(imageViewMessageMe);
        progressImageMessage.setVisibility(message.isProgress() ? View.VISIBLE : View.GONE);
        imageViewImageError.setVisibility(message.isError() ? View.VISIBLE : View.GONE);

        boolean sentSuccess = !message.isProgress() && !message.isError();
        textViewImageSentAt.setVisibility(sentSuccess ? View.VISIBLE : View.GONE);
        if (sentSuccess) {
            SimpleDateFormat format = new SimpleDateFormat("a hh:mm");
            textViewImageSentAt.setText(format.format(message.getSentAt()));
        }
    }

    @OnClick(R.id.imageViewImageError)
    void retryMessage() {
        // This follows the same retry order as the other balloons: show the sending state,
        // refresh, then send with the refresh action as both callbacks.
        message.setProgress(true);
        message.setError(false);
        notifyDataSetChanged.call();
        MessageUtils.sendImageMessage(layout.getContext(), message, notifyDataSetChanged, notifyDataSetChanged);
    }

    @OnClick(R.id.imageViewMessageMe)
    void viewPhoto() {
        Intent intent = new Intent(layout.getContext(), PhotoViewActivity.class);
        intent.putExtra(PhotoViewActivity.KEY_PHOTO_PATH, message.getMediaEntity().getPath());
        layout.getContext().startActivity(intent);
    }

}
