/*
 * Models a result code and a list of bank cards; only the card entries are Serializable, so a
 * single card can be put in a Bundle while the outer list bean cannot.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.io.Serializable;
import java.util.List;

/**
 * The user's bank cards.
 */
public class BankCardListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One bank card; check marks the card chosen in the withdrawal screen.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String bank_name;
        private String card_num;
        /**
         * Display form of the number, kept beside the raw card_num.
         */
        private String format_card_num;
        private String card_type;
        /** background colour index of the card */
        private int color;
        /**
         * The only field with a setter, so a screen can flip the mark on its copy of the list.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getFormat_card_num() {
            return format_card_num;
        }

        public String getCard_type() {
            return card_type;
        }

        public int getColor() {
            return color;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
