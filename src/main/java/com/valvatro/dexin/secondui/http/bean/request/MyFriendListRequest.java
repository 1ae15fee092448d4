/*
 * Holds page, pageSize and type as ints, set only through its single constructor.
 */
package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 我的朋友圈列表请求bean
 */
public class MyFriendListRequest {
    /**
     * The constructor never sets pageSize, so it stays 0.
     */
    public MyFriendListRequest(int page, int type) {
        this.page = page;
        this.type = type;
    }

    private int page;
    private int pageSize;
    private int type;

}
