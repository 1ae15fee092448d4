/*
 * Same four strings as the exchange product item, with no code envelope and no setters; price
 * stays text as received.
 */
package com.valvatro.dexin.anxinui.bean.response;

/**
 * One group-buy product.
 */
public class JutuanResponse {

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
