/*
 * Binds each MyOrderDefinedBean as one store block in an order-detail screen. A block shows the
 * shop logo and name and a nested OrderDetailItemAdapter fed by that shop's order status, the item
 * list and the order type. The block also carries a tag image chosen by order type. A click
 * listener that opens the shop's web page is attached to the shop name, but the label is disabled
 * right after, so touches on it do not fire.
 */
package com.valvatro.dexin.secondui.adapter.my.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.adapter.my.order.item.OrderDetailItemAdapter;
import com.valvatro.dexin.secondui.bean.MyOrderDefinedBean;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.List;

public class MyOrderDetailAdapter extends BaseQuickAdapter<MyOrderDefinedBean, BaseViewHolder> {

    private Context mContext;

    private BaseActivity mActivity;

    /**
     * Replaced on every bind, so it only holds the adapter of the row bound most recently.
     */
    private OrderDetailItemAdapter mAdapter;

    public MyOrderDetailAdapter(BaseActivity mActivity, Context context, List<MyOrderDefinedBean> datas) {
        super(R.layout.item_order_detail_good, datas);
        this.mActivity = mActivity;
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MyOrderDefinedBean item) {

        ImageLoaderManager.getInstance().displayGoods(item.getShopBean().getShopLogo(), (ImageView) viewHolder.getView(R.id.iv_shop));

        TextView tvShop = ((TextView) viewHolder.itemView.findViewById(R.id.tv_shop_name));
        tvShop.setText(item.getShopBean().getShopName());

        tvShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns early on rapid repeated taps, so one tap cannot start the page twice.
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }

                Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                // weburl carries the cached access token plus the shop id, while weburl1 carries
                // only the shop id.
                intent.putExtra("weburl", "https://shop-h5.example/#/groupShop/home" + "?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&shop_id=" + item.getShopBean().getShopId());
                intent.putExtra("weburl1", "http://shop-h5.example/#/groupShop/home" + "?shop_id=" + item.getShopBean().getShopId());
                mContext.startActivity(intent);
            }
        });
        tvShop.setEnabled(false);

        RecyclerView recyclerViewGood = (RecyclerView) viewHolder.itemView.findViewById(R.id.rv);
        recyclerViewGood.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The order status comes from the shop bean and the order type from the row item; both are
        // handed to every nested item row.
        mAdapter = new OrderDetailItemAdapter(mActivity, mContext, item.getShopBean().getOrderStatus(), item.getList(), item.getOrderType());
        mAdapter.bindToRecyclerView(recyclerViewGood);

        // The tag view is visible only when the order type is 0.
        viewHolder.setVisible(R.id.iv_vip_tag, item.getOrderType() == 0);
        ImageView iv_vip_tag = (ImageView) viewHolder.getView(R.id.iv_vip_tag);

        // Types 1, 4 and 5 each pick their own tag image. Any other type leaves the view's current
        // background untouched.
        switch (item.getOrderType()) {
            case 1:
                iv_vip_tag.setBackgroundResource(R.mipmap.ic_vip_order_tag);
                break;
            case 4:
                iv_vip_tag.setBackgroundResource(R.mipmap.ic_jutuan_tag);
                break;
            case 5:
                iv_vip_tag.setBackgroundResource(R.mipmap.ic_exchange_tag);
                break;
        }
    }

}
