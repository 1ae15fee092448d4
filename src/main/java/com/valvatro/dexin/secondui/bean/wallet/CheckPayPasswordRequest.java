/*
 * Wraps a pay password to check; no getter exposes it.
 */
package com.valvatro.dexin.secondui.bean.wallet;

public class CheckPayPasswordRequest {

    private String password;

    public CheckPayPasswordRequest(String password) {
        this.password = password;
    }
}
