/*
 * Holds a page number and a page size for a paged list. Both are set once in the constructor, with
 * no bounds checks.
 */
package com.valvatro.dexin.secondui.bean.request;

public class GetRecommendRequest {

    private int page;
    private int pageSize;

    public GetRecommendRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
