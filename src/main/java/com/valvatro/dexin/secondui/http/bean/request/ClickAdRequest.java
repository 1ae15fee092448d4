/*
 * Wraps one ad id, fixed at construction and readable through getId.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class ClickAdRequest {

    private String id;

    public ClickAdRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
