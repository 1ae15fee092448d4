/*
 * Shows a two-column grid of VIP products fetched page by page, with a header view above the grid.
 * The first page replaces the adapter's data. Later pages arrive through the adapter's load-more
 * callback, which advances pageNum and sets isLoadaMore so that the shared response handler
 * appends instead of replacing. Tapping a product opens a web shop screen for that product, and a
 * RESULT_OK from that screen closes this list as well.
 */
package com.valvatro.dexin.anxinui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.response.GetVipProduceResponse;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class VIPUpdateListActivity extends BaseActivity {


    private RecyclerView list;
    /**
     * Starts empty, so the grid shows only the header until the first page arrives.
     */
    private List<GetVipProduceResponse.DataBean> dataBeanList = new ArrayList<>();
    private VIPUpdateAdapter vipUpdateAdapter;
    /**
     * Page index that starts at 1 and is sent with every request; only the load-more path changes
     * it.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Set by the load-more callback and not cleared here. It decides whether a response is
     * appended or replaces the data, and whether a failure steps pageNum back.
     */
    private boolean isLoadaMore;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);//设置沉浸式
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipupdate_list);
        // initView must run before the request, because the response callbacks use
        // vipUpdateAdapter.
        initView();
        setTitleHide();
        requestVIPGoodsList();
    }

    public void onback(View view) {
        finish();
    }

    private void initView() {
        list = findViewById(R.id.list);

        list.setLayoutManager(new GridLayoutManager(this, 2));

        vipUpdateAdapter = new VIPUpdateAdapter(dataBeanList);
        vipUpdateAdapter.bindToRecyclerView(list);

        // Inflated without a parent and added as the adapter's header, so it scrolls together with
        // the products.
        View head = LayoutInflater.from(this).inflate(R.layout.head_vip_update, null);
        head.findViewById(R.id.btn_update).setOnClickListener(v -> {
        });
        vipUpdateAdapter.addHeaderView(head);

        // Only a tap that resolves to a product opens the shop. The address carries the cached
        // access token and the product id as query parameters, and request code 33333 ties the
        // result back to onActivityResult.
        vipUpdateAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetVipProduceResponse.DataBean item = (GetVipProduceResponse.DataBean) adapter.getItem(position);
            if (item != null) {
                Intent intent = new Intent(this, ShoppingWebActivity.class);
                intent.putExtra("weburl", "https://mall.example/#/vipShop?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&id=" + item.getProduct_id());
                startActivityForResult(intent, 33333);
            }
        });
        vipUpdateAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadaMore = true;
                // The page is advanced before the request, and a failed load-more steps it back.
                pageNum++;
                requestVIPGoodsList();
            }
        }, list);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result leaves this screen open.
        if (requestCode == 33333 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 请求VIP产品列表
     **/
    private void requestVIPGoodsList() {
        // The first load and every load-more both go through this one subscriber, and isLoadaMore
        // picks the branch.
        HttpMethods.getInstance().getVipProduct(pageSize, pageNum, new Subscriber<GetVipProduceResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed first-page load leaves the list empty with no message; a failed later
                // page is marked failed so it can be asked for again.
                if (isLoadaMore) {
                    pageNum--;
                    vipUpdateAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(GetVipProduceResponse getVipProduceResponse) {
                // A response whose code is not 200 changes neither the data nor the load-more
                // state.
                if (getVipProduceResponse.getCode() == 200) {
                    if (isLoadaMore) {
                        // An empty or missing page during load-more marks the end: loadMoreEnd
                        // stops the adapter from asking for more.
                        if (getVipProduceResponse.getData() != null && getVipProduceResponse.getData().size() > 0) {
                            vipUpdateAdapter.addData(getVipProduceResponse.getData());
                            vipUpdateAdapter.loadMoreComplete();
                        } else {
                            vipUpdateAdapter.loadMoreEnd();
                        }
                    } else {
                        // The first page replaces whatever the adapter holds.
                        vipUpdateAdapter.setNewData(getVipProduceResponse.getData());
                    }
                }
            }
        });
    }

    /**
     * Binds each product to item_vip_update: its name, its price with a yuan sign prefix, and its
     * image.
     */
    static class VIPUpdateAdapter extends BaseQuickAdapter<GetVipProduceResponse.DataBean, BaseViewHolder> {

        public VIPUpdateAdapter(List<GetVipProduceResponse.DataBean> data) {
            super(R.layout.item_vip_update, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetVipProduceResponse.DataBean item) {
            // A price of 12.5 shows as ¥12.5; the value is concatenated as returned, with no
            // formatting.
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_price, "¥" + item.getPrice());
            ImageLoaderManager.getInstance().displayImage(item.getImage(), helper.<ImageView>getView(R.id.iv));

        }

    }
}
