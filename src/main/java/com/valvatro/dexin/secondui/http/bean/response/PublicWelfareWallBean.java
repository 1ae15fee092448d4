/*
 * Holds one entry's text content, money amount and picture, all as strings with getters only;
 * nothing in the class assigns them.
 */
package com.valvatro.dexin.secondui.http.bean.response;

public class PublicWelfareWallBean {

    private String content;
    private String money;
    private String pic;

    public String getContent() {
        return content;
    }

    public String getMoney() {
        return money;
    }

    public String getPic() {
        return pic;
    }
}
