/*
 * Bundles an address id, account-creation and password fields, a shipping total, a remark, a
 * nested BillingBean and a shop id into one object that only its constructor sets.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class ConfirmOrderRequest {
    private String address_id;

    private String create_account;

    private String customer_password;

    private String confirm_password;

    private String shipping_total;

    private String order_remark;

    /**
     * Billing details are held as a nested object rather than as flattened fields.
     */
    private BillingBean billing;

    private String shop_id;

    /**
     * Takes eight arguments in field order, seven of them Strings, and checks none of them.
     */
    public ConfirmOrderRequest(String address_id, String create_account, String customer_password, String confirm_password, String shipping_total, String order_remark, BillingBean billing, String shop_id) {
        this.address_id = address_id;
        this.create_account = create_account;
        this.customer_password = customer_password;
        this.confirm_password = confirm_password;
        this.shipping_total = shipping_total;
        this.order_remark = order_remark;
        this.billing = billing;
        this.shop_id = shop_id;
    }
}
