/*
 * Models a result code and a flat list of records, each with a type, an amount and a date, all as
 * text.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.util.List;

/**
 * M-points detail records.
 */
public class MScoresBean {

    private int code;
    /**
     * Null until set; check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String type;
        private String change_money;
        /**
         * The date is kept as text and is not parsed here.
         */
        private String date;

        public String getType() {
            return type;
        }

        public String getChange_money() {
            return change_money;
        }

        public String getDate() {
            return date;
        }
    }
}
