/*
 * Push payload for an image with a timeout. It carries the same URL and dimensions as a plain
 * image message plus a timeout value and produces an OTHER_IMAGE_TIME_OUT message, and its toast
 * reuses the image label.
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
public class ImageTimeoutMessageFcmDto extends AbstractFcmDto {

    /**
     * Copied as is into the Message and left null when the payload has no timeout entry.
     */
    private Long timeout;

    private String imageFullUrl;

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
                .timeout(timeout)
                .sentAt(new Date())
                .type(MessageType.OTHER_IMAGE_TIME_OUT).build();
    }
}
