/*
 * Shows a payment dialog for one order and pays it by WeChat, Alipay or the wallet balance, based
 * on the order id, price and `type` string passed in the fragment arguments. onCreateView reads
 * the arguments, initView wires every clickable row to onClick and shows the summary page, and
 * requestChange loads the wallet to enable or grey out the balance row. Picking a row on the
 * chooser page sets payType. The confirm button then branches first on payType and then on `type`
 * to pick a server call and what happens after success: EventBus events, a broadcast, a new
 * activity, or finishing the host activity. Alipay runs on a worker thread and reports back
 * through mHandler.
 */
package com.valvatro.dexin.secondui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.entity.PayResult;
import com.valvatro.dexin.anxinui.bean.request.RushPayRequest;
import com.valvatro.dexin.anxinui.bean.request.RushWxPayRequest;
import com.valvatro.dexin.anxinui.bean.response.RushPayResponse;
import com.valvatro.dexin.anxinui.bean.response.RushWxPayResponse;
import com.valvatro.dexin.anxinui.bean.response.VIPBaseResponse;
import com.valvatro.dexin.anxinui.event.RushSuccessEvent;
import com.valvatro.dexin.anxinui.qianggou.MyRushActivity;
import com.valvatro.dexin.anxinui.vip.VIPPaySuccessActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderPayFinishActivity;
import com.valvatro.dexin.secondui.agent.BuySuccessActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.wallet.MyWalletBean;
import com.valvatro.dexin.secondui.frag.ad.union.PosterStatusFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.http.bean.response.WXStartPayResponse;
import com.valvatro.dexin.secondui.shop.ShopPaySuccessFragment;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ShowPayPswDialogUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.wxapi.Constant1;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class PayDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Broadcast action sent together with payType when WeChat is confirmed for any type other than
     * pay_rush_pifa; it is supplied through setBrocastAction before the dialog is shown.
     */
    private String mAction;

    private HttpMethods httpMethods = HttpMethods.getInstance();

    /**
     * Compared with equals against the three constants below; initView forces it to balance when
     * buyNowType is 5, and the row pickers overwrite it.
     */
    private String payType = alipay;//0为微信，1为支付宝，2为余额
    private static final String WxPay = "0";
    private static final String alipay = "1";
    private static final String balance = "2";
    /**
     * Tags the Message that carries the Alipay result, so mHandler can tell it apart from other
     * messages.
     */
    private static final int SDK_PAY_FLAG = 561;
    private ImageView btn_back;
    private Button btn_sure_pay;
    private TextView tv_order_message;
    private TextView tv_pay_type;
    private RelativeLayout rl_pay_type;
    private RelativeLayout rl_pay;
    private RelativeLayout rl_alipay;
    private RelativeLayout rl_wx;
    private RelativeLayout rl_balance;
    private LinearLayout ll_choose;
    private ImageView iv_cancel;
    private ImageView iv_alipay_check;
    private ImageView iv_wx_check;
    private ImageView iv_balance_check;
    private ImageView iv_changeLogo;
    private TextView tv_change;
    private TextView tv_pay_status;
    private String increment_id;//订单号   广告ID
    /**
     * Parsed with Double.parseDouble when compared against the wallet and voucher balances, so it
     * must hold a plain decimal such as "19.90".
     */
    private String price;//广告实付           广告价格
    /**
     * Chooses both the balance endpoint in the password callback and the follow-up after success;
     * initView and onClick call type.equals, so the arguments must supply it.
     */
    private String type;
    /**
     * Read from the arguments only for pay_rush and pay_rush_pifa; for every other type it stays
     * null.
     */
    private String order_id;
    /**
     * Wallet balance string; it is set only when a wallet response with code 200 arrives, and
     * until then the balance check in onClick has no value to compare.
     */
    private String change;
    /**
     * shopId and shopNum are forwarded to the order-finished screen; shopNum == 1 also decides
     * whether the cancel event carries an order payload.
     */
    private int shopId;
    private int shopNum;
    private TextView tv_pay_price;
    /**
     * points, totalPrice and coupon_id are passed straight through to the poster, shop and agent
     * endpoints.
     */
    private String points;
    private String totalPrice;
    private String coupon_id;
    /**
     * Exchange voucher balance; requestChange fills it only when buyNowType is 5, so for other
     * types it stays 0.0.
     */
    private double exchangeCoin;
    /**
     * -1 means "not given"; it is read only for the ConfirmOrderActivity, MyOrderDetailsActivity
     * and order types, and 5 locks payment to the voucher balance.
     */
    private int buyNowType = -1;


    public void setBrocastAction(String mAction) {
        this.mAction = mAction;
    }

    /**
     * onCreateView overwrites this with the "Increment_id" argument, so a value set here before
     * the view is created does not last.
     */
    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    /**
     * The alert cannot be cancelled, so the user must press the button; with a null callback the
     * button only closes the alert.
     */
    public void showAlert(String info, DialogInterface.OnClickListener callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setMessage(info).setCancelable(false).setPositiveButton("确定", callBack).show();
    }

    @Override
    public void onStart() {
        // The window size and background are set after super.onStart, once the dialog has a
        // window, so the layout fills the whole screen instead of the default dialog size.
        super.onStart();//解决有标题和蒙板
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = width;
                window.setLayout(width, height);
                window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red_pack_bg)));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null; every field below comes from it, and keys that are
        // missing give null strings or 0 ints.
        View view = inflater.inflate(R.layout.dialog_pay_select_type, container, false);
        Bundle bundle = getArguments();
        increment_id = bundle.getString("Increment_id");
        price = bundle.getString("price");

        type = bundle.getString("type");
        // buyNowType is only meaningful for these three order types, and order_id only for the two
        // rush types; other types keep the defaults -1 and null.
        if ("ConfirmOrderActivity".equals(type) || "MyOrderDetailsActivity".equals(type) || "order".equals(type)) {
            buyNowType = bundle.getInt("buyNowType", -1);
        } else if ("pay_rush".equals(type) || "pay_rush_pifa".equals(type)) {
            order_id = getArguments().getString("order_id");
        }
        points = bundle.getString("points");
        shopId = bundle.getInt("shopId");
        shopNum = bundle.getInt("shopNum");
        totalPrice = bundle.getString("totalPrice");
        coupon_id = bundle.getString("coupon_id");
        // initView must run before initData, because the wallet callback writes into views that
        // initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        requestChange();
    }

    private void initView(final View view) {
        btn_back = view.findViewById(R.id.btn_back);
        btn_sure_pay = view.findViewById(R.id.btn_sure_pay);
        tv_pay_price = view.findViewById(R.id.tv_pay_price);
        tv_order_message = view.findViewById(R.id.tv_order_message);
        tv_pay_type = view.findViewById(R.id.tv_pay_type);
        rl_pay_type = view.findViewById(R.id.rl_pay_type);
        rl_pay = view.findViewById(R.id.rl_pay);
        rl_alipay = view.findViewById(R.id.rl_alipay);
        rl_wx = view.findViewById(R.id.rl_wx);
        rl_balance = view.findViewById(R.id.rl_balance);
        ll_choose = view.findViewById(R.id.ll_choose);
        iv_cancel = view.findViewById(R.id.iv_cancel);
        iv_alipay_check = view.findViewById(R.id.iv_alipay_check);
        iv_wx_check = view.findViewById(R.id.iv_wx_check);
        iv_balance_check = view.findViewById(R.id.iv_balance_check);
        iv_changeLogo = view.findViewById(R.id.iv_changeLogo);
        tv_change = view.findViewById(R.id.tv_change);
        tv_pay_status = view.findViewById(R.id.tv_pay_status);
        btn_back.setOnClickListener(this);
        btn_sure_pay.setOnClickListener(this);
        rl_pay_type.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_balance.setOnClickListener(this);
        // Shows the price exactly as it was passed in, prefixed with the currency sign, e.g. "¥
        // 19.90".
        tv_pay_price.setText(MyUtils.getRMBSignal() + " " + price);
        tv_order_message.setText("" + increment_id);
        // The dialog always opens on the summary page; the chooser is shown only after rl_pay_type
        // is tapped.
        page1();
        // Voucher purchases cannot change method: the type row is disabled and payType is fixed to
        // balance, and requestChange later relabels the row with the voucher amount.
        if (buyNowType == 5) {
            rl_pay_type.setEnabled(false);
            payType = balance;
        }

        //千购寻源批发商支付  不需要余额支付功能
        if (type.equals("pay_rush_pifa")) {
            // When onlyCash is true, the balance row is hidden so only WeChat and Alipay can be
            // picked.
            Bundle args = getArguments();
            boolean onlyCash =  args.getBoolean("onlyCash", false);
            if (onlyCash) {
                rl_balance.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void requestChange() {
        // onError and onCompleted do nothing, so a failed wallet request leaves the balance row as
        // the layout defines it and change stays null.
        HttpMethods.getInstance().getMyWallet(new Subscriber<MyWalletBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MyWalletBean myWalletBean) {
                // A null body or a code other than 200 is ignored without any message to the user.
                if (myWalletBean == null) return;
                if (myWalletBean.getCode() == 200) {
                    change = myWalletBean.getData().getMoney();
                    tv_change.setText("余额(剩余:" + MyUtils.getRMBSignal() + change + ")");
                    // Example: price "50.00" and change "30.00" gives 50.0 > 30.0, so the row is
                    // made unclickable, greyed and the insufficient-funds label appears;
                    // setClickable(false) works here because it runs after initView attached the
                    // listener, which had made the row clickable.
                    if (Double.parseDouble(price) > Double.parseDouble(change)) {
                        rl_balance.setClickable(false);
                        iv_changeLogo.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_anxin_money));
                        tv_change.setTextColor(Color.parseColor("#999999"));
                        tv_pay_status.setVisibility(View.VISIBLE);
                    } else {
                        rl_balance.setClickable(true);
                        iv_changeLogo.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_anxin_money));
                        tv_change.setTextColor(Color.parseColor("#000000"));
                        tv_pay_status.setVisibility(View.GONE);
                    }

                    // Only voucher purchases read exchange_coin; it is parsed as a double and
                    // shown on the pay-type line in place of a method name.
                    if (buyNowType == 5) {
                        exchangeCoin = Double.parseDouble(myWalletBean.getData().getExchange_coin());
                        tv_pay_type.setText("换购卷(剩余:" + exchangeCoin + ")");
                    }
                }
            }
        });
    }

    /**
     * Chooser page: the method list is shown and the summary is hidden; page1 does the reverse,
     * and the two are never visible together.
     */
    private void page2() {
        ll_choose.setVisibility(View.VISIBLE);
        rl_pay.setVisibility(View.GONE);
    }

    private void page1() {
        ll_choose.setVisibility(View.GONE);
        rl_pay.setVisibility(View.VISIBLE);
    }

    /**
     * Each picker (wxPay, alipay, balance) returns to the summary, records payType, relabels the
     * type line and shows only its own check mark.
     */
    private void wxPay() {
        page1();
        payType = WxPay;
        tv_pay_type.setText("微信");
        iv_wx_check.setVisibility(View.VISIBLE);
        iv_balance_check.setVisibility(View.GONE);
        iv_alipay_check.setVisibility(View.GONE);
    }

    private void alipay() {
        page1();
        payType = alipay;
        tv_pay_type.setText("支付宝");
        iv_wx_check.setVisibility(View.GONE);
        iv_balance_check.setVisibility(View.GONE);
        iv_alipay_check.setVisibility(View.VISIBLE);
    }

    private void balance() {
        page1();
        payType = balance;
        // The label uses the balance loaded by requestChange, so it shows the latest wallet value
        // fetched when the dialog opened.
        tv_pay_type.setText("余额(剩余:" + MyUtils.getRMBSignal() + change + ")");
        iv_wx_check.setVisibility(View.GONE);
        iv_alipay_check.setVisibility(View.GONE);
        iv_balance_check.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                page1();
                break;
            case R.id.btn_sure_pay:
                // Repeated quick taps on confirm are dropped, so the same payment is not started
                // twice.
                if (MyUtils.getInstance().isFastClick()) return;
                if (payType.equals(WxPay)) {//微信
                    // Wholesale rush orders request WeChat prepay data here directly; all other
                    // types only announce the choice through the broadcast and close.
                    if (type.equals("pay_rush_pifa")) {//千购寻源 批发商支付
                        startWXPayRush(increment_id, order_id, price);
                    } else {
                        /*微信支付就触发监听器*/
                        BroadcastManager.getInstance(getActivity()).sendBroadcast(mAction, payType);
                        dismiss();
                    }
                } else if (payType.equals(balance)) {//余额
                    // Example: buyNowType 5, price "20", exchangeCoin 15.0 gives 20.0 > 15.0, so a
                    // toast is shown and the password dialog never opens; other types compare
                    // against the wallet balance instead.
                    if (buyNowType == 5) {
                        if (Double.parseDouble(price) > exchangeCoin) {
                            ToastHelper.showToast("换购卷余额不足", getContext());
                            return;
                        }
                    } else {
                        if (Double.parseDouble(price) > Double.parseDouble(change)) {
                            ToastHelper.showToast("余额不足，请充值", getContext());
                            return;
                        }
                    }
                    // The password dialog is shown with the price; once it is entered, the final
                    // listener receives the password and an amount, and the `type` switch below
                    // picks the endpoint.
                    ShowPayPswDialogUtils utils = ShowPayPswDialogUtils.getInstance();
                    utils.showPayPswDialog(getContext(), getChildFragmentManager(), "Pay", price);
                    utils.setFinalListener((password, money) -> {
                        DebugLog.e("type:__" + type + "------------");
                        switch (type) {
                            case "wx_pay_verify_order":
                                pay(password);
                                break;
                            case "wx_pay_agent_order":
                                payAgent(password);
                                break;
                            case "wx_pay_poster_position_order":
                                payPosterPosition(password);
                                break;
                            case "wx_pay_poster_order":
                                payPosterOrder(password, money);//广告订单余额付款
                                break;
                            case "wx_pay_vip":
                                payVIPOrder(password, money);//VIP余额付款
                                break;
                            case "pay_rush":
                            case "pay_rush_pifa":
                                payRush(password, money);
                                break;
                            // Every type without its own case, including "order" and
                            // "ConfirmOrderActivity", uses the generic order balance endpoint.
                            default:
                                requestBalance(password);
                                break;
                        }
                    });
                } else if (payType.equals(alipay)) {//支付宝
                    // Rush orders need order_id and price to build the Alipay order string on the
                    // server; other orders need only increment_id.
                    if (("pay_rush".equals(type) || "pay_rush_pifa".equals(type))) {//千购寻源
                        startRushAliPay();
                    } else {
                        startAliPay();
                    }
                }
                break;
            case R.id.iv_cancel:
                // Cancelling a pay_rush order also opens the buyer's rush list and finishes the
                // host activity, before the cancel event is posted.
                if (!TextUtils.isEmpty(type) && type.equals("pay_rush")) {//千购寻源
                    startActivity(new Intent(getActivity(), MyRushActivity.class));
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                // EventMsg 12 is posted on every cancel; only a ConfirmOrderActivity order with
                // shopNum 1 adds a payload such as "A123,9.90" (increment_id, a comma, then
                // price).
                if (!TextUtils.isEmpty(type) && type.equals("ConfirmOrderActivity") && shopNum == 1) {//面对面订单确认：取消时带回订单号和金额
                    String s = increment_id + "," + price;
                    EventBus.getDefault().post(new EventMsg(12, s));
                } else {
                    EventBus.getDefault().post(new EventMsg(12));
                }
                dismiss();
                break;
            case R.id.rl_pay_type:
                page2();
                break;
            case R.id.rl_alipay:
                alipay();
                break;
            case R.id.rl_wx:
                wxPay();
                break;
            case R.id.rl_balance:
                balance();
                break;
            default:
                break;
        }
    }

    /**
     * 千购订单支付宝支付
     */
    private void startRushAliPay() {
        // The loading dialog is closed on both outcomes; on success the server string is the
        // signed Alipay order info, which goes to startAliPay2.
        LoadDialog.show(getActivity());
        httpMethods.invokeAnXin(httpMethods.getAnXinInterface().startrush(httpMethods.getRequestBodyHelper().startrush(order_id, increment_id, price)), new HttpMethods.RequestListener<String>() {
            @Override
            public void onResponse(String data) {
                LoadDialog.dismiss(getActivity());
                startAliPay2(data);
            }

            @Override
            public void onFailed(String error) {
                LoadDialog.dismiss(getActivity());
                showAlert(error, null);
            }
        });
    }

    /**
     * 非千购订单支付宝支付
     */
    private void startAliPay() {
        LoadDialog.show(getActivity());
        httpMethods.invokeAnXin(httpMethods.getAnXinInterface().alipaystandard(httpMethods.getRequestBodyHelper().alipaystandard(increment_id)), new HttpMethods.RequestListener<String>() {
            @Override
            public void onResponse(String data) {
                LoadDialog.dismiss(getActivity());
                startAliPay2(data);
            }

            @Override
            public void onFailed(String error) {
                LoadDialog.dismiss(getActivity());
                showAlert(error, null);
            }
        });
    }

    /**
     * An empty or null order string does nothing, so no thread starts and no result message is
     * sent.
     */
    private void startAliPay2(final String orderInfo) {
        if (!TextUtils.isEmpty(orderInfo)) {
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(getActivity());
                // payV2 blocks until the user leaves Alipay; the result map is posted to mHandler
                // so it is handled on the handler's thread and not on this worker thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 余额支付
     */
    private void requestBalance(String password) {
        // Generic order balance payment, used for types without their own case in the password
        // listener.
        LoadDialog.show(getContext());
        HttpMethods httpMethod = HttpMethods.getInstance();
        httpMethod.invokeAnXin(httpMethod.getAnXinInterface().balance(httpMethod.getRequestBodyHelper().balance(password, increment_id)), new HttpMethods.RequestListener<Object>() {
            @Override
            public void onResponse(Object data) {
                LoadDialog.dismiss(getContext());
                ToastHelper.showToast("余额支付成功", getContext());
                // Example: type "order" posts EventMsg 17 and type "ConfirmOrderActivity" posts
                // 18; after either, or neither, the finish screen opens and the dialog closes.
                if (type.equals("order")) {//面对面 刷新
                    EventBus.getDefault().post(new EventMsg(17));
                } else if (type.equals("ConfirmOrderActivity")) {//订单刷新
                    EventBus.getDefault().post(new EventMsg(18));
                }
                openOrderFinishActivity();
                dismiss();
            }

            @Override
            public void onFailed(String error) {
                LoadDialog.dismiss(getContext());
                ToastHelper.showToast(error, getContext());
            }
        });
    }

    /**
     * Also reached after an Alipay success, yet it always sends intoType "balancePay"; the result
     * comes back to this fragment under request code 33333.
     */
    private void openOrderFinishActivity() {
        Intent intent = new Intent(getActivity(), MyOrderPayFinishActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopNum", shopNum);
        intent.putExtra("intoType", "balancePay");
        startActivityForResult(intent, 33333);
    }

    /**
     * 广告订单余额付款
     */
    private void payPosterOrder(String password, String totalMoney) {
        LoadDialog.show(getContext());
        // total_money is the amount from the password dialog while original_amount is the
        // totalPrice argument, so the two can differ after points are applied.
        ArrayMap<String, Object> map = new ArrayMap<>(4);
        map.put("total_money", totalMoney);
        map.put("pay_type", 1);//余额支付
        map.put("ad_id", increment_id);//创建广告订单之后返回的订单号
        map.put("original_amount", totalPrice);
        map.put("points", points);
        map.put("paypassword", password);

        HttpMethods.getInstance().payPosterOrder(map, new Subscriber<WXStartPayResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), e.toString());
            }

            @Override
            public void onNext(WXStartPayResponse response) {
                // On success the poster status screen is submitted with the ad id, then the host
                // activity is finished and the dialog closed; any other code only shows the server
                // message.
                if (response.getCode() == 200) {
                    PosterStatusFragment.submit(PayDialogFragment.this, increment_id);
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    dismiss();
                }
                else {
                    NToast.shortToast(getContext(), response.getMessage());
                }
            }
        });
    }

    /**
     * 广告占位余额支付
     */
    private void payPosterPosition(String password) {
        LoadDialog.show(getContext());
        // Position purchases send the price as both total and original amount and always send 0
        // points.
        Map<String, Object> map = new ArrayMap<>();
        map.put("total_money", price);
        map.put("pay_type", 1);
        map.put("ad_id", increment_id);
        map.put("original_amount", price);
        map.put("points", 0);
        map.put("paypassword", password);
        HttpMethods.getInstance().payPosterPosition(map, new Subscriber<WXStartPayResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), e.toString());
            }

            @Override
            public void onNext(WXStartPayResponse wxStartPayResponse) {
                LoadDialog.dismiss(getContext());
                if (wxStartPayResponse.getCode() == 200) {
                    // On success the poster buy screen is opened through PosterStatusFragment,
                    // then the dialog is closed and the host activity finished.
                    PosterStatusFragment.buy(PayDialogFragment.this);
                    dismiss();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    NToast.shortToast(getContext(), wxStartPayResponse.getMessage());
                }
            }
        });
    }

    /**
     * 申请开店
     */
    private void pay(String password) {
        LoadDialog.show(getContext());
        // Shop opening sends only points and the password; a transport error only closes the
        // loading dialog and shows no message.
        HttpMethods.getInstance().balanceAgent(points, password, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onNext(BaseResponse response) {
                LoadDialog.dismiss(getContext());
                if (response.getCode() == 200) {
                    ToastHelper.showToast("余额支付成功", getContext());
                    Bundle bundle = new Bundle();
                    // The success page is pushed into a toolbar container activity before the host
                    // activity is finished.
                    ToolbarContentActivity.push(PayDialogFragment.this, "我要开店", ShopPaySuccessFragment.class.getName(), bundle);
                    dismiss();
                    FragmentActivity activity = getActivity();
                    activity.finish();
                } else {
                    ToastHelper.showToast(response.getMessage(), getContext());
                }
            }
        });
    }

    /**
     * 面对面支付
     */
    private void payAgent(String password) {
        LoadDialog.show(getContext());
        // Sends the order id, price and coupon together with the password; on success the host
        // gets RESULT_OK and is finished after the success screen starts.
        HttpMethods.getInstance().balanceAgent(password, increment_id, price, coupon_id, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "支付失败");
            }

            @Override
            public void onNext(BaseResponse response) {
                LoadDialog.dismiss(getContext());
                if (response.getCode() == 200) {
                    ToastHelper.showToast("余额支付成功", getContext());
                    Intent intent = new Intent(getContext(), BuySuccessActivity.class);
                    startActivity(intent);
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } else {
                    ToastHelper.showToast(response.getMessage(), getContext());
                }
            }
        });
    }

    /**
     * @param change 支付金额
     * @description 支付VIP
     */
    private void payVIPOrder(String password, String change) {
        // The grade is read from the arguments at call time, not in onCreateView, and kept in the
        // grade field.
        grade = getArguments().getInt("grade");
        LoadDialog.show(getContext());
        // The amount sent is the one passed in from the password dialog, not the price field.
        HttpMethods.getInstance().proxyPay(password, grade, change, new Subscriber<VIPBaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "支付失败");
            }

            @Override
            public void onNext(VIPBaseResponse response) {
                LoadDialog.dismiss(getContext());
                if (response.getCode() == 200) {
                    ToastHelper.showToast("余额支付成功", getContext());
                    Intent intent = new Intent(getContext(), VIPPaySuccessActivity.class);
                    startActivity(intent);
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } else {
                    ToastHelper.showToast(response.getMessage(), getContext());
                }
            }
        });
    }

    private int grade;

    private void payRush(String password, String money) {
        // The amount comes from the password dialog; increment_id and order_id both identify the
        // rush order on the server.
        RushPayRequest request = new RushPayRequest(increment_id, order_id, money, password);
        LoadDialog.show(getContext());
        HttpMethods.getInstance().rushpay(request, new Subscriber<RushPayResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "支付失败");
            }

            @Override
            public void onNext(RushPayResponse response) {
                LoadDialog.dismiss(getContext());
                if (response.getCode() == 200) {
                    ToastHelper.showToast("支付成功", getContext());
                    rushPaySuccess();
                } else {
                    ToastHelper.showToast(response.getMessage(), getContext());
                }
            }
        });
    }

    /**
     * 千购寻源支付成功后的业务处理
     */
    private void rushPaySuccess() {
        // Shared by rush balance payment and rush Alipay success: wholesalers stay on their screen
        // and get a refresh event, while buyers are sent to their rush list and the host closes
        // with RESULT_OK.
        if (type.equals("pay_rush_pifa")) {//批发商主动支付  刷新状态
            EventBus.getDefault().post(new RushSuccessEvent());
            dismiss();
        } else {//终端用户 首次支付  指定批发商成功  买家角度
            startActivity(new Intent(getContext(), MyRushActivity.class));
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    /**
     * 开始微信支付
     */
    private void startWXPay(String incrementId, String extData) {
        LoadDialog.show(getActivity());
        // The server returns the WeChat prepay fields for the order id; startRealWXPay closes the
        // loading dialog after it sends the request.
        HttpMethods.getInstance().invokeAnXin(HttpMethods.getInstance().startAXWXPay(incrementId), new HttpMethods.RequestListener<WXStartPayResponse.DataBean>() {
            @Override
            public void onResponse(WXStartPayResponse.DataBean data) {
                startRealWXPay(data, extData);
            }

            @Override
            public void onFailed(String error) {
                LoadDialog.dismiss(getActivity());
                ToastHelper.showToast(error, getActivity());
                dismiss();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showAlert("支付成功", (dialog, which) -> {
                            dismiss();
                            if (type.equals("ConfirmOrderActivity")) {//订单刷新
                                EventBus.getDefault().post(new EventMsg(18));
                            } else if ("pay_rush".equals(type) || "pay_rush_pifa".equals(type)) {
                                rushPaySuccess();
                                return;
                            }
                            openOrderFinishActivity();
                        });
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showAlert("支付失败：" + payResult.getMemo(), null);
                    }
                    break;
                }
            }
        }
    };


    private void startRealWXPay(WXStartPayResponse.DataBean data, String extData) {
        // The WeChat API object is created from the application context, so it does not depend on
        // this fragment still being attached.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
        PayReq request = new PayReq();
        request.appId = Constant1.WEIXIN_APP_ID;
        //商户号
        request.partnerId = data.getPartnerid();
        //预支付订单
        request.prepayId = data.getPrepayid();
        // A fixed package value; every other signed field comes from the server response, and the
        // appId must match the one used to create the API.
        request.packageValue = "Sign=WXPay";
        //随机字符串
        request.nonceStr = data.getNoncestr();
        //时间戳
        request.timeStamp = data.getTimestamp();
        request.extData = extData;
        request.sign = data.getSign();
        // sendReq only hands the request to WeChat and does not wait for a payment result, so the
        // loader and dialog close right away.
        wxapi.sendReq(request);
        LoadDialog.dismiss(getActivity());
        dismiss();
    }


    /**
     * 开始微信支付(千购寻源)
     */
    private void startWXPayRush(String incrementId, String order_id, String total_amount) {
        // Builds the wholesale WeChat request from the order id, rush order id and price, and
        // sends it through the request body helper.
        RushWxPayRequest request = new RushWxPayRequest(incrementId, order_id, total_amount);
        LoadDialog.show(getActivity());
        httpMethods.invokeAnXin(httpMethods.getAnXinInterface().rushWxPay2(httpMethods.getRequestBodyHelper().rushWxPay(request)), new HttpMethods.RequestListener<RushWxPayResponse.DataBean>() {
            @Override
            public void onResponse(RushWxPayResponse.DataBean dataBean) {
                // A null data bean ends the flow here, with no WeChat request and no message.
                if (dataBean != null) {
                    startRealWXPay2(dataBean);
                }
            }

            @Override
            public void onFailed(String error) {
                LoadDialog.dismiss(getActivity());
                NToast.shortToast(getActivity(), error);
            }
        });
    }

    private void startRealWXPay2(RushWxPayResponse.DataBean data) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Constant1.WEIXIN_APP_ID, true);
        PayReq request = new PayReq();
        request.appId = Constant1.WEIXIN_APP_ID;
        //商户号
        request.partnerId = data.getPartnerid();
        //预支付订单
        request.prepayId = data.getPrepayid();
        request.packageValue = "Sign=WXPay";
        //随机字符串
        request.nonceStr = data.getNoncestr();
        //时间戳
        request.timeStamp = String.valueOf(data.getTimestamp());
        // extData is fixed to the wholesale type, so this request is tagged the same way as the
        // type that led to it.
        request.extData = "pay_rush_pifa";
        request.sign = data.getSign();
        api.sendReq(request);
        dismiss();
    }
}
