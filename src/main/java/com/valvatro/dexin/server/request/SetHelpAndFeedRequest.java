/*
 * Holds a single text value in context, fixed at construction.
 */
package com.valvatro.dexin.server.request;

public class SetHelpAndFeedRequest {

    private String context;

    public SetHelpAndFeedRequest(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }
}
