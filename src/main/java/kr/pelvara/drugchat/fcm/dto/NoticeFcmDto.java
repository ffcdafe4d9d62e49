/*
 * Notice payload that is accepted from any sender and never toasted. Its message text becomes a
 * SYSTEM chat entry, while countryCode is only exposed through its getter.
 */
package kr.pelvara.drugchat.fcm.dto;

import java.util.Date;

import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.Message.MessageType;
import lombok.Getter;

@Getter
public class NoticeFcmDto extends AbstractFcmDto {

    private String countryCode;

    private String message;

    @Override
    public Message getChatMessage() {
        return Message.builder()
                .content(message)
                .type(MessageType.SYSTEM)
                .sentAt(new Date())
                .build();
    }
}
