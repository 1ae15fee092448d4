/*
 * Carries a page number, a page size and an optional other user id, with three constructors for
 * increasing levels of detail.
 */
package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 个人中心状态列表请求bean
 */
public class MyFeedListRequest {
    /**
     * Leaves otherUserId null.
     */
    public MyFeedListRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public MyFeedListRequest(int page, int pageSize, String otherUserId) {
        this.page = page;
        this.pageSize = pageSize;
        this.otherUserId = otherUserId;
    }

    private int page;
    private int pageSize;
    private String otherUserId;

    /**
     * Leaves pageSize at 0 and otherUserId null.
     */
    public MyFeedListRequest(int page) {
        this.page = page;
    }

}
