package com.valvatro.dexin.secondui.agent;

/**
 * One label and value row of the agent order screens.
 */
public class Data {

    private String key;
    private String value;

    public Data(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Only the value can change; the label stays as built.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
