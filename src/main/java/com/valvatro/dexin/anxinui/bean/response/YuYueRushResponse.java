package com.valvatro.dexin.anxinui.bean.response;

/**
 * Answer to booking a flash-sale item.
 */
public class YuYueRushResponse {

    /**
     * Empty: the booking answer has no mapped body and no code field.
     */
    public static class DataBean {
    }
}
