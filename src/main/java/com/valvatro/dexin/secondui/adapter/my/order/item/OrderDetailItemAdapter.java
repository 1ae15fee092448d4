/*
 * Binds the order lines of an order-detail response into list rows showing image, name, spec,
 * price and quantity, with a tappable row that opens the product's web page and an after-sale
 * button. Whether the button shows depends on the order type and order status given once at
 * construction, plus the item's own status text. A button click routes by the item's jump code to
 * one of three refund screens, each started through the host activity with request code 1.
 */
package com.valvatro.dexin.secondui.adapter.my.order.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.my.mo.ApplyRefundActivity;
import com.valvatro.dexin.secondui.activity.my.mo.RefundDetailsActivity;
import com.valvatro.dexin.secondui.activity.my.mo.RefundServiceTypeActivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.bean.response.OrderDetailResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.math.BigDecimal;
import java.util.List;

public class OrderDetailItemAdapter extends BaseQuickAdapter<OrderDetailResponse.DataBean.ItemsBean,
          BaseViewHolder> {
    private String mOrderStatus;
    /**
     * Used only to start refund screens for result, so their results return to this activity's
     * onActivityResult.
     */
    private BaseActivity mActivity;
    private Context mContext;
    /**
     * Any value above 0 hides the refund button for every row; 5 also changes the price prefix.
     */
    private int orderType;

    public OrderDetailItemAdapter(BaseActivity activity, Context context, String orderStatus, List<OrderDetailResponse
            .DataBean.ItemsBean> datas, int orderType) {
        super(R.layout.item_order_detail_good_refund, datas);
        this.mActivity = activity;
        this.mContext = context;
        this.mOrderStatus = orderStatus;
        this.orderType = orderType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderDetailResponse.DataBean.ItemsBean item) {
        // 产品图片
        ImageLoaderManager.getInstance().displayGoods(item.getImage(), (ImageView) helper
                .getView(R.id.iv_goods));
        helper.setText(R.id.tv_good_name, item.getName());//商品名称
        helper.setText(R.id.tv_guige, item.getCustom_option_sku());//规格描述

        // For type 5 the price gets a fixed text label instead of the currency sign; the price
        // string is appended unformatted, so "12.5" stays "12.5".
        String price_type = (orderType == 5 ? "换购卷" : MyUtils.getRMBSignal()) + item.getPrice();
        helper.setText(R.id.tv_prices, price_type);//商品购买价格
        helper.setText(R.id.tv_num, "x" + item.getQty());//商品购买数量

        LinearLayoutCompat llBg = helper.itemView.findViewById(R.id.ll_bg);
        // Quick repeat taps are dropped, and rows without a product id do nothing; the first URL
        // extra carries the cached access token, the second does not.
        llBg.setOnClickListener(view -> {
            if (MyUtils.getInstance().isFastClick()) {
                return;
            }
            if (item != null && !TextUtils.isEmpty(item.getProduct_id())) {
                Intent intent1 = new Intent(mContext, ShoppingWebActivity.class);
                intent1.putExtra("weburl", "https://shop.example/#/details?token=" + SpUtils.getCache
                        (SecondApplication.mContext, "access_token") + "&id=" + item.getProduct_id());
                intent1.putExtra("weburl1", "http://shop.example/#/details?id=" + item.getProduct_id());
                mContext.startActivity(intent1);
            }
        });

        AppCompatButton btnRefund = helper.itemView.findViewById(R.id.btn_refund);
        String goodStatus = item.getOrder_status();
        setViewVisibilityAndListener(btnRefund, goodStatus, item);

    }

    /**
     * 设置是否显示以及点击事件
     *
     * @param view
     * @param goodStatus : 商品的售后状态
     */
    private void setViewVisibilityAndListener(AppCompatButton view, String goodStatus, final OrderDetailResponse
            .DataBean.ItemsBean good) {

        // Visibility is set on every branch because rows are recycled, so a button shown for one
        // item would otherwise stay visible when the row is reused for another.
        if (orderType > 0) {//订单类型大于0时不显示申请退款售后按钮
            view.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mOrderStatus) && !TextUtils.isEmpty(goodStatus)) {
                // The button shows only when the order status is "2", "3", "5" or "6" and both
                // statuses are non-empty, e.g. order "3" with item status text shows that text as
                // the label.
                if (mOrderStatus.equals("2") || mOrderStatus.equals("3") || mOrderStatus.equals("5") || mOrderStatus
                            .equals("6")) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MyUtils.getInstance().isFastClick()) {
                                return;
                            }
                            if (good != null) {
                                payOrderRefund(good.getJump(), good.getCancel_type(), good);
                            }
                        }
                    });

                    view.setText(goodStatus);
                    view.setVisibility(View.VISIBLE);

                } else {
                    view.setVisibility(View.GONE);

                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Jump 1 opens the refund application, 2 the service-type choice, 3 the refund detail; any
     * other value makes the tap do nothing.
     */
    private void payOrderRefund(int jump, int cancelType, OrderDetailResponse.DataBean.ItemsBean good) {

        if (jump == 1) {
            onApplyRefundClick(good, cancelType);
        } else if (jump == 2) {//选择服务类型
            onRefundServiceTypeClick(good);
        } else if (jump == 3) {//退款详情
            openRefundDetailClick(cancelType, good);
        }

    }
    private void sendGoodRefund(int jump, int cancelType, OrderDetailResponse.DataBean.ItemsBean good) {

        if (jump == 1) {
            onApplyRefundClick(good, cancelType);
        } else if (jump == 2) {//选择服务类型
            onRefundServiceTypeClick(good);
        } else if (jump == 3) {//退款详情
            openRefundDetailClick(cancelType, good);
        }

    }

    //打开退款详情
    private void openRefundDetailClick(int cancelType, OrderDetailResponse.DataBean.ItemsBean good) {
        Intent intent = new Intent(mContext, RefundDetailsActivity.class);
        intent.putExtra("cancelType", cancelType);
        intent.putExtra("goodBean", good);
        // All three screens share request code 1, so the result handler cannot tell which one
        // returned from the code alone.
        mActivity.startActivityForResult(intent, 1);
    }

    //申请退款
    private void onApplyRefundClick(OrderDetailResponse.DataBean.ItemsBean bean, int cancelType) {
        Intent intent = new Intent(mContext, ApplyRefundActivity.class);
        intent.putExtra("goodBean", bean);
        intent.putExtra("cancelType", cancelType);
        // The line total is sent only when price and quantity are both non-empty; otherwise the
        // screen starts without "goodPrices".
        if (bean != null && !TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getQty())) {
            // Going through BigDecimal.valueOf keeps the double's shortest decimal form, so "19.9"
            // times qty "3" gives "59.7"; a non-numeric price or quantity throws
            // NumberFormatException before the screen opens.
            BigDecimal goodPrice = BigDecimal.valueOf(Double.parseDouble(bean.getPrice()));
            BigDecimal num = new BigDecimal(Integer.parseInt(bean.getQty()));
            String prices = goodPrice.multiply(num).toString();
            intent.putExtra("goodPrices", prices);
        }
        mActivity.startActivityForResult(intent, 1);
    }

    //选择服务类型
    private void onRefundServiceTypeClick(OrderDetailResponse.DataBean.ItemsBean bean) {
        Intent intent = new Intent(mContext, RefundServiceTypeActivity.class);
        intent.putExtra("goodBean", bean);
        mActivity.startActivityForResult(intent, 1);
    }

}
