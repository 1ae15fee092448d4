package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

/**
 * The flash-sale time slots of the day; everyday_time is the starting hour, status 1 once started.
 */
public class RushTimeListResponse {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int status;
        private String everyday_time;

        public int getId() {
            return id;
        }

        /**
         * Any value but 1 means not started, including a missing field, which reads as 0.
         */
        public int getStatus() {
            return status;
        }

        /**
         * A string, so parse it before comparing it with the current hour.
         */
        public String getEveryday_time() {
            return everyday_time;
        }
    }
}
