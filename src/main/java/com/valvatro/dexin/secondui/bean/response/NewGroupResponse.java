package com.valvatro.dexin.secondui.bean.response;

import java.util.List;

/**
 * The newest shop groups; is_join 1 when the user is a member.
 */
public class NewGroupResponse {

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

        private String group_id;
        private String name;
        private String portrait_uri;
        private int fans_count;
        private int is_join;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPortrait_uri() {
            return portrait_uri;
        }

        public void setPortrait_uri(String portrait_uri) {
            this.portrait_uri = portrait_uri;
        }

        public int getFans_count() {
            return fans_count;
        }

        public void setFans_count(int fans_count) {
            this.fans_count = fans_count;
        }

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }
    }
}
