/*
 * A two-level category tree: top entries carry a name and a child list, and each child carries its
 * own pid, name and img. The child list can be null for a top entry, so check it before iterating.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

/**
 * The top mall categories, each with its child categories.
 */
public class GetClassifyResponse {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private List<ChildBeanX> child;

        public String getName() {
            return name;
        }

        public List<ChildBeanX> getChild() {
            return child;
        }

        public static class ChildBeanX {

            /**
             * pid is kept as a string, so comparing it with a numeric id needs parsing first.
             */
            private String pid;
            private String name;
            private String img;

            public String getPid() {
                return pid;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
