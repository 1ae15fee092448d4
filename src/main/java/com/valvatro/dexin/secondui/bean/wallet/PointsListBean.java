/*
 * Holds a reply that carries one page of points records: a code, plus a DataBean with the score,
 * income and bill figures as text and the records in coll. The class has only getters and private
 * fields, so nothing outside it can set those fields except reflection-based parsing.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.util.List;

/**
 * One page of points (or gold) records with the totals.
 */
public class PointsListBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String score;
        private String income;
        private String bill;
        private List<CollBean> coll;

        public String getScore() {
            return score;
        }

        public String getIncome() {
            return income;
        }

        public String getBill() {
            return bill;
        }

        public List<CollBean> getColl() {
            return coll;
        }

        public static class CollBean {

            private String type;
            private String date;
            /**
             * change_money is text, so summing records needs parsing first.
             */
            private String change_money;

            public String getType() {
                return type;
            }

            public String getDate() {
                return date;
            }

            public String getChange_money() {
                return change_money;
            }
        }
    }
}
