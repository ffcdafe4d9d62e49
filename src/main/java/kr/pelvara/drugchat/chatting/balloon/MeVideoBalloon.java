/*
 * Shows an outgoing video message in the chat list and reports itself visible only for ME_VIDEO
 * messages. `loadView` sizes and fills the thumbnail and toggles the send-state indicators. Two
 * click handlers retry a failed send or open the video in an external player. Both handlers act on
 * the inherited `message` field, not on the argument `loadView` received. They reuse the refresh
 * action given to the constructor to redraw the list after changing state.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.content.Intent;
import android.net.Uri;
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
import kr.pelvara.drugchat.utils.ViewUtils;

import rx.functions.Action0;

public class MeVideoBalloon extends BalloonLayout {

    @BindView(R.id.imageViewThumbnailMessageMe)
    ImageView imageViewThumbnailMessageMe;
    @BindView(R.id.progressVideoMessage)
    ProgressBar progressVideoMessage;
    @BindView(R.id.imageViewVideoError)
    ImageView imageViewVideoError;
    @BindView(R.id.textViewVideoSentAt)
    TextView textViewVideoSentAt;

    public MeVideoBalloon(View rootView, Action0 notifyDataSetChanged) {
        super(rootView, R.id.layoutMessageMeVideo, notifyDataSetChanged);
    }

    @Override
    boolean visible(Message.MessageType type) {
        return Message.MessageType.ME_VIDEO.equals(type);
    }

    @Override
    public void loadView(Message message) {
        MediaEntity mediaEntity = message.getMediaEntity();
        // The thumbnail is a fixed 180 dp wide and keeps the media's aspect ratio; for a 1280x720
        // video with `dpToPx` giving 360 px, the height is 360*720/1280 = 202.5, cast to 202 px.
        float width = ViewUtils.dpToPx(180F);
        float height = width * mediaEntity.getHeight() / mediaEntity.getWidth();
        imageViewThumbnailMessageMe.getLayoutParams().width = (int) width;
        imageViewThumbnailMessageMe.getLayoutParams().height = (int) height;
        // Clearing first cancels any load still pending for this view, so an image requested for
        // an earlier message cannot land on this one.
        Glide.clear(imageViewThumbnailMessageMe);
        Glide.with(layout.getContext())
                .load(mediaEntity.getThumbPath())
                .asBitmap()
                .into(imageViewThumbnailMessageMe);
        progressVideoMessage.setVisibility(message.isProgress() ? View.VISIBLE : View.GONE);
        imageViewVideoError.setVisibility(message.isError() ? View.VISIBLE : View.GONE);
        // The time appears only when neither flag is set; a message with both flags set shows the
        // spinner and the error icon together, with no time.
        boolean sentSuccess = !(message.isProgress() || message.isError());
        textViewVideoSentAt.setVisibility(sentSuccess ? View.VISIBLE : View.GONE);
        if (sentSuccess) {
            // The pattern "a hh:mm" prints the AM/PM marker and then a 12-hour clock; in an
            // English locale, 14:05 becomes "PM 02:05".
            SimpleDateFormat format = new SimpleDateFormat("a hh:mm");
            textViewVideoSentAt.setText(format.format(message.getSentAt()));
        }
    }

    @OnClick(R.id.imageViewVideoError)
    void retryMessage() {
        // The flags are switched and the list refreshed before sending, so the spinner replaces
        // the error icon at once; the same refresh action is passed as both of the last two
        // arguments.
        message.setProgress(true);
        message.setError(false);
        notifyDataSetChanged.call();
        MessageUtils.sendVideoMessage(layout.getContext(), message, notifyDataSetChanged, notifyDataSetChanged);
    }

    @OnClick(R.id.imageViewThumbnailMessageMe)
    void viewVideo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(message.getMediaEntity().getPath());
        // `setDataAndType` sets both values together, because calling `setData` and then `setType`
        // would clear the URI (each clears the other).
        intent.setDataAndType(uri, "video/*");
        layout.getContext().startActivity(intent);
    }

}
