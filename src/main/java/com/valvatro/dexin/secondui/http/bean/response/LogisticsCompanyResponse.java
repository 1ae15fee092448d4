/*
 * Holds a reply with a status code and a data object whose coll list gives company entries by
 * name. data and coll stay null unless parsing sets them.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class LogisticsCompanyResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CollBean> coll;

        public List<CollBean> getColl() {
            return coll;
        }

        public static class CollBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
