package com.valvatro.dexin.secondui.activity.my.wallet.GoldCoinActivity;

import android.os.Bundle;

import com.valvatro.dexin.secondui.activity.my.wallet.points.PointsActivity;
import com.valvatro.dexin.secondui.bean.wallet.GoldOptionBean;
import com.valvatro.dexin.secondui.bean.wallet.PointsListBean;
import com.valvatro.dexin.secondui.http.HttpMethods;

import java.util.Map;

import rx.Subscriber;

/**
 * 我的秒豆: the points screen (balance, this month's income and spending, the detail list by month
 * and category) over the gold coin endpoints, without the points help page.
 */
public class GoldCoinActivity extends PointsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no help page for gold coins, so the right title button is hidden.
        hideRightButton();
    }

    @Override
    protected String unitName() {
        return "秒豆";
    }

    @Override
    protected void requestOptions(Subscriber<GoldOptionBean> subscriber) {
        // Only the endpoints differ from the points screen. The query map and the list handling
        // come from PointsActivity unchanged.
        HttpMethods.getInstance().goldOption(subscriber);
    }

    @Override
    protected void requestDetail(Map<String, Object> map, Subscriber<PointsListBean> subscriber) {
        HttpMethods.getInstance().golddetail(map, subscriber);
    }
}
