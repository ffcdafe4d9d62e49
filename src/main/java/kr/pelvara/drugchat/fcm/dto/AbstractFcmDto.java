/*
 * Base payload for push messages parsed from JSON. handle filters by sender, rebroadcasts the
 * payload locally under the intent action chosen by FcmType, and for chat content shows a toast
 * while the app is in the background. Subclasses add their own fields and override
 * getNotificationMessage for the toast text and getChatMessage for the Message shown in the chat.
 */
package kr.pelvara.drugchat.fcm.dto;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.widget.Toast;

import java.io.Serializable;
import java.util.Date;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.Message.MessageType;
import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.common.RanchatApplication;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.utils.StringUtils;
import kr.pelvara.drugchat.utils.ViewUtils;

import lombok.Getter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Getter
public class AbstractFcmDto implements Serializable {

    /**
     * Sender token from the payload, compared with the other token in UserContext; ConnectFcmDto
     * stores its own value there before this comparison runs.
     */
    private String fromToken;

    public void handle(Context context, Intent intent) {
        // Notices are always accepted; everything else only from the current chat partner
        if (this instanceof NoticeFcmDto || StringUtils.isEquals(fromToken, UserContext.getOtherToken())) {
            // The payload itself travels as a Serializable extra, so receivers read it back under
            // the key fcmDto.
            intent.putExtra("fcmDto", this);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            // Typing, location and notice payloads are broadcast but never produce a toast.
            if (this instanceof TypingFcmDto || this instanceof LocationFcmDto || this instanceof NoticeFcmDto) {
                return;
            }

            String message = getNotificationMessage();
            // A null text, as returned by this base class and by subclasses that do not override
            // it, skips the toast. The emission is moved to the main thread because the toast is
            // built and shown inside the subscriber.
            if (message != null && ((RanchatApplication) context.getApplicationContext()).isBackground()) {
                Observable.just(message).observeOn(AndroidSchedulers.mainThread()).subscribe(text -> {
                    Toast toast = Toast.makeText(Common.getMainContext(), Common.getString(R.string.stranger) + ": " + text, Toast.LENGTH_LONG);
                    // Offsets the toast from the top by a quarter of the screen height, for
                    // example 480 pixels on a 1920-pixel-high screen.
                    int y = ViewUtils.getScreenHeight() / 4;
                    toast.setGravity(Gravity.TOP, 0, y);
                    toast.show();
                });
            }
        }
    }

    protected String getNotificationMessage() {
        return null;
    }

    public Message getChatMessage() {
        return Message.builder().type(MessageType.UNKNOWN).sentAt(new Date()).build();
    }
}
