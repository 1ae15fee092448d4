/*
 * Fills WalletRecordsActivity with change-balance records. The adapter is ChargerDetailedAdapter,
 * and each page comes from getRechargeDetails. A page counts only if its code is 200 and its data
 * is present, and the records are data.coll.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.secondui.adapter.ChargerDetailedAdapter;
import com.valvatro.dexin.secondui.bean.wallet.ChargerDetailedBean;
import com.valvatro.dexin.secondui.http.HttpMethods;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

//零钱明细：余额的收支记录，每页20条
public class SmallChargeListActivity extends WalletRecordsActivity<ChargerDetailedBean, ChargerDetailedBean.DataBean.CollBean> {

    @Override
    protected String listTitle() {
        return "零钱明细";
    }

    @Override
    protected BaseQuickAdapter<ChargerDetailedBean.DataBean.CollBean, BaseViewHolder> createAdapter() {
        return new ChargerDetailedAdapter(new ArrayList<ChargerDetailedBean.DataBean.CollBean>());
    }

    @Override
    protected void request(int page, Subscriber<ChargerDetailedBean> subscriber) {
        HttpMethods.getInstance().getRechargeDetails(page, subscriber);
    }

    @Override
    protected boolean isSuccess(ChargerDetailedBean bean) {
        // The null check on data protects records, which calls getData().getColl() once this
        // passes.
        return bean.getCode() == 200 && bean.getData() != null;
    }

    @Override
    protected List<ChargerDetailedBean.DataBean.CollBean> records(ChargerDetailedBean bean) {
        return bean.getData().getColl();
    }
}
