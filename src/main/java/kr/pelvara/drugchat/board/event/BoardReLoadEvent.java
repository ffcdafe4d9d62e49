package kr.pelvara.drugchat.board.event;

/**
 * 게시글이 다시 리로드 되야 한다.
 */

public class BoardReLoadEvent {

    /**
     * Carries no data; receiving the event is itself the reload signal.
     */
    public BoardReLoadEvent() {

    }

}
