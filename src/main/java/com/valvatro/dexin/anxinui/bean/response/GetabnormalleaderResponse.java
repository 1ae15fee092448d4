package com.valvatro.dexin.anxinui.bean.response;

/**
 * Whether the user is an abnormal team leader (is_abnormalleader 1), which hides flash-sale tabs.
 */
public class GetabnormalleaderResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int is_abnormalleader;

        /**
         * A missing field reads as 0, so the tabs are hidden only when the value is 1.
         */
        public int getIs_abnormalleader() {
            return is_abnormalleader;
        }
    }
}
