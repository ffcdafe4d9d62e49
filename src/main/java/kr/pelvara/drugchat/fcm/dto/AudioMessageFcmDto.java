/*
 * Push payload for a voice message: the toast shows a fixed voice message label rather than any
 * content, and the chat entry is an OTHER_AUDIO message whose media path is the audio URL from the
 * payload.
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
public class AudioMessageFcmDto extends AbstractFcmDto {

    private String audioFullUrl;

    @Override
    protected String getNotificationMessage() {
        return Common.getString(R.string.voice_message);
    }

    @Override
    public Message getChatMessage() {
        MediaEntity mediaEntity = MediaEntity.builder()
                .path(audioFullUrl)
                .build();

        // sentAt is the moment the message is built on this device, not a time carried in the
        // payload.
        return Message.builder()
                .mediaEntity(mediaEntity)
                .sentAt(new Date())
                .type(MessageType.OTHER_AUDIO).build();
    }
}
