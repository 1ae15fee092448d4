/*
 * Splits coupons into two groups under data, the usable and the unusable, each with a count and a
 * list. Both lists hold the same UseCouponsListBean type, so an entry's group is known only by the
 * list it came from. Every level exposes getters only.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class UserchoosecouponsResponse {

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
         * The counts are strings stored apart from the lists, so nothing here keeps them equal to
         * the lists' sizes; parse them before using them as numbers.
         */
        private String use_coupons_count;
        private String disable_coupons_count;
        private List<UseCouponsListBean> use_coupons_list;
        private List<UseCouponsListBean> disable_coupons_list;

        public String getUse_coupons_count() {
            return use_coupons_count;
        }

        public String getDisable_coupons_count() {
            return disable_coupons_count;
        }

        public List<UseCouponsListBean> getUse_coupons_list() {
            return use_coupons_list;
        }

        public List<UseCouponsListBean> getDisable_coupons_list() {
            return disable_coupons_list;
        }

        public static class UseCouponsListBean {

            private String id;
            private String name;
            /**
             * facevalue, start_time and end_time are strings: a face value such as "5.00" must be
             * parsed before arithmetic, and the times are in whatever format the reply uses.
             */
            private String facevalue;
            private String scope;
            private String start_time;
            private String end_time;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getFacevalue() {
                return facevalue;
            }

            public String getScope() {
                return scope;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
