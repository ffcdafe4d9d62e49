/*
 * Shows chat messages in rows where each row holds one balloon object per message kind, all built
 * from the same row view. getLayoutResource, bindView and loadView override the base adapter's
 * hooks: bindView wraps a row view in a Holder, and loadView passes that row's message to every
 * balloon in it. Each balloon also gets a callback to this adapter's notifyDataSetChanged, which
 * sorts the data list with Message.compareTo before redrawing. A balloon can therefore trigger a
 * re-sort and redraw of the whole list.
 */
package kr.pelvara.drugchat.chatting;

import android.content.Context;
import android.view.View;

import java.util.Collections;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.balloon.BalloonLayout;
import kr.pelvara.drugchat.chatting.balloon.MeAudioBalloon;
import kr.pelvara.drugchat.chatting.balloon.MeImageBalloon;
import kr.pelvara.drugchat.chatting.balloon.MeImageTimeoutBalloon;
import kr.pelvara.drugchat.chatting.balloon.MeTextBalloon;
import kr.pelvara.drugchat.chatting.balloon.MeVideoBalloon;
import kr.pelvara.drugchat.chatting.balloon.OtherAudioBalloon;
import kr.pelvara.drugchat.chatting.balloon.OtherImageBalloon;
import kr.pelvara.drugchat.chatting.balloon.OtherImageTimeoutBalloon;
import kr.pelvara.drugchat.chatting.balloon.OtherTextBalloon;
import kr.pelvara.drugchat.chatting.balloon.OtherVideoBalloon;
import kr.pelvara.drugchat.chatting.balloon.SystemBalloon;
import kr.pelvara.drugchat.chatting.balloon.UnknownBalloon;
import kr.pelvara.drugchat.common.RanchatBaseAdapter;

import rx.functions.Action0;

public class ChattingAdapter extends RanchatBaseAdapter<Message, ChattingAdapter.Holder> {

    public ChattingAdapter(Context context) {
        super(context);
    }

    /**
     * Each Holder builds all twelve balloons from a view of this one layout.
     */
    @Override public int getLayoutResource() {
        return R.layout.row_chatting;
    }

    @Override public Holder bindView(View v, int position) {
        return new Holder(v);
    }

    @Override public void loadView(Holder viewHolder, Message obj, int position) {
        // All twelve balloons of the row receive the same message, and no type check happens here,
        // so a new balloon must be built in Holder and called here too.
        viewHolder.meText.process(obj);
        viewHolder.otherText.process(obj);
        viewHolder.meImage.process(obj);
        viewHolder.otherImage.process(obj);
        viewHolder.meTimeoutImage.process(obj);
        viewHolder.otherTimeoutImage.process(obj);
        viewHolder.meAudio.process(obj);
        viewHolder.otherAudio.process(obj);
        viewHolder.meVideo.process(obj);
        viewHolder.otherVideo.process(obj);

        viewHolder.system.process(obj);
        viewHolder.unknown.process(obj);
    }

    @Override public void notifyDataSetChanged() {
        // Collections.sort is stable and uses Message.compareTo. Messages with no error and with a
        // sentAt come first, ordered by time, and the rest follow in their existing order.
        // Example: sent at 10:01, failed, sent at 10:00 becomes 10:00, 10:01, failed.
        Collections.sort(getDataList());
        super.notifyDataSetChanged();
    }

    /**
     * 각각의 View 들은 Reactive 하기 때문에 해당 View 들이 필요에 의해 변경되었을 때 데이터에 변경사항이 있을 수 있기 때문에
     * 다시 해당 데이터를 Parsing 해야 한다.
     * 이를 위해 Collections.sort(getDataList()); 를 실행 하고
     * 데이터 변경사항이 있으면 다시 로드를 하기 위해 super.notifyDataSetChanged(); 를 실행
     */
    class Holder {
        BalloonLayout meText;
        BalloonLayout otherText;
        BalloonLayout meImage;
        BalloonLayout otherImage;
        BalloonLayout meTimeoutImage;
        BalloonLayout otherTimeoutImage;
        BalloonLayout meAudio;
        BalloonLayout otherAudio;
        BalloonLayout meVideo;
        BalloonLayout otherVideo;

        BalloonLayout system;
        BalloonLayout unknown;

        Holder(View layout) {
            // Holder is an inner class, so this lambda calls the adapter's own override rather
            // than the base one, and every balloon's callback sorts the list before redrawing.
            Action0 notifyDataSetChanged = () -> notifyDataSetChanged();

            // 각각의 Layout 들을 가져 온다.
            meText = new MeTextBalloon(layout, notifyDataSetChanged);
            otherText = new OtherTextBalloon(layout, notifyDataSetChanged);

            meImage = new MeImageBalloon(layout, notifyDataSetChanged);
            otherImage = new OtherImageBalloon(layout, notifyDataSetChanged);

            meTimeoutImage = new MeImageTimeoutBalloon(layout, notifyDataSetChanged);
            otherTimeoutImage = new OtherImageTimeoutBalloon(layout, notifyDataSetChanged);

            meAudio = new MeAudioBalloon(layout, notifyDataSetChanged);
            otherAudio = new OtherAudioBalloon(layout, notifyDataSetChanged);

            meVideo = new MeVideoBalloon(layout, notifyDataSetChanged);
            otherVideo = new OtherVideoBalloon(layout, notifyDataSetChanged);

            system = new SystemBalloon(layout, notifyDataSetChanged);
            unknown = new UnknownBalloon(layout, notifyDataSetChanged);
        }
    }
}
