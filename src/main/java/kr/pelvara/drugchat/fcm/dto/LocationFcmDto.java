/*
 * Push payload with the partner's coordinates. It is broadcast without a toast, and building its
 * chat message also stores those coordinates in UserContext.
 */
package kr.pelvara.drugchat.fcm.dto;

import java.util.Date;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.Message.MessageType;
import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.utils.DistanceUtils;
import lombok.Getter;

@Getter
public class LocationFcmDto extends AbstractFcmDto {

    private Double latitude;

    private Double longitude;

    @Override
    public Message getChatMessage() {
        // These writes happen on each getChatMessage call rather than in handle, so the stored
        // partner location changes only when a receiver builds the message.
        UserContext.setOtherLatitude(latitude);
        UserContext.setOtherLongitude(longitude);
        // Distance between the partner's coordinates and this user's stored position, which fills
        // the distance_stranger format.
        double distance = DistanceUtils.distance(latitude, longitude, UserContext.getLatitude(), UserContext.getLongitude());
        return Message.builder()
                .content(String.format(Common.getString(R.string.distance_stranger), distance))
                .type(MessageType.SYSTEM)
                .sentAt(new Date()).build();
    }
}
