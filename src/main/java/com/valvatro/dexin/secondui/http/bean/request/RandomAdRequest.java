/*
 * Read-only pair of an adsense_type string and an int area_num. Both are set by the constructor
 * and never change afterwards.
 */
package com.valvatro.dexin.secondui.http.bean.request;

public class RandomAdRequest {

    private String adsense_type;
    private int area_num;

    public RandomAdRequest(String adsense_type, int area_num) {
        this.adsense_type = adsense_type;
        this.area_num = area_num;
    }

    public String getAdsense_type() {
        return adsense_type;
    }

    public int getArea_num() {
        return area_num;
    }
}
