package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

/**
 * The running lottery activities; the first one's picture is shown on the mall page.
 */
public class CheckLotteryResponse {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    /**
     * data may be null or empty, so check it before taking the first entry.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String pic1;
        private String product_id;

        public String getPic1() {
            return pic1;
        }

        public String getProduct_id() {
            return product_id;
        }
    }
}
