/*
 * Carries a board post id and replyAdjustCount, set only by the constructor; like the other board
 * events it offers getters and no setters.
 */
package kr.pelvara.drugchat.board.event;

import java.beans.ConstructorProperties;

/**
 * 댓글 개수 변경 되었다는 Event
 */

public class BoardReplyRefreshEvent {

    private Long boardId;

    private Integer replyAdjustCount;

    @ConstructorProperties({"boardId", "replyAdjustCount"}) public BoardReplyRefreshEvent(Long boardId, Integer replyAdjustCount) {
        this.boardId = boardId;
        this.replyAdjustCount = replyAdjustCount;
    }

    public Long getBoardId() { return boardId; }

    public Integer getReplyAdjustCount() {
        return replyAdjustCount;
    }
}
