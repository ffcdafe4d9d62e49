/*
 * Push payload announcing a new chat partner. Before the common handling, it records the sender
 * token and client type as the other party in UserContext. Because of this, the sender check in
 * the base handle passes for this payload and for later ones from the same sender.
 */
package kr.pelvara.drugchat.fcm.dto;

import android.content.Context;
import android.content.Intent;

import java.util.Date;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.Message.MessageType;
import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.utils.LocaleUtils;
import lombok.Getter;

@Getter
public class ConnectFcmDto extends AbstractFcmDto {

    private String clientType;
    private String countryCode;

    @Override
    public void handle(Context context, Intent intent) {
        // Must run before super.handle, because the base sender check compares against this stored
        // token.
        UserContext.setOtherToken(getFromToken());
        UserContext.setOtherClientType(getClientType());
        super.handle(context, intent);
    }

    @Override
    public Message getChatMessage() {
        // Fills the stranger_in format with the display name of the partner's country, derived
        // from countryCode.
        return Message.builder()
                .content(String.format(Common.getString(R.string.stranger_in), LocaleUtils.getDisplayCountry(countryCode)))
                .type(MessageType.SYSTEM)
                .sentAt(new Date()).build();
    }
}
