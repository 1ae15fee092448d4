/*
 * Models a result code and two lists of filter options, spending kinds under bill and income kinds
 * under income, each option pairing an int type with a display name.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.util.List;

/**
 * The income and spending kinds the points list can be filtered by.
 */
public class GoldOptionBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BillBean> bill;
        private List<IncomeBean> income;

        public List<BillBean> getBill() {
            return bill;
        }

        public List<IncomeBean> getIncome() {
            return income;
        }

        /**
         * Same fields as IncomeBean but a separate type, so entries of one list cannot go into the
         * other.
         */
        public static class BillBean {

            private int type;
            private String name;

            /**
             * The public constructor lets options be made in code as well as read from the answer.
             */
            public BillBean(int type, String name) {
                this.type = type;
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }

        public static class IncomeBean {

            private int type;
            private String name;

            /**
             * As in BillBean, lets an option be built in code.
             */
            public IncomeBean(int type, String name) {
                this.type = type;
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }
    }
}
