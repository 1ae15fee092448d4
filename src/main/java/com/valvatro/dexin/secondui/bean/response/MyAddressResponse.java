package com.valvatro.dexin.secondui.bean.response;

/**
 * The user's addresses as the IM server answers them; no screen reads their content.
 */
public class MyAddressResponse {

    /**
     * Only code is held here, so any address shown must come from elsewhere.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
