/*
 * Holds an optional type String with page and page_num ints, set only by its constructors.
 */
package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 收益请求
 */
public class ProfitRequest {

    private String type;
    private int page;
    private int page_num;

    /**
     * Leaves type null.
     */
    public ProfitRequest(int page, int page_num) {
        this.page = page;
        this.page_num = page_num;
    }

    public ProfitRequest(String type, int page, int page_num) {
        this.type = type;
        this.page = page;
        this.page_num = page_num;
    }
}
