/*
 * Holds a reply of collected items grouped under time labels: result is a list of groups, each
 * with a time string and a data list of entries. Each entry has an id, an int type, content text,
 * the owner's user id, a target nickname, and creation date and month strings. All fields have
 * setters, so groups can be assembled or regrouped in code.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class MyCollectImageVideoResponse {

    private int code;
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

    public static class ResultBean {

        /**
         * The group label is a plain String; nothing here checks that it agrees with the
         * create_date or create_month of the entries under it.
         */
        private String time;
        private List<DataBean> data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String id;
            /**
             * type is an int, so an entry whose reply omits it reads as 0.
             */
            private int type;
            private String content;
            private String user_id;
            private String to_nickname;
            /**
             * Both date fields are Strings, so any ordering by them compares text unless they are
             * parsed first.
             */
            private String create_date;
            private String create_month;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getTo_nickname() {
                return to_nickname;
            }

            public void setTo_nickname(String to_nickname) {
                this.to_nickname = to_nickname;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public String getCreate_month() {
                return create_month;
            }

            public void setCreate_month(String create_month) {
                this.create_month = create_month;
            }
        }
    }
}
