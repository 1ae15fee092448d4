/*
 * A profile update holding a nickname, an int sex and a signature, all fixed at construction and
 * read through getters. The constructor takes them in the order nickname, sex, signature.
 */
package com.valvatro.dexin.secondui.bean.request;

public class SetInfoRequest {

    private String nickname;
    private int sex;
    private String signature;

    public SetInfoRequest(String nickname, int sex, String signature) {
        this.nickname = nickname;
        this.sex = sex;
        this.signature = signature;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }
}
