/*
 * Wraps one increment_id String, set by the constructor and readable or replaceable through its
 * getter and setter.
 */
package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 微信支付请求bean
 */
public class StartWXPayRequest {
    private String increment_id;

    public String getIncrement_id() {
        return increment_id;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    public StartWXPayRequest(String increment_id) {
        this.increment_id = increment_id;
    }
}
