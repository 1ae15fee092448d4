/*
 * Paging request with page and pageSize ints fixed at construction; zero or negative values are
 * not checked.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class RankReq {

    private int page;
    private int pageSize;

    public RankReq(int page, int pageSize) {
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
