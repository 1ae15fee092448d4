package com.valvatro.dexin.secondui.bean.response;

/**
 * Answer to following a shop group.
 */
public class FocusShopGroupResponse {

    /**
     * Reads 0 when never set; the class holds nothing else.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
