/*
 * Holds a reply with code, message and a ResultBean that carries the rule's two values. Unlike the
 * list beans, every field has a setter, so app code can build or change the rule as well as read
 * it.
 */
package com.valvatro.dexin.secondui.bean.wallet;

/**
 * How points may pay: the least order amount and the share (percent) points may cover.
 */
public class PointsRuleBean {

    private int code;
    private String message;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * money is a float, so a value such as 0.1 is held only approximately; compare it with a
         * tolerance.
         */
        private float money;
        /**
         * points is an int, so the percent carries no fraction.
         */
        private int points;

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }
    }
}
