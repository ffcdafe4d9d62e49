/*
 * Shows an incoming image that may be opened once, and reports itself visible only for
 * OTHER_IMAGE_TIME_OUT. `loadView` draws a blurred preview sized from the media's aspect ratio, a
 * description giving the timeout in whole seconds, and the received time. The first tap on the
 * preview records the view time on the message and opens PhotoViewActivity with the path and the
 * timeout. Any later tap shows a toast instead.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;

import jp.wasabeef.glide.transformations.BlurTransformation;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.photo.MediaEntity;
import kr.pelvara.drugchat.photo.PhotoViewActivity;
import kr.pelvara.drugchat.utils.ViewUtils;

import rx.functions.Action0;

public class OtherImageTimeoutBalloon extends BalloonLayout {

    @BindView(R.id.textViewTimeoutImageDescription)
    TextView textViewTimeoutImageDescription;
    @BindView(R.id.imageViewMessageOtherTimeout)
    ImageView imageViewMessageOtherTimeout;
    @BindView(R.id.textViewOtherImageTimeoutReceivedAt)
    TextView textViewOtherImageTimeoutReceivedAt;

    public OtherImageTimeoutBalloon(View rootView, Action0 notifyDataSetChanged) {
        super(rootView, R.id.layoutMessageOtherImageTimeout, notifyDataSetChanged);
    }

    @Override
    public void loadView(Message message) {
        MediaEntity mediaEntity = message.getMediaEntity();
        float width = ViewUtils.dpToPx(180F);
        float height = width * mediaEntity.getHeight() / mediaEntity.getWidth();
        // The timeout is divided by 1000 and truncated, so 15000 becomes 15 and 1500 becomes 1;
        // this number fills the format slot in the string resource.
        textViewTimeoutImageDescription.setText(String.format(Common.getString(R.string.n_seconds_timeout_message),
                (int) (message.getTimeout() / 1000)));
        // The sizing is the same as for the other images: with `dpToPx` returning 360 px, a
        // 1000x500 image gets 360*500/1000 = 180 px of height.
        imageViewMessageOtherTimeout.getLayoutParams().width = (int) width;
        imageViewMessageOtherTimeout.getLayoutParams().height = (int) height;
        // Clearing first stops a load still pending on this reused view from overwriting the new
        // preview.
        Glide.clear(imageViewMessageOtherTimeout);
        Glide.with(layout.getContext())
                .load(mediaEntity.getPath())
                .asBitmap()
                .transform(new BlurTransformation(layout.getContext(), 25, 3))
                .into(imageViewMessageOtherTimeout);
        SimpleDateFormat format = new SimpleDateFormat("a hh:mm");
        textViewOtherImageTimeoutReceivedAt.setText(format.format(message.getSentAt()));
    }

    @Override
    boolean visible(Message.MessageType type) {
        return Message.MessageType.OTHER_IMAGE_TIME_OUT.equals(type);
    }

    @OnClick(R.id.imageViewMessageOtherTimeout)
    void viewPhoto() {
        // A `viewAt` of 0 means the image has not been opened yet; the time is stored before the
        // activity starts, so a second tap on the same message object shows the toast.
        if (message.getViewAt() == 0) {
            message.setViewAt(System.currentTimeMillis());
            Intent intent = new Intent(layout.getContext(), PhotoViewActivity.class);
            intent.putExtra(PhotoViewActivity.KEY_PHOTO_PATH, message.getMediaEntity().getPath());
            // The timeout goes to the activity unconverted, unlike the whole seconds shown in the
            // description text.
            intent.putExtra(PhotoViewActivity.KEY_PHOTO_TIMEOUT, message.getTimeout());
            layout.getContext().startActivity(intent);
        } else {
            Toast.makeText(layout.getContext(), R.string.already_view_image, Toast.LENGTH_SHORT).show();
        }
    }
}
