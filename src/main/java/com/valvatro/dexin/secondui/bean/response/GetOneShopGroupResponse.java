package com.valvatro.dexin.secondui.bean.response;

/**
 * Answer to grabbing a red packet of the square's shop group.
 */
public class GetOneShopGroupResponse {

    /**
     * Only the result code is kept; any other part of the answer has no field here.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
