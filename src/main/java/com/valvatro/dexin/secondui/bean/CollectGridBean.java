/*
 * Pairs an integer image resource with a tab name string; the constructor sets both and the
 * setters can replace them.
 */
package com.valvatro.dexin.secondui.bean;

public class CollectGridBean {
    private int imgRes;
    private String tabName;

    public CollectGridBean(int imgRes, String tabName) {
        this.imgRes = imgRes;
        this.tabName = tabName;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
