/*
 * Holds one board reply for display, and getName picks the label to show for its writer.
 */
package kr.pelvara.drugchat.board;

import java.util.Date;

import kr.pelvara.drugchat.utils.StringUtils;
import lombok.Data;

@Data
public class BoardReplyDto {
    private Long boardReplyId;
    private String writerCountryCode;
    private String writerUniqueKey;
    private String nickName;
    private Boolean myReply;
    private Boolean admin;
    private String message;
    private Date createdAt;

    public String getName() {
        // Without a nickname, the label is the first seven characters of the writer's unique key.
        return StringUtils.isNotEmpty(nickName) ? nickName : writerUniqueKey.substring(0, 7);
    }
}
