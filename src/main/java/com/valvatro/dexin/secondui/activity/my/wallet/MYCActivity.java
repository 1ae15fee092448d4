/*
 * Shows the MYC records through WalletRecordsActivity. onCreate adds a header holding the balance
 * passed in by the caller. The records come page by page from getMYCDetails. A page counts only if
 * its code is 200 and its data is present, and the records are data.coll.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.secondui.adapter.MYCDetailsAdapter;
import com.valvatro.dexin.secondui.bean.wallet.MYCDetailsBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.Resolution;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * MYC: the balance the wallet passed in ("myc", as the wallet tile shows it) above the MYC detail
 * records, 20 a page.
 */
public class MYCActivity extends WalletRecordsActivity<MYCDetailsBean, MYCDetailsBean.DataBean.CollBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate creates and binds mAdapter, so the header can only be added after it. The
        // first page request is already under way by then, and the header does not depend on it.
        super.onCreate(savedInstanceState);
        TextView balance = new TextView(this);
        balance.setGravity(Gravity.CENTER);
        balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        balance.setTextColor(Color.parseColor("#333333"));
        // 24 dp is converted to pixels for this device before it is used as padding on all four
        // sides.
        int padding = Resolution.getInstance().dp2px(24f);
        balance.setPadding(padding, padding, padding, padding);
        // The extra is shown as given, with no formatting. A caller that passes no "myc" gets "0".
        String myc = getIntent().getStringExtra("myc");
        balance.setText(myc == null ? "0" : myc);
        mAdapter.addHeaderView(balance);
    }

    @Override
    protected String listTitle() {
        return "MYC";
    }

    @Override
    protected String listName() {
        // Failure messages read "获取MYC明细失败", while the title stays "MYC".
        return "MYC明细";
    }

    @Override
    protected BaseQuickAdapter<MYCDetailsBean.DataBean.CollBean, BaseViewHolder> createAdapter() {
        return new MYCDetailsAdapter(new ArrayList<MYCDetailsBean.DataBean.CollBean>());
    }

    @Override
    protected void request(int page, Subscriber<MYCDetailsBean> subscriber) {
        HttpMethods.getInstance().getMYCDetails(page, subscriber);
    }

    @Override
    protected boolean isSuccess(MYCDetailsBean bean) {
        // The null check on data matters because records dereferences getData() and runs only
        // after isSuccess passes.
        return bean.getCode() == 200 && bean.getData() != null;
    }

    @Override
    protected List<MYCDetailsBean.DataBean.CollBean> records(MYCDetailsBean bean) {
        return bean.getData().getColl();
    }
}
