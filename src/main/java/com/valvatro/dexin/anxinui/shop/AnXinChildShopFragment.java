/*
 * Shows the products of one classification in a two-column grid and opens a product page in a web
 * activity when one is tapped. The classification id travels through the fragment arguments from
 * getInstance to onActivityCreated. That method builds the grid and adapter, then requests the
 * products once. A reply either replaces the grid's data or, when isLoadaMore is set, appends to
 * it and reports the load-more state to the adapter.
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
import com.valvatro.dexin.anxinui.bean.response.GetClassifyProductResponse;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.GlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AnXinChildShopFragment extends BaseFragment {
    /**
     * Decides in requestDatas whether a reply is appended as a further page or replaces the whole
     * list.
     */
    private boolean isLoadaMore;
    private GlideRecyclerView list;
    private List<GetClassifyProductResponse.DataBean> dataBeanList = new ArrayList<>();
    private ChildAdapter childAdapter;
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * -1 means no classification, and requestDatas then sends nothing.
     */
    private int classifyId = -1;

    /**
     * Use this factory rather than the constructor, so the id is kept in the arguments Bundle,
     * which the system restores when it recreates the fragment.
     */
    public static AnXinChildShopFragment getInstance(int classifyId) {
        AnXinChildShopFragment fragment = new AnXinChildShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classifyId", classifyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The empty public constructor lets the system recreate the fragment; its state comes back
     * through the arguments.
     */
    public AnXinChildShopFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id defaults to -1 when the key is absent. getArguments must not be null here, so the
        // fragment has to come from getInstance.
        classifyId = getArguments().getInt("classifyId", -1);
        list = getView().findViewById(R.id.recyclerView);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        childAdapter = new ChildAdapter(dataBeanList);
        childAdapter.bindToRecyclerView(list);
        childAdapter.setOnItemClickListener((adapter, view, position) -> {
            // getItem gives null for a position outside the data, hence the check.
            GetClassifyProductResponse.DataBean item = (GetClassifyProductResponse.DataBean) adapter.getItem(position);
            if (item != null) {
                Intent intent = new Intent(getActivity(), ShoppingWebActivity.class);
                // The product page address carries the cached access token and the product id as
                // query parameters.
                intent.putExtra("weburl", "https://mall.example/#/vipShop?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&id=" + item.getProduct_id());
                startActivity(intent);
            }
        });
        // The request goes out only after the adapter is bound, since the reply writes into it.
        requestDatas();
    }

    private void requestDatas() {
        if (classifyId == -1) return;
        HttpMethods.getInstance().getclassifyproduct(classifyId, new Subscriber<GetClassifyProductResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // In append mode a failure ends load-more, so the adapter stops asking for more.
                if (isLoadaMore) {
                    childAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onNext(GetClassifyProductResponse getClassifyProductResponse) {
                if (getClassifyProductResponse.getCode() == 200) {
                    if (isLoadaMore) {
                        // A null or empty page means there is nothing left to append, so load-more
                        // is ended.
                        if (getClassifyProductResponse.getData() != null && getClassifyProductResponse.getData().size() > 0) {
                            childAdapter.addData(getClassifyProductResponse.getData());
                            childAdapter.loadMoreComplete();
                        } else {
                            childAdapter.loadMoreEnd();
                        }
                    } else {
                        // Outside append mode, the reply's list replaces the current one.
                        childAdapter.setNewData(getClassifyProductResponse.getData());
                    }
                }
            }
        });
    }

    /**
     * Static, so it holds no reference to the fragment; each cell shows the name, the price after
     * a yuan sign, and the image.
     */
    static class ChildAdapter extends BaseQuickAdapter<GetClassifyProductResponse.DataBean, BaseViewHolder> {
        public ChildAdapter(List<GetClassifyProductResponse.DataBean> data) {
            super(R.layout.item_vip_update, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetClassifyProductResponse.DataBean item) {
            helper.setText(R.id.tv_name, item.getName()).setText(R.id.tv_price, "¥" + item.getPrice());
            ImageLoaderManager.getInstance().displayImage(item.getImage(), (ImageView) helper.getView(R.id.iv));
        }
    }
}
