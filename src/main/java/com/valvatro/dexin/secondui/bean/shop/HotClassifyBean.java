package com.valvatro.dexin.secondui.bean.shop;

import java.util.List;

/**
 * The hot search words of the mall.
 */
public class HotClassifyBean {

    private int code;
    /**
     * No setters: code and data can only be filled by reflection, so data may be null.
     */
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
