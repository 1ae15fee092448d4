/*
 * Holds a reply code and one DataBean of withdrawal details. It exposes both through getters only.
 */
package com.valvatro.dexin.secondui.bean.wallet;

/**
 * Details of one withdrawal.
 */
public class WithdrawalDetailsBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }
}
