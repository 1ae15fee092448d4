package com.valvatro.dexin.secondui.activity.publish.model;

/**
 * One thumbnail of the trim strip: the image file of a frame taken from the video.
 */
public class VideoEditInfo {

    /**
     * The path of the frame image file, set by the constructor.
     */
    public String path;

    public VideoEditInfo(String path) {
        this.path = path;
    }
}
