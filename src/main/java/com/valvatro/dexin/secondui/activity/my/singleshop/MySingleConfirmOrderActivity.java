/*
 * Runs the checkout screen for a single shop's cart: it shows the items and subtotal passed in the
 * Intent, loads the user's saved addresses, asks the server for freight on the chosen address,
 * submits the order and then starts a WeChat payment. Control is a chain of asynchronous RxJava
 * callbacks: loading an address triggers the freight request, a successful freight result sets
 * isGetTrainMoney, and only then can the confirm button submit the order. A successful submit
 * stores orderId and opens PayDialogFragment. Its PAY_ORDER broadcast starts the payment, and a
 * second broadcast carrying the prepay ID decides whether to open the pay-finished screen before
 * the activity closes.
 */
package com.valvatro.dexin.secondui.activity.my.singleshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.my.mo.MyAddressActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderDiffActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderPayFinishActivity;
import com.valvatro.dexin.secondui.activity.my.singleshop.adapter.SingleConfirmOrderAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.GoodsInfoSingle;
import com.valvatro.dexin.secondui.bean.SingleShopCarWrapper;
import com.valvatro.dexin.secondui.bean.shop.FreightGoodRequest;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.request.BillingBean;
import com.valvatro.dexin.secondui.http.bean.response.ConfirmOrderBean;
import com.valvatro.dexin.secondui.http.bean.response.MyAddressBean;
import com.valvatro.dexin.secondui.http.bean.response.WXStartPayResponse;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;
import com.valvatro.dexin.secondui.util.BigDecimalUtil;
import com.valvatro.dexin.secondui.util.CustomLinearLayoutManager;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.wxapi.Constant1;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Receives the cart through the TOTAL_PRIACE, TOTAL_DATA and "shop_id" extras and keeps all order
 * and payment progress in instance fields, so one instance handles one checkout from load to
 * payment.
 */
public class MySingleConfirmOrderActivity extends BaseActivity {
    private RelativeLayout rl_address, rl_address_1, rl_address_2,rl_root;
    private RecyclerView rv_confirm_order;
    private TextView tv_consignee, tv_phone, tv_address, tv_total_sum_1, tv_confirm, tv_total_sum,
            tv_default, tv_shop_name, tv_product_count;
    private EditText et_remarks;
    private PayDialogFragment payDialogFragment;
    private BigDecimalUtil mbUtil = new BigDecimalUtil();
    /**
     * Only element 0 is ever read: its store name, its goods list for display and freight, and
     * nothing from any further wrappers.
     */
    private ArrayList<SingleShopCarWrapper> shopCarDAtas = new ArrayList<>();

    /**
     * These are written by different callbacks. total_money comes from the Intent, shipping_total
     * from the freight response, orderId from the submit response and prepayId from the
     * pay-parameter response; each later step reads what an earlier one left here.
     */
    private String orderId, payType, total_money, prepayId, shipping_total, mExpressPayErr, shop_id;
    /**
     * Intent extra key for the cart subtotal as a String; it is parsed with Double.valueOf when
     * freight is added, so it must be numeric.
     */
    public static final String TOTAL_PRIACE = "total_priace";
    /**
     * Intent extra key for the parcelable list of SingleShopCarWrapper read in initData.
     */
    public static final String TOTAL_DATA = "total_data";
    //选择支付方式后的广播
    public static final String PAY_ORDER = "PAY_ORDER";

    private MyAddressBean.DataBean addressBean;

    private TextView tv_train_money;

    /**
     * Once set by a successful submit, a second tap on confirm closes the screen instead of
     * creating a duplicate order.
     */
    private boolean isConfirm;//是否已提交订单
    /**
     * True only after a freight response with code 200. Submitting requires it, so shipping_total
     * holds a server value rather than the "0.00" fallback.
     */
    private boolean isGetTrainMoney;

    private TextView mTvRmbSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_single_confirm_order);

        // Registers this activity for EventBus so onEventMainThread receives EventMsg posts.
        setOpenEventBus(true);

        initView();
        initData();

        //选择支付方式后发起微信支付
        BroadcastManager.getInstance(this).addAction(PAY_ORDER, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                payType = intent.getStringExtra("String");
                if (!TextUtils.isEmpty(payType)) {
                    startWXPay(orderId);
                }
            }
        });

        //微信支付结果的监听
        BroadcastManager.getInstance(this).addAction("wx_pay_my_confirm_order", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String mPrepayId = intent.getStringExtra("String");
                if (!TextUtils.isEmpty(mPrepayId)) {
                    // An empty saved prepayId, from a payment that never reached startRealWXPay,
                    // fails this check even if the broadcast carries an ID.
                    if (!TextUtils.isEmpty(prepayId) && prepayId.equals(mPrepayId)) {
                        startActivity(new Intent(MySingleConfirmOrderActivity.this, MyOrderPayFinishActivity.class));
                    } else {
                        ToastHelper.showToast("支付出现问题", getApplicationContext());
                    }
                } else {
                    ToastHelper.showToast("支付出现问题", getApplicationContext());
                }
                finish();
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        //隐藏键盘
        hideKeyboard(et_remarks);
    }

    private void initView() {
        setTitle("确认订单");
        tv_consignee = findViewById(R.id.tv_consignee);
        tv_phone = findViewById(R.id.tv_phone);
        tv_default = findViewById(R.id.tv_default);
        tv_total_sum_1 = findViewById(R.id.tv_total_sum_1);
        tv_product_count = findViewById(R.id.tv_product_count);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_total_sum = findViewById(R.id.tv_total_sum);
        et_remarks = findViewById(R.id.et_remarks);

        rv_confirm_order = findViewById(R.id.rv_confirm_order);

        rl_address = findViewById(R.id.rl_address);
        rl_address_1 = findViewById(R.id.rl_address_1);
        rl_address_2 = findViewById(R.id.rl_address_2);
        rl_root = findViewById(R.id.rl_root);
        tv_address = findViewById(R.id.tv_address);
        tv_shop_name = findViewById(R.id.tv_shop_name);

        tv_train_money = findViewById(R.id.tv_train_money);

        mTvRmbSignal = findViewById(R.id.tv_rmb_signal);
        mTvRmbSignal.setText(MyUtils.getRMBSignal());

        attachListener();

        //设置编辑框可以回车键换行
        et_remarks.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_remarks.setGravity(Gravity.TOP);
        et_remarks.setSingleLine(false);
        et_remarks.setHorizontallyScrolling(false);
    }

    private void attachListener() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so one gesture cannot start two submit or freight
                // requests.
                if (MyUtils.getInstance().isFastClick()) return;

                // addressBean stays null when the server returned no addresses and none was
                // picked, so the order cannot be built without it.
                if (addressBean == null) {
                    ToastHelper.showToast("请选择地址", MySingleConfirmOrderActivity.this);
                } else {
                    requestConfirmOrder();
                }
            }
        });

        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySingleConfirmOrderActivity.this, MyAddressActivity.class);
                intent.putExtra("type", "ConfirmOrderActivity");
                // Request code 100 is the value onActivityResult checks before reading the picked
                // address.
                startActivityForResult(intent, 100);
            }
        });

        //点击订单备注框，主动调出键盘
        et_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(et_remarks);
            }
        });
    }

    private void initData() {
        total_money = getIntent().getStringExtra(TOTAL_PRIACE);
        // The cart list is read without a null or empty check, and the lines below index element 0
        // directly.
        shopCarDAtas = getIntent().getParcelableArrayListExtra(TOTAL_DATA);
        shop_id = getIntent().getStringExtra("shop_id");

        // Counts goods entries, not units: two entries with counts 3 and 1 display as 2 items.
        int total_num = shopCarDAtas.get(0).getChildrens().size();
        tv_total_sum.setText("" + total_money);
        tv_total_sum_1.setText(MyUtils.getRMBSignal() + total_money);
        tv_product_count.setText("共" + total_num + "件商品");
        tv_shop_name.setText(shopCarDAtas.get(0).getStoreInfo().getName());
        // Placeholder freight of zero until getexpresspay replaces it with the server value.
        tv_train_money.setText("快递\u00a50.00");

        // The freight request is chained off this call, so the total shown above is the subtotal
        // only until an address arrives.
        requestAdderss();

        SingleConfirmOrderAdapter adapter = new SingleConfirmOrderAdapter(shopCarDAtas.get(0).getChildrens());
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        manager.setScrollEnabled(false);
        rv_confirm_order.setLayoutManager(manager);

        // Dividers are added only between rows, so a single item gets none.
        if(shopCarDAtas.get(0).getChildrens().size() > 1){
            rv_confirm_order.addItemDecoration(new ItemDivider().setDividerWith(1).setDividerColor(Color.parseColor("#ffe2e2e2")));
        }

        adapter.bindToRecyclerView(rv_confirm_order);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * 请求地址
     */
    private void requestAdderss() {
        HttpMethods.getInstance().myGetGoodsAddress(new Subscriber<MyAddressBean>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.i("ConfirmOrderActivity", "onError= " + e.getMessage());
                myGoodsAddressFailed();
            }

            @Override
            public void onNext(MyAddressBean bean) {
                // Closes any loading dialog here, because onCompleted for this request does
                // nothing.
                LoadDialog.dismiss(mContext);
                if (null != bean) {
                    // A non-null response with a code other than 200 shows no address and no
                    // error; the layout stays as inflated.
                    if (bean.getCode() == 200) {
                        getAddressBean(bean);
                    }
                } else {
                    // Only a null body counts as failure here; transport errors reach the same
                    // handler through onError.
                    myGoodsAddressFailed();
                }
            }
        });
    }

    /**
     * 接收事件
     * @param event
     */
    @Subscribe
    public void onEventMainThread(EventMsg event) {
        // Reacts to two message codes and ignores all others; code 12 opens the order list before
        // closing, code 18 just closes.
        switch (event.getMsgCode()) {
            case 12:
                Intent intent = new Intent(this, MyOrderDiffActivity.class);
                startActivity(intent);
                finish();
                break;
            case 18:
                finish();
                break;

        }
    }

    private void requestConfirmOrder() {
        // Guards against a second submit after the server has already accepted the order.
        if (isConfirm){
            ToastHelper.showToast("已经下单,请在订单中查看", this );
            finish();
            return;
        }
        // If freight was never fetched or its last request failed, this tap only retries freight;
        // the user must tap confirm again to submit.
        if(!isGetTrainMoney){
            this.getexpresspay(shopCarDAtas.get(0).getChildrens());
            return;
        }
        // Builds billing details from the selected address: empty strings fill three slots and the
        // country is fixed to "CN".
        BillingBean billingBean = new BillingBean(
                addressBean.getFirst_name(),
                "",
                "",
                addressBean.getTelephone(),
                addressBean.getStreet1(),
                addressBean.getStreet2(),
                "CN",
                addressBean.getState(),
                addressBean.getCity(),
                "");

        Map<String, String> map = new HashMap<>();
        // Remarks are sent as a map keyed by the shop id, with one entry because this screen
        // covers one shop.
        map.put(shop_id,et_remarks.getText().toString().trim());

        // Disabled while the request is in flight and re-enabled in both onCompleted and onError,
        // so the button comes back after any outcome.
        tv_confirm.setEnabled(false);
        LoadDialog.show(this);
        HttpMethods.getInstance().singleShopSubmitOrder(addressBean.getAddress_id()
                , "0"
                , "0"
                , "0"
                , shipping_total
                , map
                , billingBean
                ,shop_id
                , new Subscriber<ConfirmOrderBean>() {

                    @Override
                    public void onCompleted() {
                        tv_confirm.setEnabled(true);
                        LoadDialog.dismiss(MySingleConfirmOrderActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        tv_confirm.setEnabled(true);

                        LoadDialog.dismiss(MySingleConfirmOrderActivity.this);
                        ToastHelper.showToast("请求接口失败" + e.getMessage(), MySingleConfirmOrderActivity.this);
                    }

                    @Override
                    public void onNext(ConfirmOrderBean bean) {
                        Log.i("resp", "code=" + bean.getCode());
                        if (bean.getCode() == 200) {
                            // Marked confirmed before the dialog shows, so even if payment is
                            // abandoned, confirm will not resubmit.
                            isConfirm = true;
                            orderId = bean.getData().getOrder_id();

                            payDialogFragment = new PayDialogFragment();
                            payDialogFragment.setBrocastAction(PAY_ORDER);
                            Bundle bundle = new Bundle();

                            // The amount shown for payment is the subtotal plus freight, both
                            // parsed from strings; for example, "20.50" and "8.00" give 28.5.
                            double totalPayPrice = mbUtil.add(Double.valueOf(total_money), Double.valueOf(shipping_total));
                            DebugLog.e("totalPayPrice:" + Double.toString(totalPayPrice) + "-------------");
                            bundle.putString("Increment_id", bean.getData().getOrder_id());
                            bundle.putString("price", Double.toString(totalPayPrice));
                            bundle.putString("type", "ConfirmOrderActivity");
                            payDialogFragment.setArguments(bundle);

                            payDialogFragment.setIncrement_id(bean.getData().getOrder_id());
                            payDialogFragment.show(getSupportFragmentManager(), "payDialogFragment");
                            // Notifies other EventBus subscribers with code 11 that an order was
                            // placed.
                            EventBus.getDefault().post(new EventMsg(11));
                        }
                    }
                });

    }

    /**
     * String 转化为double
     *
     * @param num
     * @return
     */
    public static double stringToDouble(String num) {
        // Rounds through text: "3.456" formats as "3.46" with DecimalFormat's default half-even
        // rounding and parses back as 3.46; a non-numeric string throws NumberFormatException.
        double d = Double.valueOf(num);
        DecimalFormat df = new DecimalFormat("#.00");
        return (Double.valueOf(df.format(d)));
    }

    private void getAddressBean(MyAddressBean bean) {
        // Non-empty lists show the filled address block; an empty list shows the alternate block
        // and leaves addressBean null.
        if (bean.getData().size() > 0) {
            rl_address_1.setVisibility(View.VISIBLE);
            rl_address_2.setVisibility(View.GONE);

            for (MyAddressBean.DataBean dataBean : bean.getData()) {
                if (dataBean.getIs_default().equals("1")) {
                    addressBean = dataBean;
                    break;
                }
            }

            // Falls back to the first address when none has is_default "1".
            if (addressBean == null) {
                addressBean = bean.getData().get(0);
            }

            setAddressData(addressBean);
        } else {
            rl_address_1.setVisibility(View.GONE);
            rl_address_2.setVisibility(View.VISIBLE);
        }

    }

    private void setAddressData(MyAddressBean.DataBean dataBean) {
        addressBean = dataBean;

        // getIs_default is compared without a null check, so the address must carry that field.
        if (dataBean.getIs_default().equals("1")) {
            tv_default.setVisibility(View.VISIBLE);
        } else {
            tv_default.setVisibility(View.GONE);
        }
        tv_consignee.setText("收货人:" + dataBean.getFirst_name());
        tv_phone.setText(dataBean.getTelephone());
        tv_address.setText(dataBean.getState() + dataBean.getCity() + dataBean.getStreet1() + dataBean.getStreet2());// 地址

        // Every address change, whether the initial load or a pick from MyAddressActivity,
        // refetches freight because it depends on the area.
        getexpresspay(shopCarDAtas.get(0).getChildrens());
    }

    private void getexpresspay(List<GoodsInfoSingle> mData) {
        String goods_id;
        int count;
        String area_id;
        String shop_id;
        List<FreightGoodRequest> mFreightGoodRequests = new ArrayList<FreightGoodRequest>();

        // Each goods entry is sent with the same area from the current address, along with its own
        // shop, id and count.
        area_id = addressBean.getArea_id();

        //组装数据
        for(int i = 0;i < mData.size(); i++){
            shop_id = mData.get(i).getShopId();
            goods_id = mData.get(i).getId();
            count = mData.get(i).getCount();
            mFreightGoodRequests.add(new FreightGoodRequest(shop_id, area_id, count, goods_id));
        }
        LoadDialog.show(this);
        HttpMethods.getInstance().getGoodExpresspay(mFreightGoodRequests, new Subscriber<JsonObject>() {

            @Override
            public void onCompleted() {
                LoadDialog.dismiss(MySingleConfirmOrderActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MySingleConfirmOrderActivity.this);
                isGetTrainMoney = false;
            }

            @Override
            public void onNext(JsonObject mJsonObject) {
                String msg = "";
                try {
                    // "message" is read before the code check so a server error text can be shown
                    // in the else branch.
                    msg = mJsonObject.get("message").getAsString();
                    if (mJsonObject.get("code").getAsInt() == 200) {
                        String str = "";
                        JsonObject temp = null;
                        temp = mJsonObject
                                .get("data")
                                .getAsJsonObject()
                                .get("money")
                                .getAsJsonObject();

                        // Converts the Gson object to org.json only to iterate its keys.
                        JSONObject mJSONObject = new JSONObject(temp.toString());
                        Iterator mIterator = mJSONObject.keys();

                        //取最后一个键对应的运费
                        while (mIterator.hasNext()) {
                            String key = mIterator.next().toString();
                            str = mJSONObject.getString(key);
                            DebugLog.e("key:" + key + "_vol:" + str + "--------------");
                        }

                        shipping_total = str;
                        tv_train_money.setText("快递\u00a5" + shipping_total);

                        // Recomputes the displayed total from the original subtotal each time, so
                        // refetching freight for a new address does not stack charges.
                        double totalPrice = mbUtil.add(Double.valueOf(total_money), Double.valueOf(str));
                        tv_total_sum_1.setText("\u00a5 " + String.valueOf(totalPrice));
                        tv_total_sum.setText(String.valueOf(totalPrice));

                        isGetTrainMoney = true;
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastHelper.showToast(msg, MySingleConfirmOrderActivity.this);
                        }
                        // Falls back to zero freight for display, but isGetTrainMoney stays false
                        // so submit is still blocked.
                        shipping_total = "0.00";
                        tv_train_money.setText("快递\u00a5" + shipping_total);

                        isGetTrainMoney = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取收货地址失败，提示用户
     */
    private void myGoodsAddressFailed() {
        LoadDialog.dismiss(mContext);
        ToastHelper.showToast("收货地址，获取失败！", mContext);
    }


    /**
     * 微信支付
     */
    private void startWXPay(String orderId) {
        // The loading dialog is closed on error, on a non-200 code or after the WeChat request is
        // sent; onCompleted leaves it alone.
        LoadDialog.show(this);
        HttpMethods.getInstance().startWXPay(orderId, new Subscriber<WXStartPayResponse>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MySingleConfirmOrderActivity.this);
            }

            @Override
            public void onNext(WXStartPayResponse mResponse) {
                DebugLog.e("onNext:-------------cart");
                // Only a 200 response carries the signed parameters needed to start the WeChat
                // client.
                if (mResponse.getCode() == 200) {
                    startRealWXPay(mResponse.getData());
                } else {
                    LoadDialog.dismiss(MySingleConfirmOrderActivity.this);
                }
            }
        });

    }


    private void startRealWXPay(WXStartPayResponse.DataBean dataBean) {
        // Saved before sending so the result broadcast in onCreate can be matched against this
        // payment.
        prepayId = dataBean.getPrepayid();
        // Creates the WeChat API with the application context and the configured app id; the same
        // id goes into the request.
        IWXAPI mApi = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
        PayReq request = new PayReq();
        request.appId = Constant1.WEIXIN_APP_ID;
        request.partnerId = dataBean.getPartnerid();
        request.prepayId = dataBean.getPrepayid();
        // The fixed package value and the server-signed fields are sent as-is; extData
        // "ConfirmOrder" tags the request with this checkout.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = dataBean.getNoncestr();
        request.timeStamp = dataBean.getTimestamp();
        request.extData = "ConfirmOrder";
        request.sign = dataBean.getSign();
        mApi.sendReq(request);
        LoadDialog.dismiss(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed picks leave the current address and
        // freight untouched.
        if (resultCode != -1) {
            return;
        }
        // Only the address picker launched with code 100 is handled; its result must carry a
        // serializable "dataBean".
        if (requestCode == 100 && null != data && data.getExtras() != null) {
            MyAddressBean.DataBean addressData = (MyAddressBean.DataBean) data.getExtras().getSerializable("dataBean");
            rl_address_1.setVisibility(View.VISIBLE);
            rl_address_2.setVisibility(View.GONE);
            setAddressData(addressData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers added in onCreate so broadcasts sent after the screen closes
        // do not reach it.
        BroadcastManager.getInstance(mContext).destroy(PAY_ORDER);
        BroadcastManager.getInstance(mContext).destroy("wx_pay_my_confirm_order");
    }
}
