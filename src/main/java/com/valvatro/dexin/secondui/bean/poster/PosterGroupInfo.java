/*
 * Wraps the list of PosterPersonInfo entries under data; the list stays null until setData is
 * called.
 */
package com.valvatro.dexin.secondui.bean.poster;

import java.util.List;

public class PosterGroupInfo {

    private List<PosterPersonInfo> data;

    public List<PosterPersonInfo> getData() {
        return data;
    }

    public void setData(List<PosterPersonInfo> data) {
        this.data = data;
    }
}
