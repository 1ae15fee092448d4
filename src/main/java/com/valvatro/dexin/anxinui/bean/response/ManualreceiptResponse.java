package com.valvatro.dexin.anxinui.bean.response;

/**
 * Answer to confirming receipt of a flash-sale order by hand.
 */
public class ManualreceiptResponse {

    private int code;

    /**
     * An int, so a missing code reads as 0.
     */
    public int getCode() {
        return code;
    }
}
