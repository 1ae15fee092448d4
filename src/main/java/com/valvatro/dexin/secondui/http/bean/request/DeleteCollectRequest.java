/*
 * Carries a single parameterId that is set by the constructor and afterwards can only be read
 * through getParameterId.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class DeleteCollectRequest {

    private String parameterId;

    public DeleteCollectRequest(String parameterId) {
        this.parameterId = parameterId;
    }

    public String getParameterId() {
        return parameterId;
    }
}
