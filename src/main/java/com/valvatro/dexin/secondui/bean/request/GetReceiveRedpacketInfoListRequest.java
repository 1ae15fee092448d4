package com.valvatro.dexin.secondui.bean.request;

/**
 * Paging offset; also used for the withdrawal record list.
 */
public class GetReceiveRedpacketInfoListRequest {

    private int offset;

    /**
     * Stored unchecked; a negative offset is kept as given.
     */
    public GetReceiveRedpacketInfoListRequest(int offset) {
        this.offset = offset;
    }
}
