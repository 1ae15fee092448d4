/*
 * A response holder with an int code and a ResultBean of four int counts: follow, collection,
 * group and friend. Each count has a getter and setter.
 */
package com.valvatro.dexin.secondui.bean.response;

/**
 * The counts shown on the Mine tab.
 */
public class GetMyCountResponse {

    private int code;
    /**
     * Null until filled, so reading any count needs a null check on getResult first.
     */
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

    /**
     * A static nested class, so instances need no enclosing GetMyCountResponse.
     */
    public static class ResultBean {

        /**
         * Each count is an int that defaults to 0, so an unset count looks the same as a real
         * zero.
         */
        private int countFollow;
        private int countCollection;
        private int countGroup;
        private int countFriend;

        public int getCountFollow() {
            return countFollow;
        }

        public void setCountFollow(int countFollow) {
            this.countFollow = countFollow;
        }

        public int getCountCollection() {
            return countCollection;
        }

        public void setCountCollection(int countCollection) {
            this.countCollection = countCollection;
        }

        public int getCountGroup() {
            return countGroup;
        }

        public void setCountGroup(int countGroup) {
            this.countGroup = countGroup;
        }

        public int getCountFriend() {
            return countFriend;
        }

        public void setCountFriend(int countFriend) {
            this.countFriend = countFriend;
        }
    }
}
