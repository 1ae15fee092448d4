/*
 * Builds the order summary and submits the order for the mall. onCreate reads intoType, fills the
 * goods section and fetches the buyer's addresses; the submit button then sends the order to one
 * of three endpoints depending on intoType. A cart order goes on to payment through two
 * broadcasts. The pay dialog's PAY_ORDER action starts a WX pay request for the saved orderId. The
 * "wx_pay_my_confirm_order" action carries back a prepay id, which is matched against prepayId.
 * addressBean, orderId, prepayId and isConfirm are the state these steps share.
 */
package com.valvatro.dexin.secondui.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.request.SubscribeOrderRequest;
import com.valvatro.dexin.anxinui.bean.response.YuYueRushResponse;
import com.valvatro.dexin.secondui.activity.my.mo.MyAddressActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderDiffActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderPayFinishActivity;
import com.valvatro.dexin.secondui.adapter.my.order.ConfirmOrderShopAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.shopcat.GoodsInfo;
import com.valvatro.dexin.secondui.bean.shopcat.ShopCarWrapper;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.request.BillingBean;
import com.valvatro.dexin.secondui.http.bean.request.OneProductSubmitRequest;
import com.valvatro.dexin.secondui.http.bean.response.AXBaseResponse;
import com.valvatro.dexin.secondui.http.bean.response.ConfirmOrderBean;
import com.valvatro.dexin.secondui.http.bean.response.MyAddressBean;
import com.valvatro.dexin.secondui.http.bean.response.WXStartPayResponse;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.wxapi.Constant1;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 确认订单 for the mall. "intoType" says where the order comes from:
 * "cartNow": the checked cart goods ("total_data", one ShopCarWrapper per store); the order is
 * submitted for all stores at once and paid through the pay dialog.
 * "buyNow": one product ("id", "product_id", "qty", "custom_option", "shop_id", "pidId1",
 * "pidId2"); the order is submitted and then waits in the order list for payment; the caller gets
 * RESULT_OK.
 * "qianggou" / "yuyue": a flash-sale purchase or booking of one product (also "kind_id",
 * "kindTime"), sent to the rush endpoint with the chosen address.
 */
public class ConfirmOrderActivity extends BaseActivity {

    //选择支付方式后的广播
    public static final String PAY_ORDER = "PAY_CART_ORDER";

    private TextView tvConsignee, tvAddress, tvGoodsInfo, tvTotal, tvSubmit;
    private EditText etRemark;

    private String intoType;
    /**
     * Replaced by the intent's list only for cartNow; otherwise it stays empty.
     */
    private ArrayList<ShopCarWrapper> shopCarDatas = new ArrayList<>();
    /** Remark per store id, filled as the buyer types in each store card. */
    private final Map<String, String> remarks = new HashMap<>();
    /**
     * Both stay "0" unless computeCartTotal runs, which happens only for cartNow. shippingTotal is
     * sent with the cart submit, and totalMoney is shown and handed to the pay dialog.
     */
    private String shippingTotal = "0";
    private String totalMoney = "0";

    /**
     * Null until the address request or the address picker supplies one; submit refuses while it
     * is null, and billing and fullAddress read it.
     */
    private MyAddressBean.DataBean addressBean;
    /**
     * Set by a successful cart submit and read when the PAY_ORDER broadcast arrives.
     */
    private String orderId;
    /**
     * Set just before the pay request is sent; the result broadcast is accepted only when it
     * carries this same id.
     */
    private String prepayId;
    /**
     * Becomes true after any successful submit, so a later tap finishes the screen instead of
     * ordering again.
     */
    private boolean isConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        setTitle("确认订单");
        intoType = getIntent().getStringExtra("intoType");
        initView();
        initData();
        requestAddress();

        //选择支付方式后发起微信支付
        BroadcastManager.getInstance(this).addAction(PAY_ORDER, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Pay starts only when the broadcast carries a non-empty "String" extra; orderId
                // comes from the last successful cart submit.
                if (!TextUtils.isEmpty(intent.getStringExtra("String"))) {
                    startWXPay(orderId);
                }
            }
        });
        //微信支付结果的监听
        BroadcastManager.getInstance(this).addAction("wx_pay_my_confirm_order", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A matching prepay id opens the pay-finished screen, and anything else shows a
                // toast; the screen finishes in both cases.
                String mPrepayId = intent.getStringExtra("String");
                if (!TextUtils.isEmpty(mPrepayId) && mPrepayId.equals(prepayId)) {
                    startActivity(new Intent(ConfirmOrderActivity.this, MyOrderPayFinishActivity.class));
                } else {
                    ToastHelper.showToast("支付出现问题", getApplicationContext());
                }
                finish();
            }
        });
    }

    private void initView() {
        tvConsignee = findViewById(R.id.tv_order_consignee);
        tvAddress = findViewById(R.id.tv_order_address);
        tvGoodsInfo = findViewById(R.id.tv_order_goods_info);
        etRemark = findViewById(R.id.et_order_remark);
        tvTotal = findViewById(R.id.tv_order_total);
        tvSubmit = findViewById(R.id.tv_order_submit);

        findViewById(R.id.ll_order_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmOrderActivity.this, MyAddressActivity.class);
                intent.putExtra("type", "ConfirmOrderActivity");
                // Request code 100 is the one onActivityResult matches to take the picked address.
                startActivityForResult(intent, 100);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that MyUtils reports as a fast click is dropped before submit.
                if (MyUtils.getInstance().isFastClick()) return;
                submit();
            }
        });
    }

    private void initData() {
        if ("cartNow".equals(intoType)) {
            // A missing extra keeps the empty list, so the store list is empty and the total is 0.
            ArrayList<ShopCarWrapper> data = getIntent().getParcelableArrayListExtra("total_data");
            if (data != null) {
                shopCarDatas = data;
            }
            RecyclerView rvShops = findViewById(R.id.rv_order_shops);
            rvShops.setLayoutManager(new LinearLayoutManager(this));
            // The remark callback fills remarks by store id; submitCart later sends them as JSON.
            ConfirmOrderShopAdapter adapter = new ConfirmOrderShopAdapter(this, shopCarDatas, -1,
                    new ConfirmOrderShopAdapter.onEditTextInputListener() {
                        @Override
                        public void onEditTextInput(String storeId, String remark) {
                            remarks.put(storeId, remark);
                        }
                    });
            adapter.bindToRecyclerView(rvShops);
            computeCartTotal();
            // The total is shown with the RMB sign from MyUtils, e.g. the sign followed by 31.00.
            tvTotal.setText("合计：" + MyUtils.getRMBSignal() + totalMoney);
        } else {
            // One product: its code, quantity and chosen options, and the buyer's remark.
            String productId = getIntent().getStringExtra("product_id");
            // The quantity defaults to 1 when the extra is absent; submitOne uses the same
            // default.
            int qty = getIntent().getIntExtra("qty", 1);
            String option = getIntent().getStringExtra("custom_option");
            StringBuilder info = new StringBuilder("商品：" + productId + "  ×" + qty);
            if (!TextUtils.isEmpty(option)) {
                info.append("\n规格：").append(option);
            }
            // -1 means no kindTime extra was given; any other value adds a line with that hour.
            int kindTime = getIntent().getIntExtra("kindTime", -1);
            if (kindTime != -1) {
                info.append("\n抢购时间：每天").append(kindTime).append("点");
            }
            tvGoodsInfo.setText(info);
            tvGoodsInfo.setVisibility(View.VISIBLE);
            etRemark.setVisibility(View.VISIBLE);
            // A single product shows no total. Only yuyue and qianggou relabel the button, so
            // buyNow keeps the layout's text.
            tvTotal.setText("");
            if ("yuyue".equals(intoType)) {
                tvSubmit.setText("立即预约");
            } else if ("qianggou".equals(intoType)) {
                tvSubmit.setText("立即抢购");
            }
        }
    }

    /** Goods (price × qty) of every store plus each store's shipping. */
    private void computeCartTotal() {
        // Prices are strings turned into BigDecimal, so sums carry no binary rounding; a string
        // that isn't a number throws NumberFormatException.
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal shipping = BigDecimal.ZERO;
        for (ShopCarWrapper wrapper : shopCarDatas) {
            if (wrapper.getChildrens() != null) {
                for (GoodsInfo info : wrapper.getChildrens()) {
                    goods = goods.add(new BigDecimal(info.getProduct_price()).multiply(new BigDecimal(info.getQty())));
                }
            }
            // A store without store info or without a shipping string adds nothing to shipping.
            if (wrapper.getStoreInfo() != null && !TextUtils.isEmpty(wrapper.getStoreInfo().getShopShippingPrices())) {
                shipping = shipping.add(new BigDecimal(wrapper.getStoreInfo().getShopShippingPrices()));
            }
        }
        shippingTotal = shipping.toPlainString();
        // Example: one store with 12.50 × 2 and shipping "6" gives a total of 31.00. shippingTotal
        // stays "6" because only the total is scaled.
        totalMoney = goods.add(shipping).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private void requestAddress() {
        LoadDialog.show(this);
        // LoadDialog is dismissed in both onError and onNext.
        HttpMethods.getInstance().myGetGoodsAddress(new Subscriber<MyAddressBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(ConfirmOrderActivity.this);
                ToastHelper.showToast("收货地址，获取失败！", ConfirmOrderActivity.this);
            }

            @Override
            public void onNext(MyAddressBean bean) {
                LoadDialog.dismiss(ConfirmOrderActivity.this);
                // A failed, empty or non-200 reply leaves addressBean null, so submit later asks
                // for an address.
                if (bean == null || bean.getCode() != 200 || bean.getData() == null || bean.getData().isEmpty()) {
                    return;
                }
                MyAddressBean.DataBean chosen = null;
                for (MyAddressBean.DataBean dataBean : bean.getData()) {
                    // The first address whose is_default is "1" wins; with none marked, the first
                    // entry is used.
                    if ("1".equals(dataBean.getIs_default())) {
                        chosen = dataBean;
                        break;
                    }
                }
                setAddress(chosen != null ? chosen : bean.getData().get(0));
            }
        });
    }

    private void setAddress(MyAddressBean.DataBean dataBean) {
        addressBean = dataBean;
        // The consignee line joins name and phone; the address line below joins the region and
        // street parts.
        tvConsignee.setText("收货人:" + dataBean.getFirst_name() + "  " + dataBean.getTelephone());
        tvAddress.setText(fullAddress(dataBean));
    }

    private static String fullAddress(MyAddressBean.DataBean dataBean) {
        // The parts are joined with no separator, and the rush request sends the same string.
        return dataBean.getState() + dataBean.getCity() + dataBean.getStreet1() + dataBean.getStreet2();
    }

    /**
     * Built from the chosen address with country "CN"; the empty strings fill the fields the
     * address doesn't provide.
     */
    private BillingBean billing() {
        return new BillingBean(addressBean.getFirst_name(), "", "", addressBean.getTelephone(),
                addressBean.getStreet1(), addressBean.getStreet2(), "CN", addressBean.getState(),
                addressBean.getCity(), "");
    }

    private void submit() {
        // A second tap after a successful order shows a toast and closes the screen.
        if (isConfirm) {
            ToastHelper.showToast("已经下单,请在订单中查看", this);
            finish();
            return;
        }
        if (addressBean == null) {
            ToastHelper.showToast("请选择地址", this);
            return;
        }
        // cartNow and buyNow have their own paths; every other intoType, including qianggou, yuyue
        // or none, goes to the rush endpoint.
        if ("cartNow".equals(intoType)) {
            submitCart();
        } else if ("buyNow".equals(intoType)) {
            submitOne();
        } else {
            submitRush();
        }
    }

    /** The end of a submit: the button is enabled again and the dialog closed; a failure is shown. */
    private abstract class SubmitSubscriber<T> extends Subscriber<T> {
        /**
         * In RxJava 1 a stream ends in onCompleted or in onError, never both, so whichever ends
         * the stream re-enables the button and closes the dialog; subclasses' onNext does neither.
         */
        @Override
        public void onCompleted() {
            tvSubmit.setEnabled(true);
            LoadDialog.dismiss(ConfirmOrderActivity.this);
        }

        @Override
        public void onError(Throwable e) {
            tvSubmit.setEnabled(true);
            LoadDialog.dismiss(ConfirmOrderActivity.this);
            ToastHelper.showToast("请求接口失败" + e.getMessage(), ConfirmOrderActivity.this);
        }
    }

    private void submitCart() {
        // Store ids are comma-joined, e.g. stores 3 and 7 give "3,7".
        StringBuilder shopIds = new StringBuilder();
        for (ShopCarWrapper wrapper : shopCarDatas) {
            if (shopIds.length() > 0) {
                shopIds.append(',');
            }
            shopIds.append(wrapper.getStoreInfo().getId());
        }
        // The remarks map becomes a JSON object such as {"3":"...","7":"..."}; a store with no
        // typed remark has no key.
        String remark = new JSONObject(remarks).toString();
        // The button stays disabled until SubmitSubscriber ends the request, so a submit can't be
        // sent twice while one is in flight.
        tvSubmit.setEnabled(false);
        LoadDialog.show(this);
        // Same argument layout as the single-shop submit: address, three unused "0"s, shipping,
        // remarks, billing and the store ids.
        HttpMethods.getInstance().submitOrder(addressBean.getAddress_id(), "0", "0", "0",
                shippingTotal, remark, billing(), shopIds.toString(), new SubmitSubscriber<ConfirmOrderBean>() {
                    @Override
                    public void onNext(ConfirmOrderBean bean) {
                        // On failure isConfirm stays false, so the user can tap submit again.
                        if (bean.getCode() != 200 || bean.getData() == null) {
                            ToastHelper.showToast("下单失败", ConfirmOrderActivity.this);
                            return;
                        }
                        // The order id is kept for the PAY_ORDER broadcast, which the dialog is
                        // told to send once a pay method is chosen.
                        isConfirm = true;
                        orderId = bean.getData().getOrder_id();
                        PayDialogFragment payDialogFragment = new PayDialogFragment();
                        payDialogFragment.setBrocastAction(PAY_ORDER);
                        Bundle bundle = new Bundle();
                        bundle.putString("Increment_id", orderId);
                        bundle.putString("price", totalMoney);
                        bundle.putString("type", "ConfirmOrderActivity");
                        payDialogFragment.setArguments(bundle);
                        payDialogFragment.setIncrement_id(orderId);
                        payDialogFragment.show(getSupportFragmentManager(), "payDialogFragment");
                        // The same EventMsg(11) is posted after a successful single-product order.
                        EventBus.getDefault().post(new EventMsg(11));
                    }
                });
    }

    private void submitOne() {
        // Every field except the address id, remark and billing comes from the launching intent;
        // shop_id defaults to 0 and qty to 1.
        OneProductSubmitRequest request = new OneProductSubmitRequest(
                getIntent().getStringExtra("id"),
                getIntent().getStringExtra("product_id"),
                getIntent().getIntExtra("qty", 1),
                getIntent().getStringExtra("custom_option"),
                getIntent().getIntExtra("shop_id", 0),
                getIntent().getStringExtra("pidId1"),
                getIntent().getStringExtra("pidId2"),
                addressBean.getAddress_id(),
                etRemark.getText().toString().trim(),
                billing());
        tvSubmit.setEnabled(false);
        LoadDialog.show(this);
        HttpMethods.getInstance().oneProductSubmit(request, new SubmitSubscriber<ConfirmOrderBean>() {
            @Override
            public void onNext(ConfirmOrderBean bean) {
                // A non-200 code shows a toast and leaves isConfirm false.
                if (bean.getCode() != 200) {
                    ToastHelper.showToast("下单失败", ConfirmOrderActivity.this);
                    return;
                }
                isConfirm = true;
                EventBus.getDefault().post(new EventMsg(11));
                ToastHelper.showToast("下单成功，请在订单中完成支付", ConfirmOrderActivity.this);
                // No payment starts here: the order list is opened and the caller gets RESULT_OK.
                startActivity(new Intent(ConfirmOrderActivity.this, MyOrderDiffActivity.class));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void submitRush() {
        // The rush request sends the buyer's name, phone and address as text instead of the
        // address id.
        SubscribeOrderRequest request = new SubscribeOrderRequest();
        request.setGoods_id(getIntent().getStringExtra("id"));
        request.setKind_id(getIntent().getStringExtra("kind_id"));
        request.setBuy_name(addressBean.getFirst_name());
        request.setBuy_phone(addressBean.getTelephone());
        request.setBuy_address(fullAddress(addressBean));
        request.setRemark(etRemark.getText().toString().trim());
        request.setSpecs_one(getIntent().getStringExtra("pidId1"));
        request.setSpecs_two(getIntent().getStringExtra("pidId2"));
        // Picks the booking or flash-sale wording for the result toasts.
        final boolean booking = "yuyue".equals(intoType);
        tvSubmit.setEnabled(false);
        LoadDialog.show(this);
        // Scheduling is set here: the request runs on the io scheduler and the callbacks on the
        // main thread, where they touch views.
        HttpMethods.getInstance().subscribeorder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubmitSubscriber<AXBaseResponse<YuYueRushResponse.DataBean>>() {
                    @Override
                    public void onNext(AXBaseResponse<YuYueRushResponse.DataBean> response) {
                        if (response.getCode() == 200) {
                            isConfirm = true;
                            ToastHelper.showToast(booking ? "预约成功" : "抢购成功", ConfirmOrderActivity.this);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // The server's message is preferred; the fixed failure wording is used
                            // only when it is empty.
                            ToastHelper.showToast(TextUtils.isEmpty(response.getMessage())
                                    ? (booking ? "预约失败" : "抢购失败") : response.getMessage(), ConfirmOrderActivity.this);
                        }
                    }
                });
    }

    /** 微信支付 */
    private void startWXPay(String orderId) {
        // The dialog closes on error, on a non-200 reply, or after the pay request is sent.
        LoadDialog.show(this);
        HttpMethods.getInstance().startWXPay(orderId, new Subscriber<WXStartPayResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure here only closes the dialog; nothing is shown to the user.
                LoadDialog.dismiss(ConfirmOrderActivity.this);
            }

            @Override
            public void onNext(WXStartPayResponse response) {
                if (response.getCode() == 200) {
                    startRealWXPay(response.getData());
                } else {
                    LoadDialog.dismiss(ConfirmOrderActivity.this);
                }
            }
        });
    }

    private void startRealWXPay(WXStartPayResponse.DataBean dataBean) {
        // Stored before sendReq so the result broadcast can be matched against it.
        prepayId = dataBean.getPrepayid();
        IWXAPI api = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
        PayReq request = new PayReq();
        request.appId = Constant1.WEIXIN_APP_ID;
        request.partnerId = dataBean.getPartnerid();
        request.prepayId = dataBean.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = dataBean.getNoncestr();
        request.timeStamp = dataBean.getTimestamp();
        // Routes the payment result back to the confirm-order listener.
        request.extData = "ConfirmOrder";
        request.sign = dataBean.getSign();
        api.sendReq(request);
        LoadDialog.dismiss(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker started with code 100 is handled; its pick arrives as the
        // serializable "dataBean" extra.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null && data.getExtras() != null) {
            MyAddressBean.DataBean addressData = (MyAddressBean.DataBean) data.getExtras().getSerializable("dataBean");
            if (addressData != null) {
                setAddress(addressData);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both actions registered in onCreate, so a later broadcast doesn't reach this
        // finished screen.
        BroadcastManager.getInstance(mContext).destroy(PAY_ORDER);
        BroadcastManager.getInstance(mContext).destroy("wx_pay_my_confirm_order");
    }
}
