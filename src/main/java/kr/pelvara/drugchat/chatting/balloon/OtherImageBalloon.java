/*
 * Shows an incoming image message as a blurred preview, 180 dp wide, with its received time, and
 * reports itself visible only for OTHER_IMAGE. Tapping the preview opens PhotoViewActivity with
 * the media path. The preview loads from the media path itself rather than from a thumbnail path.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;

import jp.wasabeef.glide.transformations.BlurTransformation;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.photo.MediaEntity;
import kr.pelvara.drugchat.photo.PhotoViewActivity;
import kr.pelvara.drugchat.utils.ViewUtils;

import rx.functions.Action0;

public class OtherImageBalloon extends BalloonLayout {

    @BindView(R.id.imageViewMessageOther)
    ImageView imageViewMessageOther;
    @BindView(R.id.textViewOtherImageReceivedAt)
    TextView textViewOtherImageReceivedAt;

    public OtherImageBalloon(View rootView, Action0 notifyDataSetChanged) {
        super(rootView, R.id.layoutMessageOtherImage, notifyDataSetChanged);
    }

    @Override
    public void loadView(Message message) {
        MediaEntity mediaEntity = message.getMediaEntity();
        // The height follows the image's aspect ratio: with `dpToPx` returning 360 px, an 800x1200
        // image gets 360*1200/800 = 540 px.
        float width = ViewUtils.dpToPx(180F);
        float height = width * mediaEntity.getHeight() / mediaEntity.getWidth();
        imageViewMessageOther.getLayoutParams().width = (int) width;
        imageViewMessageOther.getLayoutParams().height = (int) height;
        // Cancels any load still pending on this reused view before the new one starts.
        Glide.clear(imageViewMessageOther);
        Glide.with(layout.getContext())
                .load(mediaEntity.getPath())
                .asBitmap()
                .transform(new BlurTransformation(layout.getContext(), 25, 3))
                .into(imageViewMessageOther);
        SimpleDateFormat format = new SimpleDateFormat("a hh:mm");
        textViewOtherImageReceivedAt.setText(format.format(message.getSentAt()));
    }

    @Override
    boolean visible(Message.MessageType type) {
        return Message.MessageType.OTHER_IMAGE.equals(type);
    }

    @OnClick(R.id.imageViewMessageOther)
    void viewPhoto() {
        // Reads the path from the inherited `message` field, so it opens whichever message this
        // balloon holds when tapped.
        Intent intent = new Intent(layout.getContext(), PhotoViewActivity.class);
        intent.putExtra(PhotoViewActivity.KEY_PHOTO_PATH, message.getMediaEntity().getPath());
        layout.getContext().startActivity(intent);
    }
}
