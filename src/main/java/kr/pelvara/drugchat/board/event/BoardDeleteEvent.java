/*
 * Carries the id of a deleted board post, set once in the constructor with no setter.
 */
package kr.pelvara.drugchat.board.event;

import java.beans.ConstructorProperties;

/**
 * 게시글이 삭제 되었다는 Event
 */

public class BoardDeleteEvent {

    private Long boardId = null;

    @ConstructorProperties("boardId") public BoardDeleteEvent(Long boardId) {
        this.boardId = boardId;
    }

    public Long getBoardId() { return boardId; }

}
