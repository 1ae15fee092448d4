/*
 * Wraps either a group result or a last-item marker. One constructor sets only isLast and leaves
 * resultBean null; the other sets only resultBean and leaves isLast false. Both fields stay
 * mutable through setters.
 */
package com.valvatro.dexin.secondui.bean;

import com.valvatro.dexin.server.response.GetGroupResponse;

public class MyShopGroupResultWrapper {
    private boolean isLast;
    private GetGroupResponse.ResultBean resultBean;

    public MyShopGroupResultWrapper(boolean isLast) {
        this.isLast = isLast;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public GetGroupResponse.ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(GetGroupResponse.ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public MyShopGroupResultWrapper(GetGroupResponse.ResultBean resultBean) {
        this.resultBean = resultBean;
    }
}
