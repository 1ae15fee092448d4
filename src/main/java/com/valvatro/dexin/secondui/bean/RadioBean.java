/*
 * isChecked is a public field, so a list can flip the chosen reason directly; the isChecked getter
 * reads that same field, while id and name stay fixed.
 */
package com.valvatro.dexin.secondui.bean;

/**
 * One choosable refund reason; isChecked marks the chosen one.
 */
public class RadioBean {

    private String id;
    private String name;
    public boolean isChecked;

    public RadioBean(String id, String name, boolean isChecked) {
        this.id = id;
        this.name = name;
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
