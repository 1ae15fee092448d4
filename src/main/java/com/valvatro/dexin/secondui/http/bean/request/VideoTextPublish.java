/*
 * Carries text content, a video string, a thumbnail string, an access value and an is_sysc value,
 * all set only by the constructor.
 */
package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 视频文字发布
 */
public class VideoTextPublish {
    private String content;
    private String video;
    private String thumbnail;
    private String access;
    private String is_sysc;

    /**
     * Takes five String parameters in field order, so swapping video and thumbnail would compile
     * unnoticed.
     */
    public VideoTextPublish(String content, String video, String thumbnail, String access, String is_sysc) {
        this.content = content;
        this.video = video;
        this.thumbnail = thumbnail;
        this.access = access;
        this.is_sysc = is_sysc;
    }
}
