/*
 * Carries one purchase line made of an option string, a product id, a quantity and a shop id. The
 * constructor sets all four, and getters and setters are open on each.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class BuyProductNowRequest {
    private String custom_option;
    private String product_id;
    /**
     * qty is a plain int with no check here, so zero or negative values pass through unchanged.
     */
    private int qty;
    /**
     * shop_id is an int here, while ConfirmOrderRequest and ShopcheckedRequest hold shop_id as a
     * String.
     */
    private int shop_id;

    public BuyProductNowRequest(String custom_option, String product_id, int qty, int shop_id) {
        this.custom_option = custom_option;
        this.product_id = product_id;
        this.qty = qty;
        this.shop_id = shop_id;
    }

    public String getCustom_option() {
        return custom_option;
    }

    public void setCustom_option(String custom_option) {
        this.custom_option = custom_option;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }
}
