/*
 * Shows VIP products in a two-column grid that loads page by page, and opens the store web page
 * for a tapped product. The first page is requested in onActivityCreated. Each scroll-to-end
 * callback raises pageNum and requests the next page. The subscriber in requestVIPGoodsList then
 * replaces the list, appends to it, or tells the adapter that loading failed or reached the end.
 * pageNum, pageSize and isLoadaMore are the state that the load-more listener and the subscriber
 * both read and change.
 */
package com.valvatro.dexin.anxinui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.response.GetVipProduceResponse;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.GlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class HomeChildShopFragment extends BaseFragment {

    private GlideRecyclerView list;
    private VIPUpdateAdapter vipUpdateAdapter;
    /**
     * An empty list is handed to the adapter at construction, so the grid starts blank until the
     * first response arrives.
     */
    private List<GetVipProduceResponse.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Tells the subscriber whether the current response is a next page, which is appended, or the
     * first page, which replaces the list.
     */
    private boolean isLoadaMore;
    /**
     * Starts at 1 for the first request and is raised by one for each load-more.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, because getView() only returns the
        // inflated layout once onCreateView has returned.
        list = getView().findViewById(R.id.recyclerView);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));


        vipUpdateAdapter = new VIPUpdateAdapter(dataBeanList);
        vipUpdateAdapter.bindToRecyclerView(list);
        vipUpdateAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetVipProduceResponse.DataBean dataBean = (GetVipProduceResponse.DataBean) adapter.getItem(position);
            if (dataBean != null) {
                Intent intent = new Intent(getActivity(), ShoppingWebActivity.class);
                intent.putExtra("weburl", "http://store.example/#/vipShop?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&id=" + dataBean.getProduct_id());
                startActivity(intent);
            }

        });

        // Passing list binds the load-more footer to this RecyclerView. The listener fires when
        // the user scrolls to the end of the loaded items.
        vipUpdateAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadaMore = true;
                // Example: after page 1, the first load-more requests page 2. If that fails,
                // onError brings pageNum back to 1, so the next attempt asks for page 2 again.
                pageNum++;
                requestVIPGoodsList();
            }
        }, list);

        requestVIPGoodsList();
    }

    private void requestVIPGoodsList() {
        HttpMethods.getInstance().getVipProduct(pageSize, pageNum, new Subscriber<GetVipProduceResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only a failed next-page request is rolled back. A failed first-page request
                // leaves the grid empty and shows no message.
                if (isLoadaMore) {
                    pageNum--;
                    vipUpdateAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(GetVipProduceResponse entity) {
                if (entity.getCode() == 200) {
                    if (isLoadaMore) {
                        // A null or empty page means there is no more data, so the footer switches
                        // to its end state and stops requesting further pages.
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            vipUpdateAdapter.addData(entity.getData());
                            vipUpdateAdapter.loadMoreComplete();
                        } else {
                            vipUpdateAdapter.loadMoreEnd();
                        }
                    } else {
                        // First page: the server's list replaces whatever is currently shown.
                        vipUpdateAdapter.setNewData(entity.getData());
                    }
                }
            }
        });
    }

    static class VIPUpdateAdapter extends BaseQuickAdapter<GetVipProduceResponse.DataBean, BaseViewHolder> {

        public VIPUpdateAdapter(List<GetVipProduceResponse.DataBean> data) {
            super(R.layout.item_vip_update, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GetVipProduceResponse.DataBean item) {
            baseViewHolder.setText(R.id.tv_name, item.getName()).setText(R.id.tv_price, "¥" + item.getPrice());
            ImageLoaderManager.getInstance().displayImage(item.getImage(), ((ImageView) baseViewHolder.getView(R.id.iv)));
        }
    }

    static class HeadVPAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public HeadVPAdapter(List<Integer> data) {
            super(R.layout.item_shop_header_vp, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {

        }
    }
}
