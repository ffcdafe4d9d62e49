/*
 * Request body for the chat connect call, built through its Lombok builder.
 */
package kr.pelvara.drugchat.chatting.http;

import lombok.Builder;

@Builder
public class ConnectForm {
    private String uuid;
    private String fcmToken;
    private int versionCode;
    private String myClientType;
    private String languageCode;
}
