/*
 * Wraps one group_id string, set once in the constructor and exposed read-only.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class MemberAuditReq {

    private String group_id;

    public MemberAuditReq(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_id() {
        return group_id;
    }
}
