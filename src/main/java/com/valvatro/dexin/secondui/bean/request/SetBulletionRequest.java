/*
 * Pairs an id with content text, both fixed by the constructor and read through getters. Neither
 * value is checked.
 */
package com.valvatro.dexin.secondui.bean.request;

public class SetBulletionRequest {

    private String id;
    private String content;

    public SetBulletionRequest(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
