/*
 * Holds one gexing_text string from the constructor; it has no setter, so it cannot change
 * afterwards.
 */
package com.valvatro.dexin.secondui.bean.request;

public class ChangeSignatureRequest {

    private String gexing_text;

    public ChangeSignatureRequest(String gexing_text) {
        this.gexing_text = gexing_text;
    }

    public String getGexing_text() {
        return gexing_text;
    }
}
