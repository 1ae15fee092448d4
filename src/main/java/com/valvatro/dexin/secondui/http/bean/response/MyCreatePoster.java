package com.valvatro.dexin.secondui.http.bean.response;

/**
 * Result of SealAction.getMyCreatePoster; no caller reads any of its fields.
 */
public class MyCreatePoster {
}
