/*
 * Holds a reply code and the page's records as a list of DataBean. Both are read only through
 * getters.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.util.List;

/**
 * One page of withdrawal records.
 */
public class WithdrawalRecordsBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }
}
