/*
 * Carries a user's nickname and a changeable flag. The nickname getter falls back to the first
 * seven characters of the user's unique key whenever the stored nickname is null or empty.
 */
package kr.pelvara.drugchat.user;

import java.io.Serializable;

import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.utils.StringUtils;

import lombok.Data;

@Data
public class UserDto implements Serializable {
    private String nickName;
    private Boolean changeable;

    public String getNickName() {
        return StringUtils.isNotEmpty(nickName) ? nickName : UserContext.getUserUniqueKey().substring(0, 7);
    }
}
