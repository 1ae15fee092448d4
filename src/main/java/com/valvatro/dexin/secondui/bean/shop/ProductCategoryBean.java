/*
 * Nests category names three deep: each top entry lists middle entries, each middle entry lists
 * leaf entries, and only the leaves carry an image; fields are read-only through getters.
 */
package com.valvatro.dexin.secondui.bean.shop;

import java.util.List;

/**
 * The mall's product categories in three levels.
 */
public class ProductCategoryBean {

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
        /**
         * Middle-level entries under this top-level name; null until set.
         */
        private List<ChildBeanX> child;

        public String getName() {
            return name;
        }

        public List<ChildBeanX> getChild() {
            return child;
        }

        public static class ChildBeanX {

            private String name;
            private List<ChildBean> child;

            public String getName() {
                return name;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public static class ChildBean {

                private String name;
                /**
                 * Image reference of a leaf category; the upper levels have no image field.
                 */
                private String img;

                public String getName() {
                    return name;
                }

                public String getImg() {
                    return img;
                }
            }
        }
    }
}
