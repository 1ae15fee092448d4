package com.valvatro.dexin.anxinui.bean.request;

/**
 * Starts an Alipay payment for flash-sale orders; order_ids is one string built by the caller.
 */
public class RushAliPayRequest {

    private String order_ids;
    private String user_id;
    private String type;

    /**
     * All three are strings in the order order ids, user id, type. A swap still compiles.
     */
    public RushAliPayRequest(String order_ids, String user_id, String type) {
        this.order_ids = order_ids;
        this.user_id = user_id;
        this.type = type;
    }
}
