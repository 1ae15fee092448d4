/*
 * Reply with an int code and a data object holding one order_id string; data is null when the JSON
 * omits it.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class ConfirmOrderBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String order_id;

        public String getOrder_id() {
            return order_id;
        }
    }
}
