/*
 * Pairs an albumId with a list of logos strings, keeping the caller's list reference rather than a
 * copy.
 */
package com.valvatro.dexin.secondui.http.bean.request;

import java.util.List;

public class UploadAlbumRequest {

    private String albumId;
    private List<String> logos;

    public UploadAlbumRequest(String albumId, List<String> logos) {
        this.albumId = albumId;
        this.logos = logos;
    }
}
