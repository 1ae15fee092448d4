/*
 * Bundles the fields of an add-card request; with no getters, the private fields are read only by
 * whatever serializes the object.
 */
package com.valvatro.dexin.secondui.bean.wallet;

public class AddBankCardRequest {

    private String card_type;
    private String code;
    private String owner_name;
    private String bank_name;
    private String card_id;
    private String portrait;
    private String username;
    private String verify_code;

    /**
     * Leaves verify_code null; otherwise identical to the eight-argument form.
     */
    public AddBankCardRequest(String card_type, String code, String owner_name, String bank_name, String card_id, String portrait, String username) {
        this.card_type = card_type;
        this.code = code;
        this.owner_name = owner_name;
        this.bank_name = bank_name;
        this.card_id = card_id;
        this.portrait = portrait;
        this.username = username;
    }

    /**
     * Same as the seven-argument form plus the verification code.
     */
    public AddBankCardRequest(String card_type, String code, String owner_name, String bank_name, String card_id, String portrait, String username, String verify_code) {
        this.card_type = card_type;
        this.code = code;
        this.owner_name = owner_name;
        this.bank_name = bank_name;
        this.card_id = card_id;
        this.portrait = portrait;
        this.username = username;
        this.verify_code = verify_code;
    }
}
