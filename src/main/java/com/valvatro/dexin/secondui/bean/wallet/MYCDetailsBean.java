/*
 * Models a result code and a data object wrapping a list of records with type, amount and date,
 * all as text.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.util.List;

/**
 * MYC detail records.
 */
public class MYCDetailsBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Unlike MScoresBean, the list sits one level down, under data.coll.
         */
        private List<CollBean> coll;

        public List<CollBean> getColl() {
            return coll;
        }

        /**
         * Same fields as the record of MScoresBean but a separate type.
         */
        public static class CollBean {

            private String type;
            private String change_money;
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
}
