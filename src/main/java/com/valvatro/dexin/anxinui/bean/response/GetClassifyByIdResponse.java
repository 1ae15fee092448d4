/*
 * The sub-categories sit two levels deep, so callers step through getData().getClassify(). Each
 * level can be null and must be checked first.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

/**
 * The sub-categories of one mall category.
 */
public class GetClassifyByIdResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ClassifyBean> classify;

        public List<ClassifyBean> getClassify() {
            return classify;
        }

        public static class ClassifyBean {

            /**
             * The id stays a string exactly as received; nothing here converts it to a number.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
