/*
 * Pairs an up_type String with an item_id String, both set by the constructor. The three constants
 * name the up_type values this class defines.
 */
package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 更新信息请求bean
 */
public class UpdateInfoRequest {
    /*up_type    更新字段    string    add_one增加相同商品数量，减少相同商品 less_one，清除 remove*/
    private String up_type;
    private String item_id;

    public UpdateInfoRequest(String up_type, String item_id) {
        this.up_type = up_type;
        this.item_id = item_id;
    }

    public String getUp_type() {
        return up_type;
    }

    public void setUp_type(String up_type) {
        this.up_type = up_type;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
    /**
     * Callers can pass these constants as up_type, but neither the constructor nor the setter
     * checks that up_type is one of them.
     */
    public static final String ADD_ONE="add_one";
    public static final String LESS_ONE="less_one";
    public static final String REMOVE="remove";
}
