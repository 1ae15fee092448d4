/*
 * Carries order_id, actual_money and move_crmid as Strings, so the amount travels as text; no
 * accessors are declared.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class StartWXPayAgentRequest {

    private String order_id;
    private String actual_money;
    private String move_crmid;

    public StartWXPayAgentRequest(String order_id, String actual_money, String move_crmid) {
        this.order_id = order_id;
        this.actual_money = actual_money;
        this.move_crmid = move_crmid;
    }
}
