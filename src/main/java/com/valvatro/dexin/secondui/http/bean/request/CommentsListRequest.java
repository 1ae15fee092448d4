/*
 * Carries a feed id with a page number and page size, filled only through its constructors.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class CommentsListRequest {

    public CommentsListRequest(String feedId, int page, int pageSize) {
        this.feedId = feedId;
        this.page = page;
        this.pageSize = pageSize;
    }

    private String feedId;
    private int page;
    private int pageSize;

    /**
     * Leaves page and pageSize at 0 when only the feed id is given.
     */
    public CommentsListRequest(String feedId) {
        this.feedId = feedId;
    }

}
