/*
 * Request body for sending a text message, built through its Lombok builder.
 */
package kr.pelvara.drugchat.chatting.http;

import lombok.Builder;

@Builder
public class ChatForm {
    private String fcmMeToken;
    private String fcmOtherToken;
    private String message;
    private String otherClientType;
}
