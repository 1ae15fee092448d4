/*
 * Holds a status code and a list of ResultBean reasons, each with an int id, its text and a check
 * flag. check has a setter, so a list screen can mark picks in place.
 */
package com.valvatro.dexin.secondui.bean.response;

import java.util.List;

/**
 * The report reasons of one report kind; check marks the reason the user picked.
 */
public class ReportTypeBean {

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

        private int id;
        private String content;
        /**
         * check defaults to false, and nothing here stops several reasons being marked at once, so
         * a single-choice list must clear the others itself.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
