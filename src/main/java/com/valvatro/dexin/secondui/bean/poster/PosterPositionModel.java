package com.valvatro.dexin.secondui.bean.poster;

/**
 * One kind of ad position for sale (type 1 the personal one), or a text row of the buy screen
 * (type -1 description, -2 pay button).
 */
public class PosterPositionModel {

    private int type;
    private int id;
    /**
     * Price is kept as text, as received.
     */
    private String money;
    private String describe;

    /**
     * Text rows of the buy screen; id and money stay unset.
     */
    public PosterPositionModel(int type, String describe) {
        this.type = type;
        this.describe = describe;
    }

    // fastjson builds the positions of the answer through this one.
    public PosterPositionModel() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
