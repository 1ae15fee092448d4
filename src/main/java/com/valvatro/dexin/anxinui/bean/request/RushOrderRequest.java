package com.valvatro.dexin.anxinui.bean.request;

/**
 * Two-string request shared by placing a flash-sale order (pin id, user id) and confirming receipt
 * (order id, order number): the values travel under the pin_id and user_id keys in both cases.
 */
public class RushOrderRequest {

    private String pin_id;
    private String user_id;

    /**
     * When confirming receipt, the order id goes into pin_id and the order number into user_id.
     */
    public RushOrderRequest(String pin_id, String user_id) {
        this.pin_id = pin_id;
        this.user_id = user_id;
    }
}
