/*
 * Holds a single public name string that the constructor sets.
 */
package com.valvatro.dexin.secondui.bean;

public class AttenShopBean {
    public String name;

    public AttenShopBean(String name) {
        this.name = name;
    }
}
