/*
 * Wraps one person_id string, fixed in the constructor and returned unchanged by its getter.
 */
package com.valvatro.dexin.secondui.bean.request;

public class GetMyShopGroupRequest {

    private String person_id;

    public GetMyShopGroupRequest(String person_id) {
        this.person_id = person_id;
    }

    public String getPerson_id() {
        return person_id;
    }
}
