/*
 * Shows a video message from another participant as a blurred thumbnail, sized to the video's
 * aspect ratio, along with its send time; visible admits only OTHER_VIDEO. Tapping the thumbnail
 * asks the system to open the media path in any app that handles video.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.content.Intent;
import android.net.Uri;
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
import kr.pelvara.drugchat.utils.ViewUtils;

import rx.functions.Action0;

public class OtherVideoBalloon extends BalloonLayout {
    @BindView(R.id.imageViewVideoMessageOther)
    ImageView imageViewVideoMessageOther;

    @BindView(R.id.textViewOtherVideoReceivedAt)
    TextView textViewOtherVideoReceivedAt;

    public OtherVideoBalloon(View parentView, Action0 notifyDataSetChanged) {
        super(parentView, R.id.layoutMessageOtherVideo, notifyDataSetChanged);
    }

    @Override
    public void loadView(Message message) {
        MediaEntity mediaEntity = message.getMediaEntity();

        float width = ViewUtils.dpToPx(180);
        // Keeps the media's aspect ratio at a fixed width: for 1920x1080 media and a width of 540
        // px, height is 540*1080/1920 = 303.75, which the int cast below truncates to 303.
        float height = width * mediaEntity.getHeight() / mediaEntity.getWidth();

        imageViewVideoMessageOther.getLayoutParams().width = (int) width;
        imageViewVideoMessageOther.getLayoutParams().height = (int) height;

        // Cancels any load still pending on this reused ImageView, so an older thumbnail cannot
        // arrive late and replace the new one.
        Glide.clear(imageViewVideoMessageOther);
        Glide.with(layout.getContext())
            .load(mediaEntity.getThumbPath())
            .asBitmap()
            .transform(new BlurTransformation(layout.getContext(), 25, 3))
            .into(imageViewVideoMessageOther);

        SimpleDateFormat dateFormat = new SimpleDateFormat("a hh:mm");
        textViewOtherVideoReceivedAt.setText(dateFormat.format(message.getSentAt()));
    }

    @Override
    boolean visible(Message.MessageType messageType) {
        return Message.MessageType.OTHER_VIDEO.equals(messageType);
    }

    @OnClick(R.id.imageViewVideoMessageOther)
    void viewVideo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(message.getMediaEntity().getPath());
        // setDataAndType sets the URI and the MIME type together, since setData alone would clear
        // the type. The video wildcard lets any video player answer.
        intent.setDataAndType(uri, "video/*");
        layout.getContext().startActivity(intent);
    }
}
