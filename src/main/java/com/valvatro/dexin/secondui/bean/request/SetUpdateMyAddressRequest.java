/*
 * A five-level region value: country, province, city, county and town strings, fixed by the
 * constructor and read through getters.
 */
package com.valvatro.dexin.secondui.bean.request;

public class SetUpdateMyAddressRequest {

    private String country;
    private String province;
    private String city;
    private String county;
    private String town;

    /**
     * All five parameters are Strings, taken from the widest region to the narrowest. The compiler
     * cannot catch a swapped pair.
     */
    public SetUpdateMyAddressRequest(String country, String province, String city, String county, String town) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.county = county;
        this.town = town;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getTown() {
        return town;
    }
}
