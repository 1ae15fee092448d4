/*
 * Immutable holder for a tittle, a url and a String-to-String keywords map. The map is stored as
 * passed, so later changes by the caller show through getKeywords.
 */
package com.valvatro.dexin.secondui.http.bean.request;

import java.util.Map;

public class CollectImageRequest {

    private String tittle;
    private String url;
    private Map<String, String> keywords;

    public CollectImageRequest(String tittle, String url, Map<String, String> keywords) {
        this.tittle = tittle;
        this.url = url;
        this.keywords = keywords;
    }

    public String getTittle() {
        return tittle;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getKeywords() {
        return keywords;
    }
}
