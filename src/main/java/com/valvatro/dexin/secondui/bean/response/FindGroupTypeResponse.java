/*
 * A response holder with an int code and a list of ResultBean entries, each with an int id, a name
 * and a selected flag, all with getters and setters.
 */
package com.valvatro.dexin.secondui.bean.response;

import java.util.List;

/**
 * The group (and shop) types; selected marks the type picked on the shop-type screen.
 */
public class FindGroupTypeResponse {

    private int code;
    /**
     * Null until filled. The setter stores the given list reference itself.
     */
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
        private String name;
        /**
         * Unlike id and name, this is a boolean that defaults to false. setSelected changes it in
         * place, so every holder of the list sees the change.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
