/*
 * Push payload for an image: the toast shows a fixed image label, and the chat entry is an
 * OTHER_IMAGE message whose media entity carries the image URL and its dimensions.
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
public class ImageMessageFcmDto extends AbstractFcmDto {

    private String imageFullUrl;

    /**
     * Width and height are boxed, so Gson leaves them null when the payload omits them, and they
     * reach the media entity unchanged.
     */
    private Integer width;

    private Integer height;

    @Override
    protected String getNotificationMessage() {
        return Common.getString(R.string.image_message);
    }

    @Override
    public Message getChatMessage() {
        MediaEntity mediaEntity = MediaEntity.builder()
                .path(imageFullUrl)
                .width(width)
                .height(height).build();
        return Message.builder()
                .mediaEntity(mediaEntity)
                .sentAt(new Date())
                .type(MessageType.OTHER_IMAGE).build();
    }
}
