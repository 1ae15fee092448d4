/*
 * Holds the ali_num and real_name strings together, both supplied through the constructor. The
 * setters replace either value, and neither is checked for null or blank input.
 */
package com.valvatro.dexin.anxinui.bean.request;

public class BindZfbRequest {

    private String ali_num;
    private String real_name;

    public BindZfbRequest(String ali_num, String real_name) {
        this.ali_num = ali_num;
        this.real_name = real_name;
    }

    public String getAli_num() {
        return ali_num;
    }

    public void setAli_num(String ali_num) {
        this.ali_num = ali_num;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
