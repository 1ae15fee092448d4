/*
 * Holds the seven parts of an address entry, the region fields, street detail, contact phone and
 * name, and a default flag, all fixed by one constructor.
 */
package com.valvatro.dexin.server.request;

public class SetAddAddressRequest {

    private String province;
    private String city;
    private String area;
    private String detail;
    private String phone;
    private String name;
    /**
     * An int rather than a boolean; the class passes on whatever number it is given and checks no
     * range.
     */
    private int isDefault;

    public SetAddAddressRequest(String province, String city, String area, String detail, String phone, String name, int isDefault) {
        this.province = province;
        this.city = city;
        this.area = area;
        this.detail = detail;
        this.phone = phone;
        this.name = name;
        this.isDefault = isDefault;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetail() {
        return detail;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
