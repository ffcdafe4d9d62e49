/*
 * Typing indicator payload; getChatMessage returns null, so no chat entry is created for it.
 */
package kr.pelvara.drugchat.fcm.dto;

import kr.pelvara.drugchat.chatting.Message;

public class TypingFcmDto extends AbstractFcmDto {

    @Override
    public Message getChatMessage() {
        return null;
    }
}
