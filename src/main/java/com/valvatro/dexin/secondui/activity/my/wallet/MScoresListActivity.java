package com.valvatro.dexin.secondui.activity.my.wallet;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.MScoresAdapter;
import com.valvatro.dexin.secondui.bean.wallet.MScoresBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

//M积分明细，每页20条
public class MScoresListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private RecyclerView mRecyclerView;
    private MScoresAdapter mAdapter;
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
        setTitle("M积分明细");
        mRecyclerView = findViewById(R.id.rv_link);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemDivider()
                .setDividerWith(Resolution.getInstance().dp2px(1.0f))
                .setDividerColor(Color.parseColor("#f4f4f4")));
        mAdapter = new MScoresAdapter(new ArrayList<MScoresBean.DataBean>());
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
        HttpMethods.getInstance().getMScoresDetails(page, new Subscriber<MScoresBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(MScoresListActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MScoresListActivity.this);
                showMsg("获取M积分明细失败");
                if (mIsLoadMore) {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(MScoresBean bean) {
                if (bean.getCode() != 200) {
                    showMsg("获取M积分明细失败");
                    return;
                }
                List<MScoresBean.DataBean> list = bean.getData();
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
