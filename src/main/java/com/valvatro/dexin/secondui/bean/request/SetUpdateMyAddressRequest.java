package com.valvatro.dexin.secondui.bean.request;

public class SetUpdateMyAddressRequest {

    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;

    public SetUpdateMyAddressRequest(String name, String phone, String province, String city, String area) {
        this.name = name;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.area = area;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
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
}
