/*
 * Holds paypassword, grade and total_money, all passed to the one constructor and replaceable
 * through setters without any checks.
 */
package com.valvatro.dexin.anxinui.bean.request;

public class VIPPayRequest {

    private String paypassword;
    /**
     * An int, unlike the two string fields, so it can never be null.
     */
    private int grade;
    /**
     * Kept as a string, so the amount's text form is stored exactly as given.
     */
    private String total_money;

    public VIPPayRequest(String paypassword, int grade, String total_money) {
        this.paypassword = paypassword;
        this.grade = grade;
        this.total_money = total_money;
    }

    public String getPaypassword() {
        return paypassword;
    }

    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }
}
