package com.valvatro.dexin.secondui.activity.my.wallet;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.ChargerDetailedAdapter;
import com.valvatro.dexin.secondui.bean.wallet.ChargerDetailedBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

//零钱明细：余额的收支记录，每页20条
public class SmallChargeListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private RecyclerView mRecyclerView;
    private ChargerDetailedAdapter mAdapter;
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
        setTitle("零钱明细");
        mRecyclerView = findViewById(R.id.rv_link);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemDivider()
                .setDividerWith(Resolution.getInstance().dp2px(1.0f))
                .setDividerColor(Color.parseColor("#f4f4f4")));
        List<ChargerDetailedBean.DataBean.CollBean> list = new ArrayList<>();
        mAdapter = new ChargerDetailedAdapter(list);
        mAdapter.bindToRecyclerView(mRecyclerView);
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
        HttpMethods.getInstance().getRechargeDetails(page, new Subscriber<ChargerDetailedBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(SmallChargeListActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(SmallChargeListActivity.this);
                showMsg("获取零钱明细失败");
                if (mIsLoadMore) {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(ChargerDetailedBean bean) {
                if (bean.getCode() != 200 || bean.getData() == null) {
                    showMsg("获取零钱明细失败");
                    return;
                }
                List<ChargerDetailedBean.DataBean.CollBean> list = bean.getData().getColl();
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (mIsLoadMore) {
                    mAdapter.addData(list);
                } else {
                    mAdapter.setNewData(list);
                }
                // A short page is the last one.
                if (list.size() < PAGE_SIZE) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }
}
