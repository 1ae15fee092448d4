package com.valvatro.dexin.secondui.http.bean.response;

/**
 * Reply type of the HttpMethods call that returns it; no caller reads any of its fields.
 */
public class PhotoListBean {
}
