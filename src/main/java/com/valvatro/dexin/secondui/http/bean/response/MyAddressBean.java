/*
 * Holds a reply with a status code and a list of saved addresses. Each address is a set of string
 * fields for name, phone, region names and ids, streets and a default marker. Only getters are
 * declared, so values come from parsing alone.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.io.Serializable;
import java.util.List;

public class MyAddressBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, and all its fields are Strings, so a whole address serializes without any
     * other type needing to be Serializable.
     */
    public static class DataBean implements Serializable {

        private String address_id;
        private String first_name;
        private String telephone;
        private String state;
        private String city;
        private String street1;
        private String street2;
        private String province_id;
        private String city_id;
        private String area_id;
        private String area_code;
        /**
         * Kept as a String rather than a boolean, so callers compare its text to find the default
         * address.
         */
        private String is_default;

        public String getAddress_id() {
            return address_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        public String getStreet1() {
            return street1;
        }

        public String getStreet2() {
            return street2;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getArea_code() {
            return area_code;
        }

        public String getIs_default() {
            return is_default;
        }
    }
}
