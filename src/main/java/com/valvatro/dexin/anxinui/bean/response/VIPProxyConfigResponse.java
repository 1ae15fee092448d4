/*
 * Holds the status code and the list of VIP grades, each with grade number, name, description and
 * price, read through getters only.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

/**
 * Name, description and price of each VIP grade.
 */
public class VIPProxyConfigResponse {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The grade is a number, while the price is kept as text as received.
         */
        private int grade;
        private String name;
        private String des;
        /**
         * Price as received text; no parsing or currency handling happens here.
         */
        private String price;

        public int getGrade() {
            return grade;
        }

        public String getName() {
            return name;
        }

        public String getDes() {
            return des;
        }

        public String getPrice() {
            return price;
        }
    }
}
