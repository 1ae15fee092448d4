package com.valvatro.dexin.secondui.http.bean.request;

/**
 * 照片 视频 收藏页请求bean
 */
public class MyCollectImgVideoRequest {
}
