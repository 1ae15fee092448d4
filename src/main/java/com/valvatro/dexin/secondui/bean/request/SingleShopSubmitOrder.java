/*
 * An order submission for one shop. It holds the address, shop, coupon and pay method ids, the arr
 * string, a string-to-string map, a BillingBean and an invoice title, all set once by the
 * constructor with no getters.
 */
package com.valvatro.dexin.secondui.bean.request;

import com.valvatro.dexin.secondui.http.bean.request.BillingBean;
import java.util.Map;

/**
 * An order of one shop's cart: address, shop, coupon, pay method, goods, remarks per shop, invoice.
 */
public class SingleShopSubmitOrder {

    private String addr_id;
    private String shop_id;
    private String coupon_id;
    private String pay_method;
    private String arr;
    /**
     * Kept by reference, so changes the caller makes to the map after construction are seen here.
     */
    private Map<String, String> map;
    private BillingBean bill;
    private String invoicetitle;

    public SingleShopSubmitOrder(String addr_id, String shop_id, String coupon_id, String pay_method, String arr, Map<String, String> map, BillingBean bill, String invoicetitle) {
        this.addr_id = addr_id;
        this.shop_id = shop_id;
        this.coupon_id = coupon_id;
        this.pay_method = pay_method;
        this.arr = arr;
        this.map = map;
        this.bill = bill;
        this.invoicetitle = invoicetitle;
    }
}
