/*
 * Request body that carries only card_id, set once in the constructor and never exposed through a
 * getter.
 */
package com.valvatro.dexin.secondui.bean.wallet;

public class UnBundBankCardRequest {

    private String card_id;

    public UnBundBankCardRequest(String card_id) {
        this.card_id = card_id;
    }
}
