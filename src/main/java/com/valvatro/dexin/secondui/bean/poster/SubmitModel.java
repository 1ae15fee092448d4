/*
 * The constructor fixes the five display values, while posterId, targetId and tabName start null
 * and are filled through their setters only when a caller needs them. Because the class is
 * Serializable, the whole model can travel as an Intent extra and be read back on the status
 * screen. Every field added to it must also be serializable, or writing the extra fails.
 */
package com.valvatro.dexin.secondui.bean.poster;

import java.io.Serializable;

/**
 * What the poster status screen shows after a submit, receive or buy, and where its button leads.
 */
public class SubmitModel implements Serializable {

    private int icon;
    private String label;
    private String info;
    private String button;
    private int type;
    private String posterId;
    private String targetId;
    private String tabName;

    public SubmitModel(int icon, String label, String info, String button, int type) {
        this.icon = icon;
        this.label = label;
        this.info = info;
        this.button = button;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getInfo() {
        return info;
    }

    public String getButton() {
        return button;
    }

    public int getType() {
        return type;
    }

    public String getPosterId() {
        return posterId;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
