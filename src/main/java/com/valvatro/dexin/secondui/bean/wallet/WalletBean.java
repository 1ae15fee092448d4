/*
 * Holds fixed values for one row: all three fields are set in the constructor and only read
 * afterwards.
 */
package com.valvatro.dexin.secondui.bean.wallet;

/**
 * One row of the wallet screen: icon, title and amount.
 */
public class WalletBean {

    /**
     * imgUrl is an int, not a URL string.
     */
    private int imgUrl;
    private String title;
    private String content;

    public WalletBean(int imgUrl, String title, String content) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.content = content;
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
