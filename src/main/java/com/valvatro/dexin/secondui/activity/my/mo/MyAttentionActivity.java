/*
 * Lists the shops the user follows as a paged list with pull-to-refresh and load-more. Page 1 is
 * fetched by requestFirstData on every onResume and on every pull, and it first clears the current
 * rows. Load-more fetches the next page until the loaded row count reaches the server's total.
 * pageIndex, currentCount and totalCount are shared by the load-more listener, the response
 * handler and requestFailed. The page number goes back by one when a later page fails, so that
 * page can be requested again.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.http.BaseListSubscriber;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.ShopFollowListResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.secondui.view.CustomLoadMoreView;
import com.valvatro.dexin.server.widget.SelectableRoundedImageView;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionActivity extends BaseActivity {
    /**
     * Binds each followed shop's logo and name into a row. Tapping the row opens that shop in
     * ShoppingWebActivity.
     */
    class AttentionAdapter extends BaseQuickAdapter<ShopFollowListResponse.DataBean.ListBean, BaseViewHolder> {

        public AttentionAdapter(List<ShopFollowListResponse.DataBean.ListBean> data) {
            super(R.layout.item_atten_shop, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ShopFollowListResponse.DataBean.ListBean item) {
            String logoUrl = item.getLogo();

            ImageLoaderManager.getInstance().displayGoods(logoUrl, (SelectableRoundedImageView) helper.getView(R.id.iv_shop));
            helper.setText(R.id.tv_shop_name, item.getShop_name());

            LinearLayout ll_item = (LinearLayout) helper.itemView.findViewById(R.id.ll_item);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeat taps so the shop page is not opened twice.
                    if (MyUtils.getInstance().isFastClick())
                        return;

                    String shop_id = item.getShop_id();
                    // Rows that have no shop id do nothing when tapped.
                    if (!TextUtils.isEmpty(shop_id)) {
                        Intent intent = new Intent(MyAttentionActivity.this, ShoppingWebActivity.class);
                        // Two page addresses are passed: "weburl" carries the cached access token
                        // and the shop id, and "weburl1" carries only the shop id.
                        intent.putExtra("weburl","https://h5shop.example/#/groupShop/home?token="
                                + SpUtils.getCache(SecondApplication.mContext, "access_token")
                                + "&shop_id=" + shop_id);
                        intent.putExtra("weburl1","http://h5shop.example/#/groupShop/home?shop_id=" + shop_id);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private SwipeRefreshLayout swipe_ly;
    private RecyclerView rv;

    private AttentionAdapter adapter;
    private List<ShopFollowListResponse.DataBean.ListBean> mList = new ArrayList<>();

    /**
     * pageIndex starts at 1 and is advanced only by the load-more listener. currentCount and
     * totalCount decide whether another page exists.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int currentCount = 0;
    private int totalCount = 0;

    private BaseEmptyView baseEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("关注");
        showBaseLine(View.VISIBLE);
        setHeadVisibility(View.VISIBLE);
    }

    private void initView() {
        swipe_ly = findViewById(R.id.swipe_ly);

        rv = findViewById(R.id.rl);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new ItemDivider()
                .setDividerWith(1)
                .setDividerColor(Color.parseColor("#ffe2e2e2")));

        adapter = new AttentionAdapter(mList);
        adapter.bindToRecyclerView(rv);

        baseEmptyView = new BaseEmptyView(this, R.drawable.iv_no_attention_icon);
        adapter.setEmptyView(baseEmptyView);
        attachRefreshListener();
    }

    private void attachRefreshListener() {
        loadMoreListener();
        loadUpListener();
    }

    private void loadUpListener() {
        swipe_ly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestFirstData();
            }
        });
    }

    private void loadMoreListener() {
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
            adapter.openLoadAnimation();
            // Keeps load-more from firing when the first page does not fill the screen.
            adapter.disableLoadMoreIfNotFullPage();
            adapter.setLoadMoreView(new CustomLoadMoreView());

            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The check runs after a one-second delay. Once every item the server reported
                    // is loaded, load-more ends; otherwise pageIndex is advanced and that page is
                    // fetched. Example with a total of 25 and a page size of 10: pages 2 and 3 are
                    // fetched, and after page 3 currentCount is 25, so the next trigger ends
                    // load-more.
                    rv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (currentCount >= totalCount) {
                                adapter.loadMoreEnd();
                            } else {
                                pageIndex++;
                                requestData();
                            }
                        }
                    }, 1000);
                }
            }, rv);
        }
    }

    /**
     * Resets to page 1 and clears the old rows before fetching, so a refresh never appends
     * duplicates.
     */
    private void requestFirstData() {
        pageIndex = 1;
        if (pageIndex == 1) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.clear();
            adapter.notifyDataSetChanged();
        }
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen returns to the foreground, which picks up
        // follows that changed elsewhere.
        requestFirstData();
    }

    private void requestData() {
        baseEmptyView.setType(4);

        // The adapter's current row count is passed to BaseListSubscriber together with the empty
        // view.
        HttpMethods.getInstance().getShopFollowList(pageIndex, pageSize, new BaseListSubscriber<ShopFollowListResponse>(this, baseEmptyView, adapter.getData().size()) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                requestFailed();
            }

            @Override
            public void onNext(ShopFollowListResponse shopFollowListResponse) {
                super.onNext(shopFollowListResponse);
                if (shopFollowListResponse != null) {
                    if (shopFollowListResponse.getCode() == 200) {
                        if (shopFollowListResponse.getData() != null) {
                            // Appends the page and refreshes the rows. totalCount comes from the
                            // server and currentCount from the adapter's row count, and together
                            // they drive the next load-more check.
                            mList.addAll(shopFollowListResponse.getData().getList());
                            adapter.notifyDataSetChanged();

                            totalCount = shopFollowListResponse.getData().getTotal();
                            currentCount = adapter.getData().size();
                        }

                        // For page 1, which comes from a pull or from onResume, only the refresh
                        // spinner is stopped. For a later page, the footer completes while items
                        // remain and ends once currentCount equals totalCount.
                        if (pageIndex == 1) {
                            swipe_ly.setRefreshing(false);
                        } else if (pageIndex > 1) {
                            if (currentCount < totalCount) {
                                adapter.loadMoreComplete();
                            } else if (currentCount == totalCount) {
                                adapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // A non-200 response shows the server's message if there is one and is
                        // then handled like a failed request.
                        if (!TextUtils.isEmpty(shopFollowListResponse.getMessage())) {
                            ToastHelper.showToast(shopFollowListResponse.getMessage(), MyAttentionActivity.this);
                        }

                        requestFailed();
                    }
                }
            }
        });
    }

    /**
     * When a later page fails, pageIndex is rolled back so the next load-more asks for the same
     * page, and the footer shows its failure state. When page 1 fails, only the spinner is
     * stopped.
     */
    private void requestFailed() {
        if (pageIndex == 1) {
            swipe_ly.setRefreshing(false);
        } else if (pageIndex > 1) {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }


}
