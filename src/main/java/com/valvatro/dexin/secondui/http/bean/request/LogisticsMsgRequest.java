/*
 * Holds three Strings: a cancel_id, a logistics value and a shipping_number. The constructor sets
 * all three together, and getters and setters read or change each one.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class LogisticsMsgRequest {
    private String cancel_id;

    private String logistics;

    private String shipping_number;

    /**
     * All three parameters are Strings in field order, so passing logistics and shipping_number
     * swapped compiles without error.
     */
    public LogisticsMsgRequest(String cancel_id, String logistics, String shipping_number) {
        this.cancel_id = cancel_id;
        this.logistics = logistics;
        this.shipping_number = shipping_number;
    }

    public String getCancel_id() {
        return cancel_id;
    }

    public void setCancel_id(String cancel_id) {
        this.cancel_id = cancel_id;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getShipping_number() {
        return shipping_number;
    }

    public void setShipping_number(String shipping_number) {
        this.shipping_number = shipping_number;
    }
}
