/*
 * Wraps one String field p, set only through the constructor.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class My_OrderList {
    private String p;

    public My_OrderList(String p) {
        this.p = p;
    }
}
