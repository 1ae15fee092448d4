package com.valvatro.dexin.anxinui.bean.request;

/**
 * Paging offset for the commission history list; the field name is the wire key.
 */
public class CommissionhistoryRequest {

    /**
     * There is no getter, so the value is sent only through the field itself.
     */
    private int offset;

    public CommissionhistoryRequest(int offset) {
        this.offset = offset;
    }
}
