/*
 * Fills WalletRecordsActivity with M score details. The adapter is MScoresAdapter, and each page
 * comes from getMScoresDetails. A reply with code 200 is accepted, and its data list is used as
 * the page's records.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.secondui.adapter.MScoresAdapter;
import com.valvatro.dexin.secondui.bean.wallet.MScoresBean;
import com.valvatro.dexin.secondui.http.HttpMethods;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

//M积分明细，每页20条
public class MScoresListActivity extends WalletRecordsActivity<MScoresBean, MScoresBean.DataBean> {

    @Override
    protected String listTitle() {
        return "M积分明细";
    }

    @Override
    protected BaseQuickAdapter<MScoresBean.DataBean, BaseViewHolder> createAdapter() {
        return new MScoresAdapter(new ArrayList<MScoresBean.DataBean>());
    }

    @Override
    protected void request(int page, Subscriber<MScoresBean> subscriber) {
        HttpMethods.getInstance().getMScoresDetails(page, subscriber);
    }

    @Override
    protected boolean isSuccess(MScoresBean bean) {
        // Only the code is checked. If data is null, records returns null, and the base class
        // treats that as an empty page and ends loading.
        return bean.getCode() == 200;
    }

    @Override
    protected List<MScoresBean.DataBean> records(MScoresBean bean) {
        return bean.getData();
    }
}
