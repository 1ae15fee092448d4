package com.valvatro.dexin.secondui.bean;

/**
 * One slice of the pie chart: its value and label.
 */
public class PieEntry {

    private float value;
    private String label;

    /**
     * No setters, so value and label are fixed once built.
     */
    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
