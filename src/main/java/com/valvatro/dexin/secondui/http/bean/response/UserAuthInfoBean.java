/*
 * Holds a code and a nested result whose only value is the real-name string, with getters and
 * setters at both levels and no logic. result stays null until set, so check it before reading
 * realname.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class UserAuthInfoBean {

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

        private String realname;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }
}
