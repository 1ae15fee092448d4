package com.valvatro.dexin.anxinui.bean.response;

/**
 * WeChat authorisation state of the user: is_auth is 1 once authorised.
 */
public class CheckWXBindResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int is_auth;

        /**
         * Any value but 1 means not authorised, including a missing field, which reads as 0.
         */
        public int getIs_auth() {
            return is_auth;
        }
    }
}
