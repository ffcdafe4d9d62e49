/*
 * Push payload for a video: the toast shows a fixed video label, and the chat entry is an
 * OTHER_VIDEO message whose media entity holds the video URL, its thumbnail URL and its
 * dimensions.
 */
package kr.pelvara.drugchat.fcm.dto;

import java.util.Date;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.Message.MessageType;
import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.photo.MediaEntity;
import lombok.Getter;

@Getter
public class VideoMessageFcmDto extends AbstractFcmDto {

    private String videoFullUrl;

    /**
     * Passed to the media entity as thumbPath, next to the video URL as path.
     */
    private String videoThumbFullUrl;

    private Integer width;

    private Integer height;

    @Override
    protected String getNotificationMessage() {
        return Common.getString(R.string.video_message);
    }

    @Override
    public Message getChatMessage() {
        MediaEntity mediaEntity = MediaEntity.builder()
                .path(videoFullUrl)
                .thumbPath(videoThumbFullUrl)
                .width(width)
                .height(height).build();

        return Message.builder()
                .mediaEntity(mediaEntity)
                .sentAt(new Date())
                .type(MessageType.OTHER_VIDEO).build();
    }
}
