/*
 * Carries text content, an access value and an is_sysc value as Strings, all set only by the
 * constructor.
 */
package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 文字发布
 */
public class TextPublish {
    private String content;
    private String access;
    private String is_sysc;

    public TextPublish(String content, String access, String is_sysc) {
        this.content = content;
        this.access = access;
        this.is_sysc = is_sysc;
    }
}
