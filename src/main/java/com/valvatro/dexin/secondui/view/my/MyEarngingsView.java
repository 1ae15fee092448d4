/*
 * Shows one paged list of profit details in a RecyclerView, filtered by a type chosen from the tag
 * passed in. The constructor inflates the layout, sets up the list and adapter, then loads page 1
 * behind a loading dialog. Scrolling to the end raises the page and sets mIsLoadMore, and
 * request() runs again. The response callback either replaces the list or appends to it, and on
 * failure it moves the page back. For type "1" it also writes the total into the caller's
 * TextView, and keeps the last data for getTotalMoney.
 */
package com.valvatro.dexin.secondui.view.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.ChargerDetailedAdapter;
import com.valvatro.dexin.secondui.bean.wallet.ChargerDetailedBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.SimpleDividerDecoration;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyEarngingsView extends LinearLayout {

    private Context mContext;
    private RecyclerView mRv;
    private String mTag;
    /**
     * The page is 1-based. It is raised before a load-more request and lowered again on failure,
     * so the next scroll asks for the same page.
     */
    private int page = 1;
    /**
     * Tells the response callback whether to append or replace the list. It stays true after the
     * first load-more until initData resets it.
     */
    private boolean mIsLoadMore;
    private List<ChargerDetailedBean.DataBean.CollBean> list = new ArrayList<>();
    private ChargerDetailedAdapter mAdapter;
    private TextView tv_my_profit;
    /**
     * Set on every request and read in onNext to decide whether the total text is updated.
     */
    private String type;

    /**
     * 最近一次请求返回的数据，用于获取总收益
     */
    private ChargerDetailedBean.DataBean dataBean;


    public MyEarngingsView(Context context, String tag, TextView tv) {
        super(context);
        mContext = context;
        mTag = tag;
        tv_my_profit = tv;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_my_red_packet, this);
        // initView must run first, because the request callbacks use mAdapter.
        initView();
        initData();
    }


    private void initData() {
        LoadDialog.show(mContext);
        this.page = 1;
        mIsLoadMore = false;
        request();
    }

    private void initView() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRv.addItemDecoration(new SimpleDividerDecoration(mContext, R.dimen.divider_small_height));
        mAdapter = new ChargerDetailedAdapter(list);
        mAdapter.bindToRecyclerView(mRv);
        mAdapter.openLoadAnimation();
        mAdapter.disableLoadMoreIfNotFullPage();
        attachListener();
    }

    private void attachListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                mIsLoadMore = true;
                request();
            }
        }, mRv);


    }

    private void request() {
        // Maps the tag in two steps: "one" gives 0 and then "1", "two" gives "2", "three" gives
        // "3". Any other tag leaves type empty. mTag must be non-null, since a switch on a null
        // String throws.
        type = "";
        int temp = -1;
        switch (mTag) {
            case "one":
                temp = 0;
                break;
            case "two":
                temp = 1;
                break;
            case "three":
                temp = 2;
                break;
            default:
                temp = -1;
                break;
        }

        switch (temp) {
            case 0:
                type = "1";
                break;
            case 1:
                type = "2";
                break;
            case 2:
                type = "3";
                break;
            default:
                break;
        }
        HttpMethods.getInstance().getProfitDetails(type, page, new Subscriber<ChargerDetailedBean>() {
            @Override
            public void onCompleted() {
                // The dialog is dismissed on both completion and error.
                LoadDialog.dismiss(mContext);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(mContext);
                // A failed load-more moves the page back, for example from 3 to 2, so the next
                // scroll requests page 3 again.
                if (mIsLoadMore) {
                    page--;
                    mAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onNext(ChargerDetailedBean chargerDetailedBean) {
                if (chargerDetailedBean.getCode() == 200) {
                    dataBean = chargerDetailedBean.getData();
                    // Only type "1" updates the shared total view.
                    if (type.equals("1")) {
                        tv_my_profit.setText("" + dataBean.getTotal_money());
                    }
                    if (mIsLoadMore) {
                        // The data is appended only while the adapter holds fewer items than the
                        // server's count. For example, with 20 shown and a count of 20,
                        // loadMoreEnd is called and the fetched page is dropped.
                        if (mAdapter.getData().size() < chargerDetailedBean.getData().getCount()) {
                            mAdapter.addData(chargerDetailedBean.getData().getColl());
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        // The first page replaces any data shown before.
                        mAdapter.setNewData(chargerDetailedBean.getData().getColl());
                    }
                } else {
                    ToastHelper.showToast("请求失败", mContext);
                    // A non-200 code during load-more rolls the page back and marks the load-more
                    // as failed.
                    if (mIsLoadMore) {
                        page--;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });

    }

    public float getTotalMoney() {
        // Returns 0 until a successful response has arrived.
        return dataBean != null ? dataBean.getTotal_money() : 0f;
    }
}
