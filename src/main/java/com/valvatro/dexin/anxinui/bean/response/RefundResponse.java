package com.valvatro.dexin.anxinui.bean.response;

/**
 * Answer to a flash-sale refund application.
 */
public class RefundResponse {

    private int code;

    /**
     * An int, so a missing code reads as 0.
     */
    public int getCode() {
        return code;
    }
}
