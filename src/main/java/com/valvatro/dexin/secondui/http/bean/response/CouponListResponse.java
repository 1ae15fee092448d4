/*
 * Read-only reply whose data.list holds coupons, each with a name, facevalue, scope, and start and
 * end time. Every coupon field is a String, so face values and times reach callers as raw text.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class CouponListResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String name;
            private String facevalue;
            private String scope;
            /**
             * start_time and end_time are not parsed here; any date handling is left to the
             * caller.
             */
            private String start_time;
            private String end_time;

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
