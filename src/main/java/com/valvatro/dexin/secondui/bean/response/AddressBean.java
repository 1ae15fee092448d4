package com.valvatro.dexin.secondui.bean.response;

/**
 * The user's address as the IM server answers it; no screen reads its content.
 */
public class AddressBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
