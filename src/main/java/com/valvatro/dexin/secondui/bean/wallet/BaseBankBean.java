package com.valvatro.dexin.secondui.bean.wallet;

/**
 * Code-and-message answer of the bank card and pay password calls; data.message holds the server's
 * explanation when one is given.
 */
public class BaseBankBean {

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
         * Declared as Object because its type is not fixed. Check the type before casting it.
         */
        private Object message;

        public Object getMessage() {
            return message;
        }
    }
}
