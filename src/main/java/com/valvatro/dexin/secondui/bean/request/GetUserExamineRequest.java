/*
 * Holds one id string, fixed by the constructor and returned by getId.
 */
package com.valvatro.dexin.secondui.bean.request;

public class GetUserExamineRequest {

    private String id;

    public GetUserExamineRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
