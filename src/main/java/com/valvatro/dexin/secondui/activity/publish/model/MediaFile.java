package com.valvatro.dexin.secondui.activity.publish.model;

/**
 * One photo or video found on the device. A duration above 0 marks a video (milliseconds);
 * photos have 0. checked is the picker's selection state.
 */
public class MediaFile {

    private String path;
    private long duration;
    private boolean checked;

    /**
     * duration is 0 for a photo and milliseconds for a video. checked starts false.
     */
    public MediaFile(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only the selection changes; path and duration stay as constructed.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
