package com.valvatro.dexin.secondui.bean.wallet;

/**
 * type 1 marks a change of an existing pay password.
 */
public class ModifyPayPasswordRequest {

    private int type;
    private String old_password;
    private String new_password;

    /**
     * old_password matters only with type 1, the change of an existing password.
     */
    public ModifyPayPasswordRequest(int type, String old_password, String new_password) {
        this.type = type;
        this.old_password = old_password;
        this.new_password = new_password;
    }
}
