/*
 * Holds a full address record of name, contact, country, state, city, two street lines, a default
 * flag, zip, region ids and an area code. All of these are Strings except the int address_id. The
 * two constructors differ only in whether address_id is given, and there are no getters or
 * setters, so every value is fixed at construction.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class My_UpdateGoodsAddress {

    /**
     * address_id is an int here, unlike the String address_id in My_DelGoodsAddress and
     * ConfirmOrderRequest.
     */
    private int address_id;
    /*first_name    名    string*/
    private String first_name;
    /* last_name    姓氏    string*/
    private String last_name;
    /*email    邮箱    string*/
    private String email;
    /*telephone    电话    string*/
    private String telephone;
    /*addressCountry    国家    string*/
    private String addressCountry;
    /* addressState    州/省    string*/
    private String addressState;
    /*city    城市    string*/
    private String city;
    /*street1    详细地址 1    string*/
    private String street1;
    /*街道    string 可选*/
    private String street2;
    /* isDefaultActive    是否默认地址    string*/
    private String isDefaultActive;
    /*邮编    string*/
    private String zip;
    /*省 ID    string*/
    private String province_id;
    /*市 ID    string*/
    private String city_id;
    /*区 ID    string*/
    private String area_id;
    /*区域代码    string*/
    private String areaCode;

    /**
     * Takes sixteen arguments positionally, fifteen of them Strings, so a swapped pair such as
     * city_id and area_id compiles silently.
     */
    public My_UpdateGoodsAddress(int address_id, String first_name, String last_name, String email, String telephone, String addressCountry, String addressState, String city, String street1, String street2, String isDefaultActive, String zip, String province_id, String city_id, String area_id, String areaCode) {
        // Assignments follow parameter order one to one, and no value is trimmed or validated.
        this.address_id = address_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.telephone = telephone;
        this.addressCountry = addressCountry;
        this.addressState = addressState;
        this.city = city;
        this.street1 = street1;
        this.street2 = street2;
        this.isDefaultActive = isDefaultActive;
        this.zip = zip;
        this.province_id = province_id;
        this.city_id = city_id;
        this.area_id = area_id;
        this.areaCode = areaCode;
    }

    /**
     * Matches the other constructor minus address_id, which stays at the int default 0. The
     * remaining fifteen arguments keep the same order.
     */
    public My_UpdateGoodsAddress(String first_name, String last_name, String email, String telephone, String addressCountry, String addressState, String city, String street1, String street2, String isDefaultActive, String zip, String province_id, String city_id, String area_id, String areaCode) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.telephone = telephone;
        this.addressCountry = addressCountry;
        this.addressState = addressState;
        this.city = city;
        this.street1 = street1;
        this.street2 = street2;
        this.isDefaultActive = isDefaultActive;
        this.zip = zip;
        this.province_id = province_id;
        this.city_id = city_id;
        this.area_id = area_id;
        this.areaCode = areaCode;
    }
}
