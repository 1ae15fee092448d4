package com.valvatro.dexin.anxinui.bean.response;

/**
 * Answer to following or unfollowing a shop; only the code is read.
 */
public class ChangeShopFocusStatusResponse {

    private int code;

    /**
     * An int, so a missing code reads as 0.
     */
    public int getCode() {
        return code;
    }
}
