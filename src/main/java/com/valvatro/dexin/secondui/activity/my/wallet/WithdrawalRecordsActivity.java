/*
 * Shows a paged list of the user's withdrawal records. The first request for page 1 replaces the
 * list. Each load-more request raises page and appends rows, and a response with fewer than 20
 * rows ends paging. A failed load-more rolls page back so the same page is requested again.
 * Tapping a row opens WithdrawalDetailsActivity for that record's id.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.WithdrawalRecordsRecordAdapter;
import com.valvatro.dexin.secondui.bean.wallet.DataBean;
import com.valvatro.dexin.secondui.bean.wallet.WithdrawalRecordsBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

//提现记录
public class WithdrawalRecordsActivity extends BaseActivity {

    /**
     * 接收数据
     */
    private List<DataBean> mWithdrawalRecordBeans;
    /**
     * 记录列表
     */
    private RecyclerView mRecyclerView;
    /**
     * WithdrawalRecordsRecordAdapter
     */
    private WithdrawalRecordsRecordAdapter mWithdrawalRecordAdapter;

    private Intent intent;
    /**
     * One-based number of the page most recently requested.
     */
    private int page;
    /**
     * True while the latest request is a load-more. It decides between replacing and appending the
     * list, and whether a failure rolls page back.
     */
    private boolean mIsLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_records);
        initView();
        initData();
        initListener();

    }

    private void initView() {

        setTitle("提现记录");
        mRecyclerView = findViewById(R.id.rv_link);
        // 设置RecyclerView的布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemDivider()
                // 设置分割线
                .setDividerWith(Resolution.getInstance().dp2px(1.0f))
                // 设置分割线颜色
                .setDividerColor(Color.parseColor("#f4f4f4")));
        // Starts empty. The first response replaces the adapter's data through setNewData.
        mWithdrawalRecordBeans = new ArrayList<>();
        mWithdrawalRecordAdapter = new WithdrawalRecordsRecordAdapter(mWithdrawalRecordBeans);
        mWithdrawalRecordAdapter.bindToRecyclerView(mRecyclerView);
        //不满一页时不自动加载更多
        mWithdrawalRecordAdapter.disableLoadMoreIfNotFullPage();
    }

    private void initData() {
        page = 1;
        mIsLoadMore = false;
        // Only the first page shows the dialog. Load-more requests still call dismiss in
        // onCompleted and onError.
        LoadDialog.show(WithdrawalRecordsActivity.this);
        requestData();
    }

    private void initListener() {
        //mWithdrawalRecordAdapter加载更多
        mWithdrawalRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request and lowered again when it fails.
                page++;
                mIsLoadMore = true;
                requestData();
            }
        }, mRecyclerView);
        //mWithdrawalRecordAdapter.item的点击事件
        mWithdrawalRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                intent = new Intent(WithdrawalRecordsActivity.this, WithdrawalDetailsActivity.class);
                // Only the id extra is sent, so WithdrawalDetailsActivity reads type -1 and uses
                // its default layout.
                intent.putExtra("id", ((DataBean)adapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
    }

    //网络请求获取当前页数据
    private void requestData() {
        HttpMethods.getInstance().WithdrawalRecords(page,new rx.Subscriber<WithdrawalRecordsBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(WithdrawalRecordsActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(WithdrawalRecordsActivity.this);
                // After a failed first page the list stays empty and nothing retries it. Only a
                // load-more undoes the page increment.
                if (mIsLoadMore) {
                    page--;
                    mWithdrawalRecordAdapter.loadMoreComplete();
                }

            }

            @Override
            public void onNext(WithdrawalRecordsBean withdrawalRecordsBean) {
                if (withdrawalRecordsBean.getCode()==200){
                    if (mIsLoadMore) {
                        mWithdrawalRecordAdapter.addData(withdrawalRecordsBean.getData());
                        // A page with fewer than 20 rows is taken as the last one. For example,
                        // page 3 returning 13 rows ends loading, while 20 rows lets the next
                        // scroll request page 4.
                        if (withdrawalRecordsBean.getData().size() < 20)
                            mWithdrawalRecordAdapter.loadMoreEnd();
                        else {
                            mWithdrawalRecordAdapter.loadMoreComplete();
                        }
                    } else {
                        // The first page replaces the list without a size check, so load-more
                        // stays available after it.
                        mWithdrawalRecordAdapter.setNewData(withdrawalRecordsBean.getData());
                    }

                } else if (mIsLoadMore) {
                    page--;
                    mWithdrawalRecordAdapter.loadMoreComplete();
                }

            }
        });

    }
}
