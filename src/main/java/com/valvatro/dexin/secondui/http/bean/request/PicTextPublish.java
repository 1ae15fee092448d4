/*
 * Carries text content, a list of image strings, an access value and an is_sysc value, all set
 * only by the constructor.
 */
package com.valvatro.dexin.secondui.http.bean.request;

import java.util.List;

/**
 * 图文发布
 */
public class PicTextPublish {
    private String content;
    private List<String> images;
    private String access;
    private String is_sysc;

    public PicTextPublish(String content, List<String> images, String access, String is_sysc) {
        this.content = content;
        // The images list is stored by reference, not copied.
        this.images = images;
        this.access = access;
        this.is_sysc = is_sysc;
    }
}
