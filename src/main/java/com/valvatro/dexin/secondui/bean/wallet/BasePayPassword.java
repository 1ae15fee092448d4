package com.valvatro.dexin.secondui.bean.wallet;

/**
 * Whether the pay password is set (data.status 1) or not (0), or whether a given one was right.
 */
public class BasePayPassword {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Left unset, this stays 0, which reads the same as "not set".
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
