package com.valvatro.dexin.secondui.bean.wallet;

/**
 * Real name and identity number to verify.
 */
public class VerifyUserInfoRequest {

    private String name;
    /**
     * Sent under the JSON key id_card; the field name is the key.
     */
    private String id_card;

    public VerifyUserInfoRequest(String name, String id_card) {
        this.name = name;
        this.id_card = id_card;
    }
}
