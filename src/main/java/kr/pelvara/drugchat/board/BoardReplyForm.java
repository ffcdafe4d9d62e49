/*
 * Carries the board id, message text and reply time sent when posting a reply.
 */
package kr.pelvara.drugchat.board;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BoardReplyForm {
    private Long boardId;
    private String message;
    private Date replyAt;
}
