/*
 * Holds one board post as shown in the list, with Lombok generating accessors, equals, hashCode
 * and toString.
 */
package kr.pelvara.drugchat.board;

import java.util.Date;

import kr.pelvara.drugchat.utils.StringUtils;
import lombok.Data;

@Data
public class BoardDto {

    private Long boardId;
    private String title;
    private String countryCode;
    private String writerUniqueKey;
    private String message;
    private String nickName;
    private Integer viewCount;
    private Integer replyCount;
    private Integer likeCount;
    private String type;
    private Boolean myBoard;
    private Boolean liked;
    private Boolean admin;
    private Date createdAt;

    public String getName() {

        // When StringUtils.isNotEmpty rejects nickName, the first seven characters of
        // writerUniqueKey are used, so that key must be non-null and at least seven characters
        // long or substring throws.
        return StringUtils.isNotEmpty(nickName) ? nickName : writerUniqueKey.substring(0, 7);
    }
}
