/*
 * Request body for the chat disconnect call, built through its Lombok builder.
 */
package kr.pelvara.drugchat.chatting.http;

import lombok.Builder;

@Builder
public class DisconnectForm {
    private String uuid;
    private String otherToken;
    private String meToken;
    private String otherClientType;
}
