package com.valvatro.dexin.secondui.bean.wallet;

/**
 * Asks for an SMS (or e-mail) code; type is the purpose of the code.
 */
public class PhoneMsgCodeRequest {

    /**
     * Field names are the JSON keys Gson writes, so renaming one changes the request body.
     */
    private String phone;
    private int type;
    /**
     * Stored as given; the constructor checks none of phone, type or email.
     */
    private String email;

    public PhoneMsgCodeRequest(String phone, int type, String email) {
        this.phone = phone;
        this.type = type;
        this.email = email;
    }
}
