/*
 * Wraps a card number for a card check; it has no getter.
 */
package com.valvatro.dexin.secondui.bean.wallet;

public class CheckBankCardRequest {

    private String card_id;

    public CheckBankCardRequest(String card_id) {
        this.card_id = card_id;
    }
}
