/*
 * Plain holder of four public strings and an int tag; the constructor sets all five, and all
 * remain freely writable afterwards.
 */
package com.valvatro.dexin.secondui.bean;

public class MyCollectionBean {
    public String name;
    public String msg;
    public String perName;
    public String date;
    public int tag;//0为商品，1为商圈，2为优惠券 3 已领优惠券,4消息

    public MyCollectionBean(String name, String msg, String perName, String date, int tag) {
        this.name = name;
        this.msg = msg;
        this.perName = perName;
        this.date = date;
        this.tag = tag;
    }
}
