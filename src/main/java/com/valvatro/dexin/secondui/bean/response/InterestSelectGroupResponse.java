/*
 * Two levels of nesting: each ResultBean is one category with a name, an image string and a child
 * list of ChildBean groups. joined has a setter like every other field, so a caller can flip it
 * per group and later collect the marked groups by walking each category's child list.
 */
package com.valvatro.dexin.secondui.bean.response;

import java.util.List;

/**
 * Interest categories offered after registering, each with groups to join; joined marks a group the
 * user just joined.
 */
public class InterestSelectGroupResponse {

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
         * name and img describe the category itself, not any group in it.
         */
        private String name;
        private String img;
        /**
         * Check child for null before iterating, since it stays null until set.
         */
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public static class ChildBean {

            private String group_id;
            private String name;
            private String portrait_uri;
            /**
             * fans_count reads 0 when the answer leaves it out.
             */
            private int fans_count;
            /**
             * joined defaults to false, so a freshly filled group counts as not joined until
             * setJoined(true) is called.
             */
            private boolean joined;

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

            public boolean isJoined() {
                return joined;
            }

            public void setJoined(boolean joined) {
                this.joined = joined;
            }
        }
    }
}
