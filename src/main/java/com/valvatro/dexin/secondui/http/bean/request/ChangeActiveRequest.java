/*
 * Carries a username and an int identify, set only through the constructor; no accessors exist.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class ChangeActiveRequest {

    private String username;
    private int identify;

    public ChangeActiveRequest(String username, int identify) {
        this.username = username;
        this.identify = identify;
    }
}
