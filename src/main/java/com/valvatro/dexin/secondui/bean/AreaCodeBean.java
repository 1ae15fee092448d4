package com.valvatro.dexin.secondui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The countries whose phone numbers can register, with their calling codes.
 */
public class AreaCodeBean {

    private int code;
    /**
     * Null until set; nothing here turns a missing list into an empty one.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One country; passed back to the caller as an Intent extra.
     */
    public static class ResultBean implements Serializable {

        /**
         * Country name and calling code are both kept as text, as received.
         */
        private String country;
        /**
         * The calling code is kept as text, not a number.
         */
        private String mobile_prefix;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getMobile_prefix() {
            return mobile_prefix;
        }

        public void setMobile_prefix(String mobile_prefix) {
            this.mobile_prefix = mobile_prefix;
        }
    }
}
