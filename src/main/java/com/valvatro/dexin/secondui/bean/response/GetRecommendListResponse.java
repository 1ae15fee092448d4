/*
 * Nests a ResultBean inside the status code, and that holds total plus a list of DataBean rows.
 * total is its own field and is not derived from the list's size, so a page can hold fewer rows
 * than total. Each row repeats the user fields of GetRecommendInfoResponse.ResultBean and adds
 * create_time and auth.
 */
package com.valvatro.dexin.secondui.bean.response;

import java.util.List;

/**
 * One page of the users the current user recommended, with the total count.
 */
public class GetRecommendListResponse {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private int total;
        /**
         * data is null until set, so a missing list and an empty page are different cases for a
         * reader.
         */
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String phone;
            private String nickname;
            private String portrait_uri;
            /**
             * create_time is a long, unlike the string dates in the red packet answers, so it
             * holds a numeric time rather than formatted text.
             */
            private long create_time;
            /** 1 when the user is verified */
            private int auth;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPortrait_uri() {
                return portrait_uri;
            }

            public void setPortrait_uri(String portrait_uri) {
                this.portrait_uri = portrait_uri;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public int getAuth() {
                return auth;
            }

            public void setAuth(int auth) {
                this.auth = auth;
            }
        }
    }
}
