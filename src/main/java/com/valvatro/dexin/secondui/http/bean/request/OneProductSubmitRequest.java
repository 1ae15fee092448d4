package com.valvatro.dexin.secondui.http.bean.request;

/**
 * Body of HttpMethods.oneProductSubmit: one product bought at once (its cart-less id, product id,
 * quantity, options, shop and the two spec ids), sent to the chosen address with a remark and
 * billing data. Field names are the wire keys.
 */
public class OneProductSubmitRequest {

    private String id;
    private String product_id;
    /**
     * qty and shop_id are ints and are always present.
     */
    private int qty;
    private String custom_option;
    private int shop_id;
    private String specs_one;
    private String specs_two;
    private String address_id;
    private String order_remark;
    /**
     * billing is kept by reference, not copied.
     */
    private BillingBean billing;

    /**
     * This is the only way to set fields: there are no getters or setters, so the values are fixed
     * at construction and reach the wire only through field access.
     */
    public OneProductSubmitRequest(String id, String product_id, int qty, String custom_option, int shop_id,
                                   String specs_one, String specs_two, String address_id, String order_remark,
                                   BillingBean billing) {
        this.id = id;
        this.product_id = product_id;
        this.qty = qty;
        this.custom_option = custom_option;
        this.shop_id = shop_id;
        this.specs_one = specs_one;
        this.specs_two = specs_two;
        this.address_id = address_id;
        this.order_remark = order_remark;
        this.billing = billing;
    }
}
