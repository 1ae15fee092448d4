/*
 * Models a result code and a card record; the bank fields only have getters, while card number,
 * real name and id number also have setters so a screen can fill them in on the same object.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.io.Serializable;

/**
 * The bank a card number belongs to; the screens add the owner's name and id number before passing
 * it on as an Intent extra.
 */
public class CheckBankCardBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Only this inner record is Serializable; the outer answer with its code is not.
     */
    public static class DataBean implements Serializable {

        private String bank_name;
        private String bank_code;
        private String card_type;
        private String card_num;
        private String real_name;
        private String id_card;

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_code() {
            return bank_code;
        }

        public String getCard_type() {
            return card_type;
        }

        public String getCard_num() {
            return card_num;
        }

        /**
         * Overwrites whatever number the answer carried.
         */
        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        /**
         * Null until a screen sets it, if the answer omits it.
         */
        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }
    }
}
