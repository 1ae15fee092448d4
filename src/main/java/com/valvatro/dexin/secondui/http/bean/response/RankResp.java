/*
 * Models a ranking reply: a code plus a result that pairs the current user's own entry with the
 * full list of ranked entries. The levels (RankResp, ResultBean, then MyRankBean and AllRankBean)
 * are plain holders with getters and setters and no logic. Ranking and amount are kept as strings,
 * so any numeric sorting or arithmetic needs parsing by the caller first.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class RankResp {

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

        /**
         * The user's own entry, held apart from all_rank; it is null until set, and nothing here
         * defaults it.
         */
        private MyRankBean my_rank;
        private List<AllRankBean> all_rank;

        public MyRankBean getMy_rank() {
            return my_rank;
        }

        public void setMy_rank(MyRankBean my_rank) {
            this.my_rank = my_rank;
        }

        public List<AllRankBean> getAll_rank() {
            return all_rank;
        }

        public void setAll_rank(List<AllRankBean> all_rank) {
            this.all_rank = all_rank;
        }

        /**
         * Same fields as AllRankBean minus miaoyin_num, but a separate type, so a MyRankBean
         * cannot be put into the all_rank list.
         */
        public static class MyRankBean {

            private String nickname;
            private String portrait_uri;
            /**
             * Held as a String, so comparing two rankings as text puts "10" before "9"; parse to a
             * number before ordering.
             */
            private String ranking;
            private String amount;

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

            public String getRanking() {
                return ranking;
            }

            public void setRanking(String ranking) {
                this.ranking = ranking;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }

        /**
         * One row of all_rank. Each field and its accessors share the same snake_case spelling;
         * keep them paired when renaming, since bean-property tools match them by that name.
         */
        public static class AllRankBean {

            private String nickname;
            private String portrait_uri;
            private String miaoyin_num;
            private String ranking;
            private String amount;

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

            public String getMiaoyin_num() {
                return miaoyin_num;
            }

            public void setMiaoyin_num(String miaoyin_num) {
                this.miaoyin_num = miaoyin_num;
            }

            public String getRanking() {
                return ranking;
            }

            public void setRanking(String ranking) {
                this.ranking = ranking;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }
}
