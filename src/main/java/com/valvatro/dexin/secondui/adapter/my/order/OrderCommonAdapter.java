/*
 * Binds each order in a BaseQuickAdapter list to a card showing the shop, a nested list of the
 * order's products, a computed total, a status label and two action buttons. The button text and
 * handlers depend on the order status code. The buttons do not act here; presses are forwarded to
 * an OnOrderBtnClickListener or an OnOpenActivityListener that the host registers through the two
 * setters. For type "4" orders in status "2", convert also builds a CountDownTimer toward an
 * exchange deadline and keeps it, with its end time, in tags on the countdown TextView.
 * onViewAttachedToWindow rebuilds and starts that timer from the stored end time, and
 * onViewDetachedFromWindow cancels it, so a row's countdown runs only while the row is on screen
 * and stays correct across recycling.
 */
package com.valvatro.dexin.secondui.adapter.my.order;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.adapter.my.order.item.OrderCommonItemAdapter;
import com.valvatro.dexin.secondui.http.bean.response.OrderBean;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.utils.DensityUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * 普通订单的adapter
 */
public class OrderCommonAdapter extends BaseQuickAdapter<OrderBean.DataBean.OrderListBean, BaseViewHolder> {

    /**
     * Used as the Intent source when opening the shop page and handed to each nested product
     * adapter.
     */
    private Context mContext;
    private FragmentActivity mActivity;
    /**
     * A field shared across every bind rather than a local; convert assigns it only when the
     * status code is one of "1" to "7".
     */
    private String statusName = "";
    /**
     * Replaced by a fresh nested adapter on every bind, so it refers to the most recently bound
     * row.
     */
    private OrderCommonItemAdapter mItemAdapter;
    /**
     * Holds the status of the row being bound; convert reads it again after the button setup when
     * deciding whether to show the countdown.
     */
    private String mOrderStatus;
    private OnOrderBtnClickListener onOrderBtnListener;
    private OnOpenActivityListener onOpenActivityListener;
    /**
     * Passed through unchanged to each OrderCommonItemAdapter.
     */
    private int orderLocation;
    /**
     * Hours after payment during which a paid type "4" order can still be exchanged; added to
     * pay_at to get the countdown deadline.
     */
    private int exchange_hour;

    /**
     * Every row inflates item_my_order_all_parent; data is the list BaseQuickAdapter binds from.
     */
    public OrderCommonAdapter(Context context, FragmentActivity activity, List<OrderBean.DataBean.OrderListBean> data, int orderLocation, int exchange_hour) {
        super(R.layout.item_my_order_all_parent, data);
        mContext = context;
        mActivity = activity;
        this.orderLocation = orderLocation;
        this.exchange_hour = exchange_hour;
    }

    /**
     * Must be set before the user presses an action button; each handler checks for null and
     * otherwise does nothing.
     */
    public void setOrderBtnsClick(OnOrderBtnClickListener listener) {
        onOrderBtnListener = listener;
    }

    /**
     * Receives detail-page requests from the details area and from the refund-detail button of
     * status "7" rows.
     */
    public void setOpenActivity(OnOpenActivityListener listener) {
        onOpenActivityListener = listener;
    }

    /**
     * Called by BaseQuickAdapter on each bind, including rebinds of recycled holders, so every
     * view touched here is overwritten for the new item: texts, visibilities, listeners and the
     * countdown tags.
     */
    @Override
    protected void convert(BaseViewHolder helper, final OrderBean.DataBean.OrderListBean item) {
        //设置店铺图标
        if (item != null) {
            if (item.getProduct_list() != null && item.getProduct_list().getShop() != null && !TextUtils.isEmpty(item.getProduct_list().getShop().getLogo_url())) {
                ImageLoaderManager.getInstance().displayGoods(item.getProduct_list().getShop().getLogo_url(), (ImageView) helper.getView(R.id.iv_shop));
            }
        }
        TextView viewById = helper.itemView.findViewById(R.id.tv_shop_name);
        viewById.setText(item.getProduct_list().getShop().getName());

        // Opens ShoppingWebActivity for this shop. The first URL carries the cached access_token
        // and the shop id as query parameters; the second carries only the shop id.
        viewById.setOnClickListener(v -> {
            //进入商店
            if (MyUtils.getInstance().isFastClick()) return;
            Intent intent = new Intent(mContext, ShoppingWebActivity.class);
            intent.putExtra("weburl", "https://shop.example/#/groupShop/home?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&shop_id=" + item.getProduct_list().getShop().getId());
            intent.putExtra("weburl1", "http://shop.example/#/groupShop/home?shop_id=" + item.getProduct_list().getShop().getId());
            mContext.startActivity(intent);
        });


        //设置合计金额
        TextView textView = helper.itemView.findViewById(R.id.tv_all_prices);


        // Total is the sum of price × qty over all products plus shipping_total, kept in
        // BigDecimal. For example, items 12.50 × 2 and 3 × 1 with shipping 5 give 25.00 + 3 + 5 =
        // 33.00.
        BigDecimal all_prices = new BigDecimal(0);

        for (int i = 0; i < item.getProduct_list().getProducts().size(); i++) {
            OrderBean.DataBean.OrderListBean.ProductListBean.ProductsBean listBean = item.getProduct_list().getProducts().get(i);
            all_prices = all_prices.add(new BigDecimal(listBean.getPrice()).multiply(new BigDecimal(listBean.getQty())));
        }

        all_prices = all_prices.add(new BigDecimal(item.getShipping_total()));

        helper.setText(R.id.tv_goods_num, "共" + item.getItems_count() + "件商品");

        //设置运费
        LinearLayout ll_train_money = helper.itemView.findViewById(R.id.ll_train_money);
        TextView tv_train_money = helper.itemView.findViewById(R.id.tv_train_money);
        // Shipping is shown as received, prefixed with the currency sign from MyUtils.
        tv_train_money.setText(MyUtils.getRMBSignal() + item.getShipping_total());
        ll_train_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // all_prices is reassigned above, so the listeners cannot capture it; these string copies
        // are effectively final and can be.
        String finalPrices = all_prices.toString();

        String finalPrices1 = finalPrices;

        RecyclerView rv_goods = helper.itemView.findViewById(R.id.rv_goods);
        // A new layout manager and nested adapter are attached on each bind, so a recycled
        // RecyclerView shows only this order's products.
        rv_goods.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The position passed here is read once at bind time. The click handlers below call
        // getAdapterPosition() at click time instead, which reflects later inserts or removals.
        mItemAdapter = new OrderCommonItemAdapter(mContext, item, helper.getAdapterPosition(), finalPrices1, orderLocation);
        mItemAdapter.bindToRecyclerView(rv_goods);


        LinearLayout finalLl_train_money = (LinearLayout) helper.itemView.findViewById(R.id.ll_order_details);
        // Tapping the details area sends the order id, current position, total string and status
        // to openOrderDetail.
        finalLl_train_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) return;

                //详情按钮的点击事件

                //提供点击的接口回调,传递订单id、位置position、订单总金额和订单状态
                if (onOpenActivityListener != null) {
                    onOpenActivityListener.openOrderDetail(item.getIncrement_id(), helper.getAdapterPosition(), finalPrices1, item.getOrder_status());
                }
            }
        });


        mOrderStatus = item.getOrder_status();

        //设置订单状态
        TextView tv_order_status = helper.itemView.findViewById(R.id.tv_order_status);
        // Codes "4" and "6" both read as a completed trade, and "7" shows an empty label; for "7"
        // the buttons below carry the refund state instead.
        if (!TextUtils.isEmpty(mOrderStatus)) {
            if (mOrderStatus.equals("1")) {
                statusName = "等待买家付款";
            } else if (mOrderStatus.equals("2")) {
                statusName = "买家已付款";
            } else if (mOrderStatus.equals("3")) {
                statusName = "卖家已发货";
            } else if (mOrderStatus.equals("4")) {
                statusName = "交易成功";
            } else if (mOrderStatus.equals("5")) {
                statusName = "交易关闭";
            } else if (mOrderStatus.equals("6")) {
                statusName = "交易成功";
            } else if (mOrderStatus.equals("7")) {
                statusName = "";
            }
        }
        tv_order_status.setText(statusName);

        Button btn_cancel = helper.itemView.findViewById(R.id.btn_cancel);
        Button btn_affirm = helper.itemView.findViewById(R.id.btn_affirm);


        //根据订单状态设置两个按钮的文字和点击事件
        if (!TextUtils.isEmpty(mOrderStatus)) {
            // Each branch sets its own texts and listeners because the holder may be recycled from
            // a row with a different status. An unused cancel button is made INVISIBLE rather than
            // GONE, so it still takes up space and the affirm button keeps its position.
            if (mOrderStatus.equals("1")) {
                //等待买家付款
                btn_cancel.setText("取消订单");
                btn_affirm.setText("付款");

                //取消订单
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyUtils.getInstance().isFastClick()) return;

                        if (onOrderBtnListener != null) {
                            //订单的一些主要信息
                            onOrderBtnListener.cancelOrder(item.getIncrement_id(), helper.getAdapterPosition());
                        }
                    }
                });

                //支付
                String finalPrices2 = finalPrices;
                // Unlike cancel, pay has no fast-click guard. type must be a numeric string
                // because it is parsed with Integer.parseInt when clicked.
                btn_affirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderBtnListener != null) {
                            onOrderBtnListener.payOrder(item.getIncrement_id(), finalPrices2, item.getProduct_list().getShop().getId(), Integer.parseInt(item.getType()));
                        }
                    }
                });


                btn_cancel.setVisibility(View.VISIBLE);
                btn_affirm.setVisibility(View.VISIBLE);

            } else if (mOrderStatus.equals("2")) {
                //买家已付款(等待卖家发货)

                btn_affirm.setText("提醒发货");

                //设置点击事件
                btn_affirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderBtnListener != null) {
                            // No order details are passed with the reminder.
                            onOrderBtnListener.remindSendOrder();
                        }
                    }
                });

                btn_cancel.setVisibility(View.INVISIBLE);
                btn_affirm.setVisibility(View.VISIBLE);
            } else if (mOrderStatus.equals("3")) {
                //卖家已发货


                btn_cancel.setText("查看物流");
                btn_affirm.setText("确认收货");


                //查看物流
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderBtnListener != null) {
                            // seeLogistics receives the tracking number here, despite its
                            // parameter name.
                            onOrderBtnListener.seeLogistics(item.getTracking_number());
                        }
                    }
                });

                //确认收货
                btn_affirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderBtnListener != null) {
                            // Forwards tip_switch and tip along with the order id.
                            onOrderBtnListener.affirmReceiveOrder(item.getIncrement_id(), item.getTip_switch(), item.getTip());
                        }
                    }
                });
                btn_cancel.setVisibility(View.VISIBLE);
                btn_affirm.setVisibility(View.VISIBLE);

            } else if (mOrderStatus.equals("4")) {


                //确认收货后的可点击事件
                btn_cancel.setText("查看物流");
                btn_affirm.setText("删除订单");

                //查看物流
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderBtnListener != null) {
                            onOrderBtnListener.seeLogistics(item.getTracking_number());
                        }
                    }
                });

                //删除订单
                btn_affirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderBtnListener != null) {
                            // Position is read at click time so the listener gets the row's
                            // current index.
                            onOrderBtnListener.deleteOrder(item.getIncrement_id(), helper.getAdapterPosition());
                        }
                    }
                });
                btn_cancel.setVisibility(View.VISIBLE);
                btn_affirm.setVisibility(View.VISIBLE);
            } else if (mOrderStatus.equals("5")) {
                //交易关闭

                //删除订单
                btn_affirm.setText("删除订单");
                btn_affirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderBtnListener != null) {
                            onOrderBtnListener.deleteOrder(item.getIncrement_id(), helper.getAdapterPosition());
                        }
                    }
                });

                btn_cancel.setVisibility(View.INVISIBLE);
                btn_affirm.setVisibility(View.VISIBLE);
            } else if (mOrderStatus.equals("6")) {
                //交易成功（查看物流和删除订单）

                btn_cancel.setText("查看物流");
                btn_affirm.setText("删除订单");
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderBtnListener != null) {
                            onOrderBtnListener.seeLogistics(item.getTracking_number());
                        }
                    }
                });
                btn_affirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderBtnListener != null) {
                            onOrderBtnListener.deleteOrder(item.getIncrement_id(), helper.getAdapterPosition());
                        }
                    }
                });
                btn_cancel.setVisibility(View.VISIBLE);
                btn_affirm.setVisibility(View.VISIBLE);
            } else if (mOrderStatus.equals("7") && item != null) {
                //退款（有物流单号时可查看物流，均可查看退款详情）

                if (!TextUtils.isEmpty(item.getTracking_number())) {
                    btn_cancel.setText("查看物流");
                    btn_affirm.setText("退款详情");
                    btn_cancel.setVisibility(View.VISIBLE);
                    btn_affirm.setVisibility(View.VISIBLE);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onOrderBtnListener != null) {
                                onOrderBtnListener.seeLogistics(item.getTracking_number());
                            }
                        }
                    });
                    btn_affirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onOpenActivityListener != null) {
                                onOpenActivityListener.openOrderDetail(item.getIncrement_id(), helper.getAdapterPosition(), finalPrices1, item.getOrder_status());
                            }
                        }
                    });
                } else {


                    btn_affirm.setText("退款详情");
                    btn_cancel.setVisibility(View.INVISIBLE);
                    btn_affirm.setVisibility(View.VISIBLE);
                    //退款详情
                    btn_affirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onOpenActivityListener != null) {
                                onOpenActivityListener.openOrderDetail(item.getIncrement_id(), helper.getAdapterPosition(), finalPrices1, item.getOrder_status());
                            }
                        }
                    });
                }


            }
        }


        // type must parse as an integer. Any positive type shows a tag image in place of the shop
        // icon and name: "4" uses ic_jutuan_tag, "5" uses ic_exchange_tag and any other positive
        // type uses ic_vip_order_tag.
        boolean isVip = Integer.valueOf(item.getType()) > 0;
        if (isVip) {
            helper.setVisible(R.id.iv_vip_tag, true)
                    .setVisible(R.id.iv_shop, false)
                    .setVisible(R.id.tv_shop_name, false);
            //根据订单类型显示不同的标签图片
            if ("4".equals(item.getType())) {
                helper.setBackgroundRes(R.id.iv_vip_tag, R.mipmap.ic_jutuan_tag);
            } else if ("5".equals(item.getType())) {
                helper.setBackgroundRes(R.id.iv_vip_tag, R.mipmap.ic_exchange_tag);
            } else {
                helper.setBackgroundRes(R.id.iv_vip_tag, R.mipmap.ic_vip_order_tag);
            }
        } else {
            helper.setVisible(R.id.iv_vip_tag, false)
                    .setVisible(R.id.iv_shop, true)
                    .setVisible(R.id.tv_shop_name, true);
        }


        boolean tuanGou = "5".equals(item.getType());

        // Type "5" totals are labelled 换购卷 instead of the currency sign, e.g. 合计:换购卷33.00.
        textView.setText(new StringBuilder().append("合计:").append(tuanGou ? "换购卷" : MyUtils.getRMBSignal()).append(all_prices.toString()).toString());

        boolean dealType = "4".equals(item.getType());

        ConstraintLayout clStatus = helper.getView(R.id.cl_status);
        TextView countdownTime = helper.getView(R.id.countdown_time);

        // A recycled holder may still carry the timer of the row it showed before; cancelling it
        // first stops that timer from writing into this row.
        CountDownTimer oldTimer = (CountDownTimer) countdownTime.getTag();
        if (oldTimer != null) {
            oldTimer.cancel();
        }

        // The countdown applies only to type "4" orders in status "2" that have a pay_at value,
        // which is treated as epoch seconds.
        if (dealType && mOrderStatus.equals("2") && !TextUtils.isEmpty(item.getPay_at())) {
            long currentTimeMillis = System.currentTimeMillis();

            // Remaining ms = (pay_at + exchange_hour × 3600) × 1000 − now. For example, pay_at
            // 1,700,000,000 with exchange_hour 24 gives a deadline of 1,700,086,400,000 ms.
            Long currentTime = (Long.parseLong(item.getPay_at()) + exchange_hour * 60 * 60) * 1000 - currentTimeMillis;
            setExchangeTile(clStatus, countdownTime, currentTime);
            CountDownTimer newTimer = (CountDownTimer) countdownTime.getTag();
            // The timer starts here only when the row is already attached to a window; otherwise
            // onViewAttachedToWindow starts it.
            if (newTimer != null && countdownTime.getWindowToken() != null) {
                newTimer.start();
            }
            // Routes taps on btn_exchange to the adapter's item-child click listener.
            helper.addOnClickListener(R.id.btn_exchange);
        } else {
            // Clearing the tag tells onViewAttachedToWindow there is no timer to restart for this
            // row.
            clStatus.setVisibility(View.GONE);
            countdownTime.setTag(null);
        }

    }


    /**
     * For a positive remaining time, shows the status bar and stores a new timer; otherwise hides
     * the bar and clears the timer tag. The keyed tag R.id.countdown_time holds the absolute end
     * time in ms, and the default tag holds the timer, which is created but not started here.
     */
    private void setExchangeTile(View clStatus, TextView countdownTime, Long currentTime) {
        if (currentTime <= 0L) {
            clStatus.setVisibility(View.GONE);
            countdownTime.setTag(null);
        } else {
            clStatus.setVisibility(View.VISIBLE);
            countdownTime.setTag(R.id.countdown_time, System.currentTimeMillis() + currentTime);
            //创建倒计时并保存在tag中，在attach时启动
            countdownTime.setTag(new CountDownTimer(currentTime, 1000L) {
                public void onTick(long millisUntilFinished) {
                    // Above 24 hours the time is split by hand and days are folded into hours,
                    // because the date format below wraps after 23 hours. For example, 90,061,000
                    // ms gives 1 day, 1 h, 1 min and 1 s, so the text shows 25小时1分1秒.
                    if (millisUntilFinished > 24 * 60 * 60 * 1000) {
                        long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                        millisUntilFinished -= day * (24 * 60 * 60 * 1000);
                        long hour = millisUntilFinished / (60 * 60 * 1000);
                        millisUntilFinished -= hour * (60 * 60 * 1000);
                        long min = millisUntilFinished / (60 * 1000);
                        millisUntilFinished -= min * (60 * 1000);
                        long sec = millisUntilFinished / 1000;

                        countdownTime.setText(DensityUtil.setNumColor(String.format("可换成购物券剩余时间%s小时%s分%s秒", hour + (day * 24), min, sec)));
                    } else {
                        // Within a day, the remaining ms is formatted as a time of day in GMT, so
                        // 3,661,000 ms prints as 01小时01分01秒 with zero padding.
                        SimpleDateFormat mFomat = new SimpleDateFormat("可换成购物券剩余时间HH小时mm分ss秒");
                        mFomat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        String string = mFomat.format(millisUntilFinished);
                        countdownTime.setText(DensityUtil.setNumColor(string));
                    }
                }

                public void onFinish() {
                    // On expiry the bar hides and the tag is cleared, so a later attach does not
                    // restart the timer.
                    clStatus.setVisibility(View.GONE);
                    countdownTime.setTag(null);
                }
            });
        }
    }

    /**
     * Rebuilding from the stored end time, rather than restarting the old timer, accounts for the
     * time the row spent off screen. If the deadline has already passed, setExchangeTile clears
     * the tag and nothing starts.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //View显示到窗体时启动倒计时
        TextView actionTv = holder.getView(R.id.countdown_time);
        if (actionTv != null) {
            CountDownTimer countDownTimer = (CountDownTimer) actionTv.getTag();
            if (countDownTimer == null) return;
            //按剩余时间重新创建倒计时
            long endTime = (Long) actionTv.getTag(R.id.countdown_time);
            setExchangeTile(holder.getView(R.id.cl_status), actionTv, endTime - System.currentTimeMillis());
            countDownTimer = (CountDownTimer) actionTv.getTag();
            if (countDownTimer == null) return;
            //开始倒计时
            countDownTimer.start();
        }

    }

    //当View脱离窗体时，即被移出RecyclerView时
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // Only cancels the timer; the tags stay so onViewAttachedToWindow can rebuild it from the
        // end time.
        TextView actionTv1 = holder.getView(R.id.countdown_time);
        if (actionTv1 != null) {
            CountDownTimer countDownTimer = (CountDownTimer) actionTv1.getTag();
            //停止倒计时
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Implemented by the host to carry out order actions; the adapter only supplies ids, positions
     * and other values read from the bound item.
     */
    public interface OnOrderBtnClickListener {
        //取消订单
        void cancelOrder(String orderId, int position);

        //提醒发货
        void remindSendOrder();

        //确认收货
        void affirmReceiveOrder(String orderId, int tipSwitch, String tip);

        //删除订单
        void deleteOrder(String orderId, int position);

        //查看物流
        void seeLogistics(String increment_id);

        //查看退款
        void seeRefundDetails(String orderId, String price);

        //支付订单
        void payOrder(String orderId, String totalPrice, int shopId, int type);
    }

    /**
     * totalPrice is the total string computed in convert, e.g. 33.00.
     */
    public interface OnOpenActivityListener {
        //打开订单详情
        void openOrderDetail(String orderId, int position, String totalPrice, String orderStatus);
    }

    /**
     * Rounds to two decimals by formatting with #.00 and parsing back: 3.456 becomes 3.46, and 0.5
     * formats as .50, which parses to 0.5. DecimalFormat rounds half-even by default, so 0.125
     * becomes 0.12.
     */
    private double stringToDouble(String price) {
        Double d = Double.valueOf(price).doubleValue();
        DecimalFormat df = new DecimalFormat("#.00");
        return Double.valueOf(df.format(d));
    }
}
