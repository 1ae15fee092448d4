/*
 * Pairs a user_id with a totalbalance string; both are fixed by the constructor, and the class has
 * no getters.
 */
package com.valvatro.dexin.secondui.bean.request;

public class BalanceRequest {

    private String user_id;
    private String totalbalance;

    public BalanceRequest(String user_id, String totalbalance) {
        this.user_id = user_id;
        this.totalbalance = totalbalance;
    }
}
