/*
 * Pairs an update type string with an item id. Three constants give the type strings add_one,
 * less_one and remove, but the constructor and setter accept any string.
 */
package com.valvatro.dexin.secondui.bean;

public class SingleUpdateInfoRequest {
    public static final String ADD_ONE = "add_one";
    public static final String LESS_ONE = "less_one";
    public static final String REMOVE = "remove";
    private String up_type;
    private String item_id;

    public SingleUpdateInfoRequest(String up_type, String item_id) {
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
}
