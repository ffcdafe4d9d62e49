/*
 * Maps each push message type name to the payload class its JSON is parsed into. handle
 * deserializes the JSON with Gson into that class and passes the payload an Intent whose action is
 * the constant's name, so receivers can filter local broadcasts by message type.
 */
package kr.pelvara.drugchat.fcm;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import kr.pelvara.drugchat.fcm.dto.AbstractFcmDto;
import kr.pelvara.drugchat.fcm.dto.AudioMessageFcmDto;
import kr.pelvara.drugchat.fcm.dto.ConnectFcmDto;
import kr.pelvara.drugchat.fcm.dto.DisconnectFcmDto;
import kr.pelvara.drugchat.fcm.dto.ImageMessageFcmDto;
import kr.pelvara.drugchat.fcm.dto.ImageTimeoutMessageFcmDto;
import kr.pelvara.drugchat.fcm.dto.LocationFcmDto;
import kr.pelvara.drugchat.fcm.dto.NoticeFcmDto;
import kr.pelvara.drugchat.fcm.dto.TextMessageFcmDto;
import kr.pelvara.drugchat.fcm.dto.TypingFcmDto;
import kr.pelvara.drugchat.fcm.dto.VideoMessageFcmDto;
import kr.pelvara.drugchat.utils.StringUtils;

public enum FcmType {

    CONNECT(ConnectFcmDto.class),

    DISCONNECT(DisconnectFcmDto.class),

    MESSAGE(TextMessageFcmDto.class),

    IMAGE_MESSAGE(ImageMessageFcmDto.class),

    AUDIO_MESSAGE(AudioMessageFcmDto.class),

    VIDEO_MESSAGE(VideoMessageFcmDto.class),

    TYPING(TypingFcmDto.class),

    IMAGE_TIMEOUT_MESSAGE(ImageTimeoutMessageFcmDto.class),

    LOCATION(LocationFcmDto.class),

    NOTICE(NoticeFcmDto.class);

    /**
     * Set for every declared constant, so the null check in handle never rejects a declared type.
     */
    private Class<? extends AbstractFcmDto> typeClass;

    FcmType(Class<? extends AbstractFcmDto> typeClass) {
        this.typeClass = typeClass;
    }

    public void handle(Context context, String json) {
        // Null or empty JSON is dropped without any broadcast.
        if (typeClass != null && !StringUtils.isEmpty(json)) {
            AbstractFcmDto fcmDto = new Gson().fromJson(json, typeClass);
            if (fcmDto != null) {
                // The action is the constant name, for example IMAGE_MESSAGE; the payload decides
                // whether this intent is actually broadcast.
                fcmDto.handle(context, new Intent(name()));
            }
        }
    }
}
