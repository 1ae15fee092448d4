package com.valvatro.dexin.secondui.bean.request;

/**
 * Recharges the balance by the given cash amount.
 */
public class BalanceRechargeRequest {

    /**
     * Kept as the caller's text; nothing here parses or checks it.
     */
    private String cash;

    public BalanceRechargeRequest(String cash) {
        this.cash = cash;
    }
}
