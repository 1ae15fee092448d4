/*
 * A plain mutable holder with a getter and setter for each of its eight fields and no constructor
 * arguments, so a page is built by calling the setters in any order. Any field left unset keeps
 * its default: null for the texts, 0 for the numbers and false for enable.
 */
package com.valvatro.dexin.secondui.bean.poster;

/**
 * One page of the ad help pager: picture, title, description and its button.
 */
public class AdHelpModel {

    /**
     * Unlike the text fields this is an int, so the picture is given as a number rather than an
     * address.
     */
    private int image;
    private int type;
    private String title;
    private String desc;
    private String button;
    /**
     * Both colours are kept as strings; turning them into colour values is left to whatever reads
     * them.
     */
    private String buttonColor;
    private String buttonTextColor;
    /**
     * Stays false until setEnable(true) is called.
     */
    private boolean enable;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
