package com.valvatro.dexin.secondui.bean.wallet;

/**
 * type 2 marks setting the first pay password.
 */
public class SetPayPasswordRequest {

    private int type;
    /**
     * Sent under the JSON key new_password; the field name is the key.
     */
    private String new_password;

    public SetPayPasswordRequest(int type, String new_password) {
        this.type = type;
        this.new_password = new_password;
    }
}
