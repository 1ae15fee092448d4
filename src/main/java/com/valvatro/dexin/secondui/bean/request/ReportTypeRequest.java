/*
 * Carries one int type, fixed at construction and returned by getType.
 */
package com.valvatro.dexin.secondui.bean.request;

public class ReportTypeRequest {

    private int type;

    public ReportTypeRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
