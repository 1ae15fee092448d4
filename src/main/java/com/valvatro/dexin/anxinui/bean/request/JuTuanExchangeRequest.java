/*
 * Same shape as AlipayStandardRequest: one increment_id string, given to the constructor and
 * replaceable through the setter without validation.
 */
package com.valvatro.dexin.anxinui.bean.request;

public class JuTuanExchangeRequest {

    private String increment_id;

    public JuTuanExchangeRequest(String increment_id) {
        this.increment_id = increment_id;
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }
}
