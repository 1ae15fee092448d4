package com.valvatro.dexin.secondui.bean;

/**
 * One row of the follow list: three texts shown as they are.
 */
public class AttenPersonBean {

    /**
     * The fields are public and stay null until the caller fills them.
     */
    public String s1;
    public String s2;
    public String s3;
}
