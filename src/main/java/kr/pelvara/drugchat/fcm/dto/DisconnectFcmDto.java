/*
 * Push payload for the partner leaving. It has no fields of its own, becomes a SYSTEM message with
 * the fixed stranger_out text, and shows no background toast.
 */
package kr.pelvara.drugchat.fcm.dto;

import java.util.Date;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.Message.MessageType;
import kr.pelvara.drugchat.common.Common;

public class DisconnectFcmDto extends AbstractFcmDto {

    @Override
    public Message getChatMessage() {
        return Message.builder()
                .content(Common.getString(R.string.stranger_out))
                .sentAt(new Date())
                .type(MessageType.SYSTEM).build();
    }
}
