package com.valvatro.dexin.anxinui.bean.request;

/**
 * Refund application for one trade, with the reason the user gave.
 */
public class RefundRequest {

    private String trade_no;
    private String reason;

    /**
     * Both are strings, so passing reason and trade_no in the wrong order compiles unnoticed.
     */
    public RefundRequest(String trade_no, String reason) {
        this.trade_no = trade_no;
        this.reason = reason;
    }
}
