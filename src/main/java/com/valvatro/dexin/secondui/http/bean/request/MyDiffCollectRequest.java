package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 不同收藏类型请求bean
 */
public class MyDiffCollectRequest {

}
