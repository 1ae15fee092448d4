/*
 * A response holder for one fetched feed post: an int code and a result of the feed list's
 * ResultBean type. It has no setters or constructor arguments, so its fields stay 0 and null
 * unless written by reflection.
 */
package com.valvatro.dexin.secondui.bean.request;

import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;

/**
 * One feed post fetched by id.
 */
public class FeedInfoBean {

    private int code;
    private MyFeedListBean.ResultBean result;

    public int getCode() {
        return code;
    }

    public MyFeedListBean.ResultBean getResult() {
        return result;
    }
}
