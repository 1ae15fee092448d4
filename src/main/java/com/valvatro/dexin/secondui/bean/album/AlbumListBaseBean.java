package com.valvatro.dexin.secondui.bean.album;

import java.io.Serializable;

/**
 * One picture of an album and the post it belongs to; lists of them travel as an Intent extra.
 */
public class AlbumListBaseBean implements Serializable {

    private String pic;
    /**
     * Serializable so lists can travel as an Intent extra; new fields must be serializable too.
     */
    private String feed_id;

    public String getPic() {
        return pic;
    }

    public String getFeed_id() {
        return feed_id;
    }
}
