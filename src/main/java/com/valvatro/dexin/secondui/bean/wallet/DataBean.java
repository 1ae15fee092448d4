/*
 * Holds one withdrawal record as read-only text fields and implements Serializable, so the whole
 * record can be handed from the list to another screen.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.io.Serializable;

/**
 * One withdrawal record, in the list and in the details screen.
 */
public class DataBean implements Serializable {

    private String id;
    private String card_name;
    private String short_card_num;
    private String withdraw_at;
    /**
     * All amounts are text, so any arithmetic on them needs parsing first.
     */
    private String withdraw_pay_money;
    private String withdraw_money;
    private String withdraw_cash;
    /**
     * Status is text, not a number, so compare it as a string.
     */
    private String status;
    /**
     * Null unless the answer carries a reason.
     */
    private String reject_reason;
    private String complete_at;
    private String req_no;

    public String getId() {
        return id;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getShort_card_num() {
        return short_card_num;
    }

    public String getWithdraw_at() {
        return withdraw_at;
    }

    public String getWithdraw_pay_money() {
        return withdraw_pay_money;
    }

    public String getWithdraw_money() {
        return withdraw_money;
    }

    public String getWithdraw_cash() {
        return withdraw_cash;
    }

    public String getStatus() {
        return status;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public String getComplete_at() {
        return complete_at;
    }

    public String getReq_no() {
        return req_no;
    }
}
