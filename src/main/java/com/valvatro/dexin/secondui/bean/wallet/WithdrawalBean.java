/*
 * Holds a withdrawal reply with code, message and a DataBean whose CallbackBean carries bank_name,
 * money and cash, all as text. It has getters only.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.io.Serializable;

/**
 * Answer to a withdrawal; data.callback tells where the money went.
 */
public class WithdrawalBean {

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

    /**
     * DataBean and CallbackBean implement Serializable, so the result can go into a Bundle or
     * Intent extra and reach another screen. The outer class does not implement Serializable.
     */
    public static class DataBean implements Serializable {

        private CallbackBean callback;

        public CallbackBean getCallback() {
            return callback;
        }

        public static class CallbackBean implements Serializable {

            private String bank_name;
            private String money;
            private String cash;

            public String getBank_name() {
                return bank_name;
            }

            public String getMoney() {
                return money;
            }

            public String getCash() {
                return cash;
            }
        }
    }
}
