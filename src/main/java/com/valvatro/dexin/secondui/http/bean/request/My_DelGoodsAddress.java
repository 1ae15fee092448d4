/*
 * Wraps a single address_id String, set only through the constructor.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class My_DelGoodsAddress {
    private String address_id;

    public My_DelGoodsAddress(String address_id) {
        this.address_id = address_id;
    }
}
