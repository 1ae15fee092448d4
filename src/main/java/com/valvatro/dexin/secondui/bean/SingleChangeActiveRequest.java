/*
 * Holds two ints, ids and active, which the constructor sets and the setters can change; no range
 * is checked, so any int is accepted.
 */
package com.valvatro.dexin.secondui.bean;

public class SingleChangeActiveRequest {
    private int ids;
    private int active;

    public SingleChangeActiveRequest(int ids, int active) {
        this.ids = ids;
        this.active = active;
    }

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
