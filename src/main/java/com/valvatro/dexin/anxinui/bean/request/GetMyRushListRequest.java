package com.valvatro.dexin.anxinui.bean.request;

/**
 * Paging offset for the user's own flash-sale orders.
 */
public class GetMyRushListRequest {

    /**
     * There is no getter, so the value is sent only through the field itself.
     */
    private int offset;

    public GetMyRushListRequest(int offset) {
        this.offset = offset;
    }
}
