package com.valvatro.dexin.anxinui.bean.response;

/**
 * Answer to converting flash-sale balance.
 */
public class TransformResponse {

    /**
     * Only the code is mapped; nothing else of the answer is kept.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
