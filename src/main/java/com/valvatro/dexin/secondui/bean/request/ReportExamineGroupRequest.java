/*
 * Holds one id string, set in the constructor and returned by getId.
 */
package com.valvatro.dexin.secondui.bean.request;

public class ReportExamineGroupRequest {

    private String id;

    public ReportExamineGroupRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
