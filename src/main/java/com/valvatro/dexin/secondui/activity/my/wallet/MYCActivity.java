package com.valvatro.dexin.secondui.activity.my.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.MYCDetailsAdapter;
import com.valvatro.dexin.secondui.bean.wallet.MYCDetailsBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * MYC: the balance the wallet passed in ("myc", as the wallet tile shows it) above the MYC detail
 * records, 20 a page.
 */
public class MYCActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private RecyclerView mRecyclerView;
    private MYCDetailsAdapter mAdapter;
    private int page;
    private boolean mIsLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_records);
        initView();
        initData();
    }

    private void initView() {
        setTitle("MYC");
        mRecyclerView = findViewById(R.id.rv_link);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemDivider()
                .setDividerWith(Resolution.getInstance().dp2px(1.0f))
                .setDividerColor(Color.parseColor("#f4f4f4")));
        mAdapter = new MYCDetailsAdapter(new ArrayList<MYCDetailsBean.DataBean.CollBean>());
        mAdapter.bindToRecyclerView(mRecyclerView);

        TextView balance = new TextView(this);
        balance.setGravity(Gravity.CENTER);
        balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        balance.setTextColor(Color.parseColor("#333333"));
        int padding = Resolution.getInstance().dp2px(24f);
        balance.setPadding(padding, padding, padding, padding);
        String myc = getIntent().getStringExtra("myc");
        balance.setText(myc == null ? "0" : myc);
        mAdapter.addHeaderView(balance);

        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                mIsLoadMore = true;
                requestData();
            }
        }, mRecyclerView);
    }

    private void initData() {
        page = 1;
        mIsLoadMore = false;
        LoadDialog.show(this);
        requestData();
    }

    private void requestData() {
        HttpMethods.getInstance().getMYCDetails(page, new Subscriber<MYCDetailsBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(MYCActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MYCActivity.this);
                showMsg("获取MYC明细失败");
                if (mIsLoadMore) {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(MYCDetailsBean bean) {
                if (bean.getCode() != 200 || bean.getData() == null) {
                    showMsg("获取MYC明细失败");
                    return;
                }
                List<MYCDetailsBean.DataBean.CollBean> list = bean.getData().getColl();
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (mIsLoadMore) {
                    mAdapter.addData(list);
                } else {
                    mAdapter.setNewData(list);
                }
                if (list.size() < PAGE_SIZE) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }
}
