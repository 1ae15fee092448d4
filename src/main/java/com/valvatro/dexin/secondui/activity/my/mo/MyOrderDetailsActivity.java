/*
 * Shows one shop order fetched by its increment id and fills in its status, address, dates, price
 * and goods list. It also wires two action buttons whose meaning depends on the order status.
 * onCreate reads the intent extras first, then registers the receivers, then binds views, then
 * requests data, because the response callback writes straight into the views. Payment runs
 * through broadcasts: PayDialogFragment reports the chosen method, the server returns WeChat
 * prepay fields, the WeChat SDK is called, and a later broadcast carrying the prepay id reports
 * the outcome. Cancel, confirm-receipt and delete call the server, then broadcast
 * REFRESH_ORDER_LIST so the order list can reload.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.adapter.my.order.MyOrderDetailAdapter;
import com.valvatro.dexin.secondui.bean.MyOrderDefinedBean;
import com.valvatro.dexin.secondui.bean.response.OrderDetailResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.WXStartPayResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;
import com.valvatro.dexin.secondui.util.MyCenterDialogUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.wxapi.Constant1;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyOrderDetailsActivity extends BaseActivity {
    /**
     * Broadcast action handed to PayDialogFragment in showPayDialog. The receiver registered under
     * it in initBroadcast starts WeChat payment, and onDestroy removes it under the same name.
     */
    public static final String MY_ORDER_DETAIL_PAY_ORDER = "MY_ORDER_DETAIL_PAY_ORDER";

    private RecyclerView rv_goods;
    private MyOrderDetailAdapter mGoodsAdapter;

    /**
     * Shared by reference with mGoodsAdapter. bindDataAdapter changes it in place, so the adapter
     * sees the new content after notifyDataSetChanged. It holds at most one entry.
     */
    private List<MyOrderDefinedBean> orderList = new ArrayList<>();

    private AppCompatTextView tv_order_status;
    private AppCompatTextView tv_person;
    private AppCompatTextView tv_phone;
    private AppCompatTextView tv_address;
    private AppCompatTextView tv_orderId;
    private AppCompatTextView tv_copy;
    private AppCompatTextView tv_create_date;
    private AppCompatTextView tv_prices;
    private AppCompatTextView tv_freight_money;

    private AppCompatButton btn_cancel;
    private AppCompatButton btn_pay;

    private LinearLayoutCompat ll_order_details;

    private LinearLayoutCompat ll_pay_date;
    private AppCompatTextView tv_pay_date;

    private LinearLayoutCompat ll_send_date;
    private AppCompatTextView tv_send_date;

    private LinearLayoutCompat ll_submit_date;
    private TextView tv_submit_date;

    //订单编号
    private String mIncrement_id;

    /**
     * Prepay id of the last WeChat request sent from this screen. It stays null until
     * startRealWXPay runs, so a payment-result broadcast that arrives earlier never matches.
     */
    private String prepayId;

    /**
     * Created lazily by deleteOrderDialog and reused for later delete prompts.
     */
    private MyCenterDialogUtil dialogUtil;

    private int mOrderLocation;


    /**
     * Order type from the details response, -1 until it loads. A value of 5 makes the price label
     * use the voucher text instead of the currency sign. The value is also passed to the adapter
     * and to the pay dialog.
     */
    private int buyNowType = -1;

    /**
     * Comes from the "prices" intent extra, not from the server. It is both the amount shown and
     * the amount handed to the pay dialog.
     */
    private String mPrices;//价钱
    /**
     * Position sent back with every REFRESH_ORDER_LIST broadcast; it is 0 when the extra is
     * absent.
     */
    private int mOrderPosition;
    private String payType;
    private PayDialogFragment payDialogFragment;
    /**
     * Increment id remembered by showPayDialog, so the pay-method receiver knows which order to
     * pay.
     */
    private String orderId;

    /**
     * Set from the details response and 0 until it arrives. It is forwarded to the pay dialog and
     * to the pay-finish screen.
     */
    private int mShopId;//商家ID

    private double mShippingTotal;

    private View ll_change_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details3);
        initData();
        initBroadcast();
        initView();
        requestData();
    }

    /**
     * Both receivers are keyed by action name in the app's BroadcastManager, so they must be
     * destroyed under the same two names in onDestroy.
     */
    private void initBroadcast() {
        BroadcastManager.getInstance(this).addAction(MY_ORDER_DETAIL_PAY_ORDER, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any non-empty extra under the key "String" starts WeChat payment for orderId,
                // the id saved by showPayDialog. An empty or missing value does nothing.
                payType = intent.getStringExtra("String");
                if (!TextUtils.isEmpty(payType)) {
                    startWXPay(orderId);
                }
            }
        });

        BroadcastManager.getInstance(this).addAction("wx_pay_my_order_details", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String prepayId1 = intent.getStringExtra("String");
                // The result counts as success only when the broadcast's prepay id equals the one
                // this screen sent. A missing id, or one from another request, falls to the
                // failure toast.
                if (!TextUtils.isEmpty(prepayId1) && !TextUtils.isEmpty(prepayId) && prepayId.equals(prepayId1)) {
                    Intent intent1 = new Intent(MyOrderDetailsActivity.this, MyOrderPayFinishActivity.class);
                    intent1.putExtra("shopId", mShopId);
                    intent1.putExtra("shopNum", 1);
                    intent1.putExtra("intoType", "orderDetails");
                    startActivity(intent1);

                    // Asks the order list to refresh with the filter "0,1" and the position this
                    // screen was opened from.
                    BroadcastManager.getInstance(MyOrderDetailsActivity.this).sendBroadcast("REFRESH_ORDER_LIST", "0,1", mOrderPosition);
                } else {
                    ToastHelper.showToast("支付出现问题", MyOrderDetailsActivity.this);
                }
                // Runs on both branches, so any broadcast under this action closes the screen,
                // whether it matched or not.
                finish();
            }
        });
    }


    /**
     * increment_id must be set before requestData runs. prices must be a numeric string, because
     * setDataIntoView parses it with no check.
     */
    private void initData() {
        mPrices = getIntent().getStringExtra("prices");
        mIncrement_id = getIntent().getStringExtra("increment_id");
        mOrderPosition = getIntent().getIntExtra("order_position", 0);
        mOrderLocation = getIntent().getIntExtra("orderLocation", 0);
    }

    private void initView() {
        setTitle("订单详情");
        finViewById();
        bindAdapter();
    }

    private void finViewById() {
        rv_goods = findViewById(R.id.rv_goods);
        tv_order_status = findViewById(R.id.tv_order_status);
        tv_person = findViewById(R.id.tv_person);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_orderId = findViewById(R.id.tv_orderId);
        tv_copy = findViewById(R.id.tv_copy);
        tv_create_date = findViewById(R.id.tv_create_date);
        tv_prices = findViewById(R.id.tv_prices);
        tv_freight_money = findViewById(R.id.tv_freight_money);

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_pay = findViewById(R.id.btn_pay);

        ll_order_details = findViewById(R.id.ll_order_details);

        ll_pay_date = findViewById(R.id.ll_pay_date);
        tv_pay_date = findViewById(R.id.tv_pay_date);

        ll_send_date = findViewById(R.id.ll_send_date);
        tv_send_date = findViewById(R.id.tv_send_date);

        ll_submit_date = findViewById(R.id.ll_submit_date);
        tv_submit_date = findViewById(R.id.tv_submit_date);

        ll_change_layout = findViewById(R.id.ll_change_layout);
    }

    /**
     * The adapter gets the activity in two argument slots plus the shared orderList;
     * bindToRecyclerView then attaches it to the goods list.
     */
    private void bindAdapter() {
        rv_goods.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mGoodsAdapter = new MyOrderDetailAdapter(this, this, orderList);
        mGoodsAdapter.bindToRecyclerView(rv_goods);
    }

    /**
     * onCompleted or onError hides the loading dialog. A null or non-200 response therefore leaves
     * the screen as it was but still clears the dialog. The method runs again after a successful
     * cancel and after a matching activity result.
     */
    private void requestData() {
        LoadDialog.show(this);
        HttpMethods.getInstance().getOrderInfo(mIncrement_id, new Subscriber<OrderDetailResponse>() {

            @Override
            public void onCompleted() {
                LoadDialog.dismiss(MyOrderDetailsActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                NToast.shortToast(MyOrderDetailsActivity.this, "获取订单详情失败");
                LoadDialog.dismiss(MyOrderDetailsActivity.this);
            }

            @Override
            public void onNext(OrderDetailResponse response) {
                if (response == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getData() != null) {
                    // buyNowType is stored before setDataIntoView, because that method picks the
                    // price prefix from it.
                    buyNowType = response.getData().getType();
                    setDataIntoView(response.getData());
                    // Assigned after the views are filled, but it is only read by click handlers
                    // and broadcasts that come later.
                    mShopId = response.getData().getShop_id();

                    // The status is turned into a string to match the "2", "3", "4" and "6" checks
                    // in showDiffDateLayout.
                    showDiffDateLayout("" + response.getData().getOrder_status());
                    MyOrderDefinedBean.ShopDefinedBean shopDefinedBean = new MyOrderDefinedBean.ShopDefinedBean(response.getData().getShop_id(), response.getData().getShop_logo(),
                            response.getData().getShop_name(), String.valueOf(response.getData().getOrder_status()));
                    bindDataAdapter(shopDefinedBean, response.getData().getItems(), buyNowType);


                    //判断是否是置换 1为置换 置换时隐藏物流状态
                    String displace = response.getData().getDisplace();
                    // This runs after showDiffDateLayout, so for a swap order with status 3, 4 or
                    // 6 the send-date row just made visible is hidden again.
                    if (!TextUtils.isEmpty(displace) && "1".equals(displace)) {
                        ll_change_layout.setVisibility(View.VISIBLE);
                        ll_send_date.setVisibility(View.GONE);
                    } else {
                        ll_change_layout.setVisibility(View.GONE);
                    }

                }
            }
        });
    }


    /**
     * 按订单状态显示各阶段时间
     *
     * @param orderStatus
     */
    private void showDiffDateLayout(String orderStatus) {
        // Rows are only switched on, never off. Status 2 shows the pay date, 3 adds the send date,
        // and 4 or 6 add the confirm date as well. Status 1, 5 or any other value leaves the rows
        // as they are.
        if (!TextUtils.isEmpty(orderStatus)) {
            if (orderStatus.equals("2")) {//显示支付时间
                ll_pay_date.setVisibility(View.VISIBLE);
            } else if (orderStatus.equals("3")) {//显示发货时间
                ll_pay_date.setVisibility(View.VISIBLE);
                ll_send_date.setVisibility(View.VISIBLE);
            } else if (orderStatus.equals("4") || orderStatus.equals("6")) {//显示确认收货时间
                ll_pay_date.setVisibility(View.VISIBLE);
                ll_send_date.setVisibility(View.VISIBLE);
                ll_submit_date.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Wraps the shop header and its items as one group. After the call, orderList holds exactly
     * this entry, so a reload replaces the group rather than appending a second one.
     */
    private void bindDataAdapter(MyOrderDefinedBean.ShopDefinedBean shopDefinedBean, List<OrderDetailResponse.DataBean.ItemsBean> itemsBeans, int buyNowType) {
        MyOrderDefinedBean orderDefinedBean = new MyOrderDefinedBean(shopDefinedBean, itemsBeans, buyNowType);

        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
        }
        orderList.add(orderDefinedBean);

        if (mGoodsAdapter != null) {
            mGoodsAdapter.notifyDataSetChanged();
        }
    }

    private void setDataIntoView(OrderDetailResponse.DataBean dataBean) {
        final OrderDetailResponse.DataBean response = dataBean;
        String status = String.valueOf(response.getOrder_status());

        if (!TextUtils.isEmpty(status)) {
            // Status codes map to labels: 1 awaiting payment, 2 paid but not shipped, 3 shipped, 4
            // and 6 complete, 5 closed. Any other value leaves the status label untouched.
            if (status.equals("1")) {//待付款
                tv_order_status.setText("等待付款");
            } else if (status.equals("2")) {//已付款未发货
                tv_order_status.setText("买家已付款");
            } else if (status.equals("3")) {//已发货
                tv_order_status.setText("卖家已发货");
            } else if (status.equals("4") || status.equals("6")) {//完成
                tv_order_status.setText("交易成功");
            } else if (status.equals("5")) {//交易关闭
                tv_order_status.setText("交易关闭");
            }
        }

        tv_person.setText(response.getCustomer_firstname());
        tv_phone.setText(response.getCustomer_telephone());
        // The address parts are joined with no separator between them. StringBuilder appends a
        // null part as the text "null".
        tv_address.setText(new StringBuilder().append("收货地址:")
                .append(response.getCustomer_address_state())
                .append(response.getCustomer_address_city())
                .append(response.getCustomer_address_street1())
                .append(response.getCustomer_address_street2()));
        tv_orderId.setText(String.valueOf(response.getIncrement_id()));

        // The handler captures this response, so after a reload the listener set by the new call
        // copies the new id.
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastHelper.showToast("复制订单编号成功", MyOrderDetailsActivity.this);

                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets increment_id, the same value the label shows.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, String.valueOf(response.getIncrement_id())));
            }
        });

        tv_create_date.setText(response.getCreated_at());
        tv_pay_date.setText(response.getPay_at());
        tv_send_date.setText(response.getShipping_time());
        tv_submit_date.setText(response.getConfirm_receipt_time());

        // The shipping total must be a numeric string: it is shown as returned and also parsed
        // with Double.parseDouble into mShippingTotal.
        tv_freight_money.setText(MyUtils.getRMBSignal() + response.getShipping_total());

        mShippingTotal = Double.parseDouble(response.getShipping_total());
        // The price goes string to double to BigDecimal, rounded half-up to two places. For
        // example, "12.5" shows as 12.50. "2.675" shows as 2.67, because the double it parses to
        // lies just below 2.675.
        tv_prices.setText(new StringBuilder().append(buyNowType == 5 ? "换购卷" : MyUtils.getRMBSignal()).append(new BigDecimal(Double.parseDouble(mPrices)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));

        // grandTotal passes through Double.valueOf, and the tracking number through
        // String.valueOf, before reaching the button handlers.
        showDiffBtnEvent(status,
                String.valueOf(response.getIncrement_id()),
                String.valueOf(Double.valueOf(response.getGrand_total())),
                String.valueOf(response.getTracking_number()),response.getTip_switch(),response.getTip());
    }

    /**
     * Each call replaces the listeners set by the previous call. For status 2 and 5 the cancel
     * button becomes INVISIBLE, so it still takes up space. Under status 2 the pay button only
     * shows a toast and sends nothing to the server. Statuses outside 1 to 6 leave both buttons as
     * they were.
     */
    private void showDiffBtnEvent(String orderStatus, final String increment_id, final String grandTotal, final String number,final int tip_switch,final String tip) {

        if (!TextUtils.isEmpty(orderStatus)) {
            if (orderStatus.equals("1")) {//未付款
                btn_cancel.setText("取消订单");
                btn_pay.setText("付款");

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(increment_id);
                    }
                });
                btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPayDialog(increment_id, mPrices);
                    }
                });
                btn_cancel.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.VISIBLE);

            } else if (orderStatus.equals("2")) {//已付款
                btn_pay.setText("提醒发货");
                btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastHelper.showToast("已提醒卖家发货", MyOrderDetailsActivity.this);
                    }
                });

                btn_cancel.setVisibility(View.INVISIBLE);
                btn_pay.setVisibility(View.VISIBLE);

            } else if (orderStatus.equals("3")) {//已发货
                btn_cancel.setText("查看物流");
                btn_pay.setText("确认收货");

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seeWuLiu(number);
                    }
                });
                btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // When tip_switch is 1, the tip text from the response is shown first, and
                    // receipt is confirmed only if the user presses confirm.
                    if(tip_switch==1){
                        showRefundDialog(increment_id,tip);
                    }else{
                        affirmReceiveOrder(increment_id);
                        }
                    }
                });

                btn_cancel.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.VISIBLE);

            } else if (orderStatus.equals("4")) {//交易成功
                btn_cancel.setText("查看物流");
                btn_pay.setText("删除订单");

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seeWuLiu(number);
                    }
                });
                btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrderDialog(increment_id);
                    }
                });

                btn_cancel.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.VISIBLE);

            } else if (orderStatus.equals("5")) {//交易关闭
                btn_pay.setText("删除订单");
                btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrderDialog(increment_id);
                    }
                });

                btn_cancel.setVisibility(View.INVISIBLE);
                btn_pay.setVisibility(View.VISIBLE);

            } else if (orderStatus.equals("6")) {//完成
                btn_cancel.setText("查看物流");
                btn_pay.setText("删除订单");
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seeWuLiu(number);
                    }
                });
                btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrderDialog(increment_id);
                    }
                });
                btn_cancel.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.VISIBLE);

            }
        }

    }

    /*提示退款*/
    private void showRefundDialog(final String increment_id, String message) {
        // A new dialog is built on each call, built from the mContext field, unlike
        // deleteOrderDialog, which reuses its field. Cancelling does nothing.
        MyCenterDialogUtil dialogUtil = new MyCenterDialogUtil(mContext);
        dialogUtil.showDialog(message, "取消", "确认", new MyCenterDialogUtil.MyCenterDialogListener() {
            @Override
            public void clickConfirm() {
                affirmReceiveOrder(increment_id);
            }

            @Override
            public void clickCancel() {

            }
        });
    }


    private void deleteOrderDialog(final String ids) {
        if (dialogUtil == null) {
            dialogUtil = new MyCenterDialogUtil(this);
        }
        dialogUtil.showDialog("确认删除订单？", "取消", "确认", R.color.frag_blue, R.color.frag_blue, new MyCenterDialogUtil.MyCenterDialogListener() {
            @Override
            public void clickConfirm() {
                deleteOrder(ids);
            }

            @Override
            public void clickCancel() {

            }
        });
    }

    //删除订单
    private void deleteOrder(String increment_id) {
        // On code 200 the list is told to refresh with the filter "0" and this screen closes. Any
        // other code only hides the loading dialog.
        LoadDialog.show(this);
        HttpMethods.getInstance().deleteOrder(increment_id, new Subscriber<BaseBean>() {
            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MyOrderDetailsActivity.this);
                NToast.shortToast(MyOrderDetailsActivity.this, "删除订单失败");
            }

            @Override
            public void onNext(BaseBean baseBean) {
                LoadDialog.dismiss(MyOrderDetailsActivity.this);
                if (baseBean == null) {
                    return;
                }
                if (Integer.valueOf(baseBean.code) == 200) {
                    NToast.shortToast(MyOrderDetailsActivity.this, "删除订单成功");
                    refreshMyOrderList("0", true);
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    //确认收货
    private void affirmReceiveOrder(String increment_id) {
        // On code 200 the list is told to refresh with the filter "0,3" and this screen closes.
        // Any other code only hides the loading dialog.
        LoadDialog.show(this);
        HttpMethods.getInstance().affirmReceiveOrder(increment_id, new Subscriber<BaseBean>() {

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MyOrderDetailsActivity.this);
                NToast.shortToast(MyOrderDetailsActivity.this, "确认收货失败");
            }

            @Override
            public void onNext(BaseBean baseBean) {
                LoadDialog.dismiss(MyOrderDetailsActivity.this);
                if (baseBean == null) {
                    return;
                }
                if (Integer.valueOf(baseBean.code) == 200) {
                    NToast.shortToast(MyOrderDetailsActivity.this, "确认收货成功");
                    refreshMyOrderList("0,3", true);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    //查看物流
    private void seeWuLiu(String number) {
        // Repeated fast taps are dropped before the web page opens.
        if (MyUtils.getInstance().isFastClick()) {
            return;
        }
        Intent intent = new Intent(mContext, ShoppingWebActivity.class);
        intent.putExtra("showTitle", true);
        intent.putExtra("title", "查看物流");
        // The page URL carries the cached access token and the tracking number as query
        // parameters, appended without encoding.
        intent.putExtra("weburl", "https://shop-h5.example/#/logistics?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&number=" + number);
        startActivity(intent);
    }

    private void showPayDialog(String increment_id, String price) {
        // Must be stored before the dialog shows, because the MY_ORDER_DETAIL_PAY_ORDER receiver
        // pays whatever orderId holds when the dialog reports back.
        orderId = increment_id;
        payDialogFragment = new PayDialogFragment();
        payDialogFragment.setBrocastAction(MY_ORDER_DETAIL_PAY_ORDER);
        Bundle mBundle = new Bundle();
        mBundle.putString("Increment_id", increment_id);
        mBundle.putString("price", price);
        mBundle.putInt("shopId",mShopId);
        mBundle.putInt("shopNum",1);
        mBundle.putString("type", "MyOrderDetailsActivity");
        mBundle.putInt("buyNowType", buyNowType);
        payDialogFragment.setArguments(mBundle);
        payDialogFragment.setIncrement_id(increment_id);

        payDialogFragment.show(getSupportFragmentManager(), "payDialogFragment");
    }


    /**
     * Asks the server for WeChat prepay fields. On code 200 the loading dialog is hidden in
     * startRealWXPay after the request is sent; on any other code or an error it is hidden here.
     */
    private void startWXPay(String increment_id) {
        LoadDialog.show(this);
        HttpMethods.getInstance().startWXPay(increment_id, new Subscriber<WXStartPayResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MyOrderDetailsActivity.this);
            }

            @Override
            public void onNext(WXStartPayResponse response) {
                if (response.getCode() == 200) {
                    startRealWXPay(response.getData());
                } else {
                    LoadDialog.dismiss(MyOrderDetailsActivity.this);
                }
            }
        });
    }

    private void startRealWXPay(WXStartPayResponse.DataBean dataBean) {
        // Stored before sendReq so the later result broadcast can be matched against it.
        prepayId = dataBean.getPrepayid();

        IWXAPI api = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
        PayReq req = new PayReq();
        req.appId = Constant1.WEIXIN_APP_ID;
        req.partnerId = dataBean.getPartnerid();
        req.prepayId = dataBean.getPrepayid();
        // The fields go to the SDK exactly as the server returned them, because the server-made
        // sign is checked against them.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = dataBean.getNoncestr();
        req.timeStamp = dataBean.getTimestamp();
        req.extData = "MyOrderDetails";
        req.sign = dataBean.getSign();
        api.sendReq(req);
        LoadDialog.dismiss(this);
    }


    /**
     * Unlike delete and confirm, a successful cancel keeps the screen open. It reloads the
     * details, so the closed status redraws the buttons, and it broadcasts the filter "0,1".
     */
    private void cancelOrder(String increment_id) {
        LoadDialog.show(this);
        HttpMethods.getInstance().cancelOrder(increment_id, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                NToast.shortToast(MyOrderDetailsActivity.this, "取消订单失败");
                LoadDialog.dismiss(MyOrderDetailsActivity.this);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                LoadDialog.dismiss(MyOrderDetailsActivity.this);
                if (baseBean == null) {
                    return;
                }
                if (Integer.valueOf(baseBean.code) == 200) {
                    NToast.shortToast(MyOrderDetailsActivity.this, "取消订单成功");
                    requestData();
                    refreshMyOrderList("0,1", false);
                }
            }
        });
    }


    /**
     * finishCurrent decides whether this screen closes after the broadcast; only cancelOrder
     * passes false.
     */
    private void refreshMyOrderList(String orderTypeStatus, boolean finishCurrent) {
        BroadcastManager.getInstance(this).sendBroadcast("REFRESH_ORDER_LIST", orderTypeStatus, mOrderPosition);
        if (finishCurrent) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These names must match the two actions registered in initBroadcast, or those receivers
        // stay registered.
        BroadcastManager.getInstance(this).destroy(MY_ORDER_DETAIL_PAY_ORDER);
        BroadcastManager.getInstance(this).destroy("wx_pay_my_order_details");
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data intent is ignored even when it succeeded. Otherwise resultCode -1
        // (Activity.RESULT_OK) with request code 1 reloads the details.
        if (data == null) {
            return;
        }
        if (resultCode == -1 && requestCode == 1) {
            requestData();
        }
    }

}
