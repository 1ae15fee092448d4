/*
 * Takes a version string in its constructor and returns it from getVersion. The value cannot
 * change after construction.
 */
package com.valvatro.dexin.secondui.bean.request;

public class NewVersionReq {

    private String version;

    public NewVersionReq(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
