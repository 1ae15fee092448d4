package com.valvatro.dexin.secondui.bean;

import com.valvatro.dexin.server.response.LoginResponse;

/**
 * Answer to logging in with an SMS code: the user id and IM token as the password login's, or the
 * failure text in message.
 */
public class LoginEntity {

    private int code;
    private String message;
    /**
     * Same result type as the password login's answer, so both paths yield the same user id and
     * token.
     */
    private LoginResponse.ResultBean result;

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

    public LoginResponse.ResultBean getResult() {
        return result;
    }

    public void setResult(LoginResponse.ResultBean result) {
        this.result = result;
    }
}
