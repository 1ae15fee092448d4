/*
 * Shows a paged share ranking: a header row with the current user's avatar, name, rank and amount,
 * above a list of all ranked users. The first load and pull-to-refresh reset page to 1, and
 * scrolling to the end of the list asks for the next page. Both paths go through rankRequest,
 * which loads in the background and applies a result only if page still equals the page it was
 * sent for. Swipe refresh is enabled only while the app bar is fully expanded. A dialog from
 * RankTopEndDialogUtil is shown as soon as the screen opens.
 */
package com.valvatro.dexin.secondui.activity.my.person.shareRank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.adapter.RankingAdapter;
import com.valvatro.dexin.secondui.http.bean.response.RankResp;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.RankTopEndDialogUtil;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.CircleImageView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView recyclerview;
    /**
     * Starts as an empty list handed to the adapter in initView. It must exist before the adapter
     * is built, which is why initData runs before initView in onCreate.
     */
    private List data;
    private RankingAdapter adapter;

    /**
     * 1-based page of the latest request. onRefresh resets it to 1, load-more raises it, and a
     * failed later page lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True while more pages may exist. It turns false once a page returns fewer than 10 rows,
     * which stops load-more requests until a first-page response comes back.
     */
    private boolean mIsLoadMore = true;
    private CircleImageView iv_user_head;
    private AppCompatTextView tv_user_name;
    private AppCompatTextView tv_user_num;
    private AppCompatTextView tv_user_total;
    private AppBarLayout mAppBarLayout;
    private boolean isMyRankFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        setTitleHide();
        initData();
        initView();
    }

    private void initData() {
        data = new ArrayList<>();
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        recyclerview = findViewById(R.id.recyclerview);
        // The header is inflated with no parent and added to the adapter, so it scrolls as the
        // list's first row. The four user views are looked up in the header, not in the activity
        // layout.
        View headView = View.inflate(this, R.layout.item_rank_head, null);
        iv_user_head = (CircleImageView) headView.findViewById(R.id.iv_user_head);
        tv_user_name = headView.findViewById(R.id.tv_user_name);
        tv_user_num = headView.findViewById(R.id.tv_user_num);
        tv_user_total = headView.findViewById(R.id.tv_user_total);
        tv_user_total.setTextColor(mContext.getResources().getColor(R.color.f2291FF));

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RankingAdapter(data);
        adapter.addHeaderView(headView);
        adapter.bindToRecyclerView(recyclerview);
        adapter.openLoadAnimation();
        // Keeps the load-more footer from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        // Runs after the adapter is bound, because the RecyclerView is passed to
        // setOnLoadMoreListener inside.
        attachListener();
        showRankEndDialog();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
    }

    private void attachListener() {
        mRefreshLayout.setOnRefreshListener(this);
        // The spinner is turned on by hand because onRefresh is called directly at the end of this
        // method, not by a user pull, so the first load would otherwise show no spinner.
        mRefreshLayout.setRefreshing(true);
        mAppBarLayout.addOnOffsetChangedListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before requesting. For example, after the first page,
                // page becomes 2 and rankRequest asks for page 2 with a size of 10.
                page++;
                if (mIsLoadMore) {
                    rankRequest();
                }
            }
        }, recyclerview);
        onRefresh();
    }

    /**
     * 活动结束弹窗
     */
    private void showRankEndDialog() {
        new RankTopEndDialogUtil(RankingActivity.this).showDialog();
    }

    /**
     * 网络请求
     */
    private void rankRequest() {
        // Captured so both callbacks can tell whether a newer refresh or load-more has changed
        // page in the meantime. For example, a page-3 response that arrives after a
        // pull-to-refresh has reset page to 1 is dropped.
        final int requestPage = page;
        // Request code 1 is the value onSuccess checks before handling the result.
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                SealAction action = new SealAction(RankingActivity.this);
                // This uses the page number taken when the request was made.
                return action.getRank(requestPage, pageSize);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (requestCode == 1 && result != null) {
                    if (requestPage != page) {
                        return;
                    }
                    RankResp rankResp = (RankResp) result;
                    if (rankResp.getCode() == 200) {
                        RankResp.ResultBean.MyRankBean my_rank = rankResp.getResult().getMy_rank();
                        // Every successful response that carries a my_rank block fills the header,
                        // so later pages rewrite the same values.
                        if (my_rank != null && !isMyRankFlag) {
                            ImageLoaderManager.getInstance().displayAvatar(my_rank.getPortrait_uri(), iv_user_head);
                            tv_user_name.setText(my_rank.getNickname());
                            tv_user_num.setText("第" + my_rank.getRanking() + "名");
                            tv_user_total.setText(my_rank.getAmount());
                        }

                        List<RankResp.ResultBean.AllRankBean> all_rank = rankResp.getResult().getAll_rank();
                        // Here page equals requestPage, so this picks replace or append by the
                        // page the response belongs to. A first page also turns load-more back on.
                        if (page == 1) {
                            mIsLoadMore = true;
                            adapter.setNewData(all_rank);
                        } else {
                            adapter.addData(all_rank);
                        }
                        if (mIsLoadMore) {
                            mRefreshLayout.setRefreshing(false);
                            // A short page marks the end. For example, 7 rows with pageSize 10
                            // call loadMoreEnd and turn load-more off, while exactly 10 rows keep
                            // it on, even if the next page turns out to be empty.
                            if (rankResp.getResult().getAll_rank().size() < 10) {
                                adapter.loadMoreEnd();
                                mIsLoadMore = false;
                            } else {
                                adapter.loadMoreComplete();
                                mIsLoadMore = true;
                            }
                        }
                    } else {
                        // Non-200 codes go down the failure path, with the server code passed as
                        // state.
                        onFailure(requestCode, rankResp.getCode(), result);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // The toast comes before the staleness check, so a dropped failure still shows it.
                ToastHelper.showToast("请求发生错误", RankingActivity.this);
                if (requestPage != page) {
                    return;
                }
                // Steps back so the next load-more retries the page that failed. Page 1 is never
                // lowered.
                if (page > 1) {
                    page--;
                }
                mRefreshLayout.setRefreshing(false);
                // Resets the footer so that scrolling can trigger load-more again.
                if (mIsLoadMore) {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    /**
     * The back button closes the screen. The description button opens ShoppingWebActivity, passing
     * a title under RANK_DES and the page address under weburl.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_des:
                Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                intent.putExtra("RANK_DES", "活动详情");
                intent.putExtra("weburl", "http://mall.example/#/activity");
                mContext.startActivity(intent);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the offset listener so the app bar no longer holds this activity once it is
        // destroyed.
        if (mAppBarLayout != null)
            mAppBarLayout.removeOnOffsetChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 only when the app bar is fully expanded, so a downward drag while it
        // is collapsed cannot start a refresh.
        mRefreshLayout.setEnabled(verticalOffset == 0);
    }

    @Override
    public void onRefresh() {
        // Resets to the first page. On success, rankRequest then replaces the list and turns
        // load-more back on.
        page = 1;
        rankRequest();
    }
}
