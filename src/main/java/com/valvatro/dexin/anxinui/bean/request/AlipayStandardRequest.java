/*
 * Holds a single increment_id, set by the constructor and replaceable through its setter. Nothing
 * here checks it for null or empty.
 */
package com.valvatro.dexin.anxinui.bean.request;

public class AlipayStandardRequest {

    private String increment_id;

    public AlipayStandardRequest(String increment_id) {
        this.increment_id = increment_id;
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }
}
