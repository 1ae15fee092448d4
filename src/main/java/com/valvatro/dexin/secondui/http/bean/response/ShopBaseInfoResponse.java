/*
 * Holds a result code and a nested data object whose only value is a name string; both levels are
 * read-only.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class ShopBaseInfoResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
