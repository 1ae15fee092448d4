/*
 * Three strings are set once by the constructor and never changed; nothing reads them back, so
 * they exist only to be sent as the request's fields.
 */
package com.valvatro.dexin.anxinui.bean.request;

/**
 * Creates a WeChat payment for a flash-sale order.
 */
public class RushWxPayRequest {

    private String increment_id;
    private String order_id;
    private String total_amount;

    public RushWxPayRequest(String increment_id, String order_id, String total_amount) {
        this.increment_id = increment_id;
        this.order_id = order_id;
        this.total_amount = total_amount;
    }
}
