/*
 * Models a result code and a page object holding a total, a count and a list of records, each
 * record giving a description, an amount as text and a creation time.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.util.List;

/**
 * One page of balance detail records with their total.
 */
public class ChargerDetailedBean {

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
         * Total is held as a float while each record's amount is text.
         */
        private float total_money;
        private int count;
        private List<CollBean> coll;

        public float getTotal_money() {
            return total_money;
        }

        public int getCount() {
            return count;
        }

        public List<CollBean> getColl() {
            return coll;
        }

        public static class CollBean {

            private String info;
            private String change_money;
            /**
             * A long timestamp; its unit is not stated here, so convert with care.
             */
            private long created_at;

            public String getInfo() {
                return info;
            }

            public String getChange_money() {
                return change_money;
            }

            public long getCreated_at() {
                return created_at;
            }
        }
    }
}
