/*
 * Holds one cash_force string; it stays null until setCash_force is called.
 */
package com.valvatro.dexin.anxinui.bean.response;

public class GetCashSetResponse {

    private String cash_force;

    public String getCash_force() {
        return cash_force;
    }

    public void setCash_force(String cash_force) {
        this.cash_force = cash_force;
    }
}
