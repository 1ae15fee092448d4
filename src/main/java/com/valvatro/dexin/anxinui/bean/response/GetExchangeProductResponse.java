/*
 * Unlike the enveloped answers, this item carries no code, only four strings; price is text, so it
 * must be parsed before any arithmetic.
 */
package com.valvatro.dexin.anxinui.bean.response;

/**
 * One product that can be bought with exchange vouchers.
 */
public class GetExchangeProductResponse {

    private String name;
    private String price;
    private String image;
    private String product_id;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getProduct_id() {
        return product_id;
    }
}
