/*
 * Carries a board post id and likeAdjustCount, both fixed at construction; @ConstructorProperties
 * names the constructor parameters after the getter properties for bean-based tools.
 */
package kr.pelvara.drugchat.board.event;

import java.beans.ConstructorProperties;

/**
 * 게시글의 좋아요가 변경 되었다는 Event
 */

public class BoardLikeCountRefreshEvent {

    private Long boardId;

    private Integer likeAdjustCount;

    @ConstructorProperties({"boardId", "likeAdjustCount"}) public BoardLikeCountRefreshEvent(Long boardId, Integer likeAdjustCount) {
        this.boardId = boardId;
        this.likeAdjustCount = likeAdjustCount;
    }

    public Long getBoardId() {
        return boardId;
    }

    public Integer getLikeAdjustCount() {
        return likeAdjustCount;
    }

}
