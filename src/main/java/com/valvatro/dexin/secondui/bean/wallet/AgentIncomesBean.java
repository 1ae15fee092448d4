/*
 * Models a result code plus a result holding a gold sum and a list of per-address entries, with
 * the sum and the gold amounts kept as text; the classes only hold state through getters and
 * setters.
 */
package com.valvatro.dexin.secondui.bean.wallet;

import java.util.List;

/**
 * An agent's gold income of one month: the sum and the income of each place.
 */
public class AgentIncomesBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Sent as its own text value; nothing here checks it against the sum of the list entries.
         */
        private String sumGold;
        private List<ListBean> list;

        public String getSumGold() {
            return sumGold;
        }

        public void setSumGold(String sumGold) {
            this.sumGold = sumGold;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Same shape as the entry of GoldCoinStatisticsBean but keyed by address instead of type.
         */
        public static class ListBean {

            private String address;
            private String gold;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getGold() {
                return gold;
            }

            public void setGold(String gold) {
                this.gold = gold;
            }
        }
    }
}
