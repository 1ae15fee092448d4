/*
 * Holds a reply of collected items as one flat list. Each item has an id, an int type, content
 * text, a target nickname and a creation date string. These are the entry fields of the grouped
 * collection reply minus user id and month, and every field has a setter.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class MyCollectionResponse {

    private int code;
    /**
     * Null, not empty, until parsing or setResult assigns it.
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

    public static class ResultBean {

        private String id;
        private int type;
        private String content;
        private String to_nickname;
        /**
         * Kept as a String, so it is not parsed or checked here.
         */
        private String create_date;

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
    }
}
