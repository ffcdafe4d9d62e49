package kr.pelvara.drugchat.chatting;

import java.util.Date;

import kr.pelvara.drugchat.photo.MediaEntity;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * 채팅 메시지를 관리하는 모델
 */

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Getter
@Setter
public class Message implements Comparable<Message> {

    public enum MessageType {
        ME_TEXT,
        OTHER_TEXT,

        ME_IMAGE,
        OTHER_IMAGE,

        ME_AUDIO,
        OTHER_AUDIO,

        ME_VIDEO,
        OTHER_VIDEO,

        SYSTEM,

        // Timeout 은 아래와 같다
        ME_IMAGE_TIME_OUT,
        OTHER_IMAGE_TIME_OUT,

        UNKNOWN
    }

    @Setter private String content;

    @Setter private MediaEntity mediaEntity;

    @Setter private MessageType type;

    @Setter private boolean progress = false;

    @Setter private boolean error = false;

    @Setter private Date sentAt;

    @Setter private long timeout;

    private long viewAt;

    /**
     * Messages with no error and a sentAt order by sentAt and come before any message that has an
     * error or no sentAt; those rank equal among themselves, so they keep their order.
     */
    @Override public int compareTo(Message another) {

        if (!error && sentAt != null) {
            if (another.isError() || another.getSentAt() == null) {
                return -1;
            }

            return sentAt.compareTo(another.getSentAt());
        }

        return another.isError() || another.getSentAt() == null ? 0 : 1;
    }

    /**
     * Sent means neither in progress nor failed; both flags are false by default, so a new message
     * counts as sent.
     */
    public boolean isSent() {
        return !progress && !error;
    }
}
