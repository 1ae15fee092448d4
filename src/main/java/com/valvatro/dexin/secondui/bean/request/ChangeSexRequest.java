/*
 * Carries one int sex value, set once by the constructor and read back.
 */
package com.valvatro.dexin.secondui.bean.request;

public class ChangeSexRequest {

    private int sex;

    public ChangeSexRequest(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }
}
