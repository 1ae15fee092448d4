/*
 * The outer class has no fields, only the nested DataBean, so an instance of RushListResponse
 * itself carries nothing; the item list is read from a DataBean object.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

/**
 * One page of flash-sale items of a time slot.
 */
public class RushListResponse {

    public static class DataBean {

        /**
         * Null rather than empty when the answer lacks it.
         */
        private List<CollBean> coll;

        public List<CollBean> getColl() {
            return coll;
        }

        /**
         * Each item keeps price, old_price and pifa_price as separate strings, so a discount needs
         * both parsed: old_price "20" minus price "15" gives 5.
         */
        public static class CollBean {

            private String id;
            private String name;
            private String pic;
            private String price;
            private String old_price;
            private String pifa_price;
            /**
             * harvest_day and harvest_get share their names with fields of a MyRushListResponse
             * order, and both are kept as text.
             */
            private String harvest_day;
            private String harvest_get;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }

            public String getOld_price() {
                return old_price;
            }

            public String getPifa_price() {
                return pifa_price;
            }

            public String getHarvest_day() {
                return harvest_day;
            }

            public String getHarvest_get() {
                return harvest_get;
            }
        }
    }
}
