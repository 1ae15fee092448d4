/*
 * Read-only tree: code, then data with counts and pools for the two groups the type describes, a
 * grade, and a per-entry list. Counts are ints while every pool is a string, so money amounts keep
 * their exact text until they are parsed.
 */
package com.valvatro.dexin.anxinui.bean.response;

import java.util.List;

/**
 * Flash-sale performance of the user's own fans and of each department.
 */
public class GetstatisticsResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The user_ pair and the de_ pair follow the same pattern: an int count and a string pool.
         */
        private int user_count;
        private String user_capital_pool;
        private int de_count;
        private String de_capital_pool;
        /**
         * A primitive int, so it reads 0 when the key is absent.
         */
        private int rush_grade;
        private List<ListBean> list;

        public int getUser_count() {
            return user_count;
        }

        public String getUser_capital_pool() {
            return user_capital_pool;
        }

        public int getDe_count() {
            return de_count;
        }

        public String getDe_capital_pool() {
            return de_capital_pool;
        }

        public int getRush_grade() {
            return rush_grade;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Each entry has its own capital_pool plus a de_count and de_capital_pool, repeating the
         * de_ pair of the totals one level down, with a portrait_uri string for its picture.
         */
        public static class ListBean {

            private String portrait_uri;
            private String capital_pool;
            private int de_count;
            private String de_capital_pool;

            public String getPortrait_uri() {
                return portrait_uri;
            }

            public String getCapital_pool() {
                return capital_pool;
            }

            public int getDe_count() {
                return de_count;
            }

            public String getDe_capital_pool() {
                return de_capital_pool;
            }
        }
    }
}
