/*
 * Push payload for a text message from the partner: the same text serves as the background toast
 * and as the content of an OTHER_TEXT chat entry.
 */
package kr.pelvara.drugchat.fcm.dto;

import java.util.Date;

import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.Message.MessageType;
import lombok.Getter;

@Getter
public class TextMessageFcmDto extends AbstractFcmDto {

    private String message;

    @Override
    protected String getNotificationMessage() {
        // A null message means the base handle shows no toast.
        return message;
    }

    @Override
    public Message getChatMessage() {
        return Message.builder()
                .content(message)
                .sentAt(new Date())
                .type(MessageType.OTHER_TEXT).build();
    }
}
