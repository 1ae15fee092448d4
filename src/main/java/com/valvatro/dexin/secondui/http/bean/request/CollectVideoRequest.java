/*
 * Holds a describe text, a name and an extras map whose values may be any Object. The map
 * reference is kept as given, not copied, and is exposed by getExtras.
 */
package com.valvatro.dexin.secondui.http.bean.request;

import java.util.Map;

public class CollectVideoRequest {

    private String describe;
    private String name;
    private Map<String, Object> extras;

    public CollectVideoRequest(String describe, String name, Map<String, Object> extras) {
        this.describe = describe;
        this.name = name;
        this.extras = extras;
    }

    public String getDescribe() {
        return describe;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
