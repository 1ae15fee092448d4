/*
 * Pairs an int checked value with a String shop_id. The constructor sets both, and getters and
 * setters are open on each.
 */
package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 商铺选中请求bean
 */
public class ShopcheckedRequest {
    /**
     * checked is a bare int, and no range is enforced here.
     */
    private int checked;
    private String shop_id;

    public ShopcheckedRequest(int checked, String shop_id) {
        this.checked = checked;
        this.shop_id = shop_id;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
