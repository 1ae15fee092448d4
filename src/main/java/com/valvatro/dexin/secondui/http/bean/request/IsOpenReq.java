/*
 * Holds a group_id and an is_open flag, both as Strings, so the flag travels as text rather than
 * as a boolean.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class IsOpenReq {

    private String group_id;
    private String is_open;

    public IsOpenReq(String group_id, String is_open) {
        this.group_id = group_id;
        this.is_open = is_open;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getIs_open() {
        return is_open;
    }
}
