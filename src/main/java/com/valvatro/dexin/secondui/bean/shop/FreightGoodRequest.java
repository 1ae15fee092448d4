package com.valvatro.dexin.secondui.bean.shop;

/**
 * One goods line of a freight query: its shop, the delivery area, the count and the goods id.
 */
public class FreightGoodRequest {

    private String shop_id;
    private String area_id;
    private int count;
    private String goods_id;

    /**
     * No getters or setters: all four values are fixed here and never read back in this class.
     */
    public FreightGoodRequest(String shop_id, String area_id, int count, String goods_id) {
        this.shop_id = shop_id;
        this.area_id = area_id;
        this.count = count;
        this.goods_id = goods_id;
    }
}
