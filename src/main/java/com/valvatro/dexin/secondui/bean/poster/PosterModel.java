package com.valvatro.dexin.secondui.bean.poster;

import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;

import java.util.List;

/**
 * One row of a poster's details list. type picks the row layout: -1 the poster header (info),
 * 0 and 4 button rows, 1 a picture (value is its address), 2 text with pictures (list), 3 a label
 * and its value.
 */
public class PosterModel {

    private int type;
    private String key;
    private CharSequence value;
    private List<String> list;
    private PosterInfo info;

    /**
     * Plain and picture rows; list and info stay null.
     */
    public PosterModel(int type, String key, CharSequence value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    /**
     * Text with pictures (type 2); info stays null.
     */
    public PosterModel(int type, String key, CharSequence value, List<String> list) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.list = list;
    }

    /**
     * Header row (type -1); value and list stay null, and setInfo can replace the info later.
     */
    public PosterModel(int type, String key, PosterInfo info) {
        this.type = type;
        this.key = key;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public CharSequence getValue() {
        return value;
    }

    public List<String> getList() {
        return list;
    }

    public PosterInfo getInfo() {
        return info;
    }

    public void setInfo(PosterInfo info) {
        this.info = info;
    }
}
