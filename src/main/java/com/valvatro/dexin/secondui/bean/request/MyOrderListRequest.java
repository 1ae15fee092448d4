/*
 * Pairs the statues and offset strings for an order list query. Both are fixed at construction.
 */
package com.valvatro.dexin.secondui.bean.request;

public class MyOrderListRequest {

    private String statues;
    private String offset;

    public MyOrderListRequest(String statues, String offset) {
        this.statues = statues;
        this.offset = offset;
    }
}
