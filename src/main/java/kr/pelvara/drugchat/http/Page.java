/*
 * Holds one page of results: a content list plus two Boolean flags about whether more items
 * follow.
 */
package kr.pelvara.drugchat.http;

import java.util.List;

public class Page<T> {

    private List<T> content;
    private Boolean hasMore;
    private Boolean last;

    public List<T> getContent() {
        return content;
    }

    public Boolean getLast() {
        return last;
    }

    public Boolean getHasMore() {
        return hasMore;
    }
}
