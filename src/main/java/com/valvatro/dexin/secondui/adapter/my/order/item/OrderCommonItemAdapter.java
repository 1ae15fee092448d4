/*
 * Shows each product of a single order as a child row with its image, name, price, quantity and
 * SKU text, and opens the order details screen when the row's background is tapped. The order, its
 * list position, price string and location come in through the constructor and are only passed on
 * as intent extras. isExchange is set once from the order type, so every row of one order uses the
 * same price prefix.
 */
package com.valvatro.dexin.secondui.adapter.my.order.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderDetailsActivity;
import com.valvatro.dexin.secondui.http.bean.response.OrderBean;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;

public class OrderCommonItemAdapter extends BaseQuickAdapter<OrderBean.DataBean.OrderListBean.ProductListBean
        .ProductsBean,
        BaseViewHolder> {
    private OrderBean.DataBean.OrderListBean mItem;
    private Context mContext;
    private String mPrices;
    private int mPosition;
    private int mOrderLocation;

    boolean isExchange;

    public OrderCommonItemAdapter(Context context, OrderBean.DataBean.OrderListBean item, int position,
                                  String prices, int orderLocation) {
        // The rows are the order's own product list, so a null order or product list fails here
        // with a NullPointerException.
        super(R.layout.item_my_order_all_child, item.getProduct_list().getProducts());
        mContext = context;
        mItem = item;
        mPosition = position;
        mPrices = prices;
        mOrderLocation = orderLocation;
        // The literal is on the left, so a null type gives false instead of throwing.
        isExchange = "5".equals(item.getType());
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderBean.DataBean.OrderListBean.ProductListBean.ProductsBean
            item) {

        ImageLoaderManager.getInstance().displayGoods(item.getImage(), (ImageView) helper
                .getView(R.id.iv_goods));
        helper.setText(R.id.tv_product_name, item.getName());
        helper.setText(R.id.tv_price, MyUtils.getRMBSignal(isExchange) + item
                .getPrice());
        helper.setText(R.id.tv_count, "x" + item.getQty());
        helper.setText(R.id.tv_details, item.getCustom_option_sku());

        LinearLayout llBg = helper.itemView.findViewById(R.id.ll_bg);
        llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns with no navigation when isFastClick reports true.
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                Intent intent1 = new Intent(mContext, MyOrderDetailsActivity.class);
                // The extras come from the order, not from the tapped product, so every row of one
                // order opens the same details screen.
                intent1.putExtra("increment_id", mItem.getIncrement_id());
                intent1.putExtra("order_position", mPosition);
                intent1.putExtra("prices", mPrices);
                intent1.putExtra("orderLocation", mOrderLocation);
                mContext.startActivity(intent1);
            }
        });
    }

}
