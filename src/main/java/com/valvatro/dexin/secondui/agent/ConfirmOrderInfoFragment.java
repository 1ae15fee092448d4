/*
 * Drives the confirm-and-pay screen for buying an agent level: it lists the order details from the
 * AgentInfoRequest passed in the arguments, applies a points deduction and a coupon, and pays
 * through WeChat. initView fills the rows, seeds the request's amounts and starts three
 * independent lookups (points rule, points balance, usable coupons). Submit creates the server
 * order, shows PayDialogFragment, and a PAY_ORDER broadcast then fetches WeChat pay parameters and
 * launches the SDK. A "wx_pay_agent_order" broadcast whose string matches the stored prepayId
 * triggers the server paid-check and the success screen. order_total_money, coupon_money, the
 * points fields and payment_amount_app are shared state, recomputed by the switch handler and the
 * coupon event and read by every pay and coupon call.
 */
package com.valvatro.dexin.secondui.agent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.my.coupon.CouponBottomPopuwindow;
import com.valvatro.dexin.secondui.activity.my.coupon.CouponEvent;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.bean.wallet.GoldBalanceBean;
import com.valvatro.dexin.secondui.bean.wallet.PointsRuleBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.request.AgentInfoRequest;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.http.bean.response.UserchoosecouponsResponse;
import com.valvatro.dexin.secondui.http.bean.response.WXStartPayResponse;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.PointsRuleAlertView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.Response;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.widget.switchbutton.SwitchButton;
import com.valvatro.dexin.wxapi.Constant1;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;

public class ConfirmOrderInfoFragment extends ChenjieFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Action handed to the pay dialog in startPay and registered in onCreate; a non-empty "String"
     * extra received on it is stored as payType and starts startWXPay.
     */
    public static final String PAY_ORDER = "PAY_VERIFY";

    private OrderAdapter adapter;
    private Button btnSubmit;

    private AgentInfoRequest request;

    private TextView tvPoints;

    /**
     * Order total before deductions, copied from request.getMoney() in initView; it stays -1 until
     * then.
     */
    private double order_total_money = -1;//应付款
    /**
     * Amount left after point and coupon deductions; it is the price sent by startWXPay and
     * startPay and the amount used for the coupon lookup and the coupon popup.
     */
    private double payment_amount_app = -1;//实付款
    private double integral_deduction_app = 0;//积分抵用
    /**
     * Deduction ceiling with two uses: in requestPointsData it is the money value of usable
     * points, in the switch and coupon handlers it is order total minus coupon before the 90% cap.
     */
    private double max_integral_deduction_app = 0;//最大积分抵用

    private List<Data> models = new ArrayList<>();
    private SwitchButton mSb;
    /**
     * Last row of the list, mutated in place; a value starting with "优惠¥" marks a chosen coupon,
     * which requestCouponData(true) then leaves unchanged.
     */
    private Data couponData = new Data("优惠券", "暂无可用");
    private double coupon_money = 0;//优惠券金额
    /**
     * Points balance from goldBalance; jf_rate is the money value of one point and max_use_jf the
     * number of points that may be spent.
     */
    private double jfNum = 0;//积分金额
    private double jf_rate = 1;
    private double max_use_jf = 0;//最大使用的积分，用积分数
    private SwitchButton sb_points;
    private RelativeLayout rl_points_pay_tips;
    /**
     * Filled by requestRuleData and used only to build PointsRuleAlertView.
     */
    private int pointScale;
    private float minMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirm_order_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Without arguments there is no request to show, so the fragment closes itself.
        if (data == null) {
            finish();
            return;
        }
        request = (AgentInfoRequest) data.getSerializable("data");
        // Starts with coupon id "0" until a CouponEvent supplies a real one.
        request.setCoupon_id("0");
        // Pay dialog callback: the dialog is given this action in startPay, and any non-empty
        // string it sends begins the WeChat pay flow.
        BroadcastManager.getInstance(getContext()).addAction(ConfirmOrderInfoFragment.PAY_ORDER, new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                payType = intent.getStringExtra("String");
                if (!TextUtils.isEmpty(payType)) {
                    startWXPay();
                }
            }
        });

        BroadcastManager.getInstance(getContext()).addAction("wx_pay_agent_order", new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String mPayBackType = intent.getStringExtra("String");
                // Only a string equal to the prepayId stored by startRealWXPay counts as this
                // order's payment; anything else, including a broadcast before any payment
                // started, shows the payment-problem toast.
                if (!TextUtils.isEmpty(mPayBackType) && !TextUtils.isEmpty(prepayId) && prepayId.equals(mPayBackType)) {
                    if (getContext() != null) checkOrderStatus();
                } else {
                    ToastHelper.showToast("支付出现问题", getContext());
                }
            }
        });
        // Registers onEventMainThread for CouponEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    private String payType;

    private String prepayId;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Receivers added in onCreate are removed when the view goes away.
        BroadcastManager.getInstance(getContext()).destroy(ConfirmOrderInfoFragment.PAY_ORDER);
        BroadcastManager.getInstance(getContext()).destroy("wx_pay_agent_order");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //检查订单状态
    private void checkOrderStatus() {
        // Tells the server the order id from submit was paid; a 200 code opens BuySuccessActivity
        // and finishes with a result, other codes toast the server message.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).setAgentPayed(request.getOrderId());
            }

            @Override
            public void onSuccess(int requestCode, Object object) {
                if (object != null) {
                    BaseResponse agentOrderResponse = (BaseResponse) object;
                    if (agentOrderResponse.getCode() == 200) {
                        // The receiver can fire after the fragment detaches, so the context is
                        // checked before starting an activity.
                        if (getContext() != null) {
                            Intent intent1 = new Intent(getContext(), BuySuccessActivity.class);
                            startActivity(intent1);
                            finishForResult();
                        }
                    } else {
                        NToast.shortToast(getContext(), agentOrderResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {
                ToastHelper.showToast("支付出现问题", getContext());
            }
        });
    }


    @Override
    protected void initView(View root) {
        RecyclerView recyclerView = (RecyclerView) find(root, R.id.rv_order_info);
        tvPoints = (TextView) find(root, R.id.tv_points);
        // mSb and sb_points are looked up from the same view id.
        mSb = (SwitchButton) find(root, R.id.sb_points);
        ((ImageView) find(root, R.id.iv_tips)).setOnClickListener(this);
        sb_points = (SwitchButton) find(root, R.id.sb_points);
        rl_points_pay_tips = (RelativeLayout) find(root, R.id.rl_points_pay_tips);
        sb_points.setOnCheckedChangeListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Cleared first so that re-creating the view does not duplicate the rows.
        models.clear();
        models.add(new Data("推荐人", MyAgentActivity.recommandUserInfo));
        models.add(new Data("代理级别", request.getLevelName()));
        models.add(new Data("代理地区", request.getArea_name()));
        models.add(new Data("通讯地址", request.getAddress()));
        models.add(new Data("身份证", request.getId_number()));
        models.add(new Data("数量", request.getNum() + ""));
        models.add(new Data("手机号", request.getPhone()));
        models.add(new Data("总金额", request.getMoney()));
        // The coupon row is added last and its text is later changed by requestCouponData and
        // onEventMainThread.
        models.add(couponData);

        adapter = new OrderAdapter(models);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Data data = (Data) adapter.getItem(position);
                // Only the coupon row reacts; the placeholder text means no coupon can be picked,
                // otherwise a bottom popup is opened with the current payable amount.
                if (data != null && "优惠券".equals(data.getKey())) {
                    if ("暂无可用".equals(data.getValue())) {
                        Toast.makeText(getContext(), "暂无可用", Toast.LENGTH_SHORT).show();
                    } else {
                        CouponBottomPopuwindow couponBottomPopuwindow = new CouponBottomPopuwindow(getContext(), payment_amount_app);
                        couponBottomPopuwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        btnSubmit = (Button) find(root, R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        // Until points or a coupon change it, the payable amount equals the full order money, so
        // the button, both amount fields and the request all start from request.getMoney().
        btnSubmit.setText(String.format(Locale.getDefault(), "购买代理(¥%.2f)", Double.valueOf(request.getMoney())));
        payment_amount_app = Double.valueOf(request.getMoney());
        order_total_money = Double.valueOf(request.getMoney());
        request.setTotal_fee(request.getMoney());
        request.setPayment_amount_app(request.getMoney());
        // No points and no deduction by default, matching the switch's initial unchecked state.
        request.setIntegral_deduction_app("0");
        request.setPoints("0");
        format = new DecimalFormat("#.00");
        // The three lookups run without ordering; each writes its own fields, and the switch
        // handler reads whatever points data has arrived so far.
        requestRuleData();
        requestPointsData();
        requestCouponData(false);

    }

    private void requestRuleData() {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getPointRule(AgentConstants.getPoints(1));
            }

            @Override
            public void onSuccess(int requestCode, Object object) {
                PointsRuleBean pointsRuleBean = (PointsRuleBean) object;
                // On 200 the minimum money and points scale are kept for the rule dialog;
                // otherwise a failure toast is shown.
                if (pointsRuleBean.getCode() == 200) {
                    minMoney = pointsRuleBean.getResult().getMoney();
                    pointScale = pointsRuleBean.getResult().getPoints();
                } else {
                    NToast.shortToast(getContext(), "获取积分抵扣规则数据失败");

                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {
                NToast.shortToast(getContext(), "获取积分抵扣规则数据失败");

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.btn_submit:
                submit();
                break;

            case R.id.iv_tips:
                // Shows the rule dialog with values from requestRuleData, which stay 0 if that
                // call has not succeeded.
                PointsRuleAlertView pointsRuleAlertView = new PointsRuleAlertView(getContext(), minMoney, pointScale);
                pointsRuleAlertView.show();
                break;
        }
    }

    private void submit() {
        // The load dialog is dismissed in both onSuccess and onFailure.
        LoadDialog.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // Sends the whole request, including the current coupon id, points and payment
                // amount, to create the order.
                return new SealAction(getContext()).getAgentOrder(request);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {
                LoadDialog.dismiss(getContext());
                Response<String> agentOrderResponse = (Response<String>) object;
                if (agentOrderResponse.getCode() == 200) {
                    // The result string is the new order id, needed by startPay, startWXPay and
                    // checkOrderStatus.
                    request.setOrderId(agentOrderResponse.getResult());
                    startPay();
                } else {
                    NToast.shortToast(getContext(), agentOrderResponse.getMessage());
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "请求失败");
            }
        });
    }

    /**
     * 向服务器获取微信支付参数
     */
    protected void startWXPay() {

        LoadDialog.show(getContext());
        // Asks the server for WeChat pay parameters using the order id, the current payable amount
        // as a string and the coupon id; a 200 code passes the data on to startRealWXPay.
        HttpMethods.getInstance().startWXPay(request.getOrderId(), String.valueOf(payment_amount_app), request.getCoupon_id(), new Subscriber<WXStartPayResponse>() {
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
                    startRealWXPay(wxStartPayResponse.getData());
                } else {
                    NToast.shortToast(getContext(), wxStartPayResponse.getMessage());
                }
            }

        });

    }

    protected void startPay() {
        PayDialogFragment payDialogFragment = new PayDialogFragment();

        // The dialog reports the chosen pay type back through this broadcast action.
        payDialogFragment.setBrocastAction(ConfirmOrderInfoFragment.PAY_ORDER);

        Bundle bundle = new Bundle();
        bundle.putString("Increment_id", request.getOrderId());
        // Price is taken from payment_amount_app at the moment the dialog opens, so later switch
        // or coupon changes are not reflected in it.
        bundle.putString("price", String.valueOf(payment_amount_app));

        bundle.putString("type", "wx_pay_agent_order");
        bundle.putString("coupon_id", request.getCoupon_id());

        payDialogFragment.setArguments(bundle);
        payDialogFragment.show(getChildFragmentManager(), "payDialogFragment");

    }

    /**
     * 调起支付
     *
     * @param response
     */
    private void startRealWXPay(WXStartPayResponse.DataBean response) {
        // Stored before the request is sent so that the later "wx_pay_agent_order" broadcast can
        // be matched against it.
        prepayId = response.getPrepayid();
        IWXAPI api = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
        PayReq req = new PayReq();
        req.appId = Constant1.WEIXIN_APP_ID;
        req.partnerId = response.getPartnerid();
        req.prepayId = response.getPrepayid();
        // Fixed package value expected by the WeChat pay API for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = response.getNoncestr();
        req.timeStamp = response.getTimestamp();
        // Tags the request with the same name as the broadcast action that leads to
        // checkOrderStatus.
        req.extData = "wx_pay_agent_order";
        req.sign = response.getSign();
        api.sendReq(req);
        LoadDialog.dismiss(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with RESULT_OK closes this screen with a result as well.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                finishForResult();
            }
        }
    }

    private DecimalFormat format;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sb_points:
                // usedPoints starts from the current max_use_jf and only changes when the cap
                // applies or the switch is turned off.
                double usedPoints = max_use_jf;
                integral_deduction_app = max_use_jf * jf_rate;
                if (isChecked) {
                    // Points may cover at most 90% of total minus coupon; e.g. total 100, coupon
                    // 10, max_use_jf 200, rate 0.5: deduction 100 exceeds 81, so it becomes 81
                    // with 162 points, and payment is 100 - 81 - 10 = 9.
                    max_integral_deduction_app = order_total_money - coupon_money;

                    if (integral_deduction_app > max_integral_deduction_app * 0.9) {
                        integral_deduction_app = max_integral_deduction_app * 0.9;
                        // max_use_jf keeps the capped value, so later toggles start from the
                        // reduced point count.
                        max_use_jf = integral_deduction_app / jf_rate;
                        usedPoints = max_use_jf;
                    }
                } else {
                    integral_deduction_app = 0;
                    usedPoints = 0;
                }
                request.setPoints(String.valueOf(usedPoints));
                request.setIntegral_deduction_app(String.valueOf(integral_deduction_app));
                // With the switch off this gives total minus coupon, since the deduction was set
                // to 0.
                payment_amount_app = order_total_money - integral_deduction_app - coupon_money;
                request.setPayment_amount_app(String.valueOf(payment_amount_app));
                btnSubmit.setText(String.format(Locale.getDefault(), "购买代理(¥%.2f)", payment_amount_app));
                // Refreshes the usable coupon count for the new amount; the true flag keeps an
                // already chosen coupon's text.
                requestCouponData(true);
                break;
        }
    }

    /**
     * Called through EventBus on the main thread when a coupon is picked; an empty coupon money
     * leaves everything unchanged.
     */
    public void onEventMainThread(CouponEvent couponEvent) {
        if (!TextUtils.isEmpty(couponEvent.getCoupon_money())) {
            coupon_money = Double.valueOf(couponEvent.getCoupon_money());
            couponData.setValue("优惠¥" + couponEvent.getCoupon_money());
            adapter.notifyDataSetChanged();

            if (request != null) {
                request.setCoupon_id(couponEvent.getCoupon_id());
                request.setCoupon_money(couponEvent.getCoupon_money());

                // The ceiling is rebuilt from the new coupon before the points are capped again.
                max_integral_deduction_app = order_total_money - coupon_money;
                if (sb_points.isChecked()) {

                    // With points on, the deduction is capped at 90% of total minus coupon; e.g.
                    // total 100, coupon 20, deduction 80: cap 72, so deduction 72, payment 100 -
                    // 72 - 20 = 8.
                    if (integral_deduction_app > max_integral_deduction_app * 0.9) {
                        integral_deduction_app = max_integral_deduction_app * 0.9;
                        max_use_jf = integral_deduction_app / jf_rate;
                    } else {
                        integral_deduction_app = max_use_jf * jf_rate;
                    }
                    request.setPoints(String.valueOf(max_use_jf));
                    request.setIntegral_deduction_app(String.valueOf(integral_deduction_app));
                    payment_amount_app = order_total_money - integral_deduction_app - coupon_money;
                } else {
                    // With points off only the coupon is taken off, and max_use_jf is recomputed
                    // so the label shows what would be usable.
                    payment_amount_app = order_total_money - coupon_money;

                    if (jfNum > 0) {
                        // e.g. jfNum 1000, rate 0.1, total 100, coupon 20: 100 exceeds 72, so the
                        // ceiling becomes 72 and max_use_jf 720.
                        if (jfNum * jf_rate > max_integral_deduction_app * 0.9) {
                            max_integral_deduction_app = max_integral_deduction_app * 0.9;
                            max_use_jf = max_integral_deduction_app / jf_rate;
                        } else {
                            max_use_jf = jfNum;
                        }
                    }
                }
                request.setPayment_amount_app(String.valueOf(payment_amount_app));
                // The label always shows the balance, usable points and their money value
                // max_use_jf * jf_rate.
                tvPoints.setText(String.format("积分共%s，可用%s，抵扣%s%s", jfNum, max_use_jf, MyUtils.getRMBSignal(), max_use_jf * jf_rate));
                btnSubmit.setText(String.format(Locale.getDefault(), "购买代理(¥%.2f)", payment_amount_app));
            }
        }
    }

    private void requestCouponData(final boolean isCheckchange) {
        // Asks how many coupons fit the current payable amount; an error sets the row back to the
        // no-coupon placeholder.
        HttpMethods.getInstance().userchoosecoupons(payment_amount_app, 1, new Subscriber<UserchoosecouponsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                couponData.setValue("暂无可用");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(UserchoosecouponsResponse userchoosecoupons) {
                if (userchoosecoupons.getCode() == 200) {
                    // After a switch change a chosen coupon's text stays; otherwise a count of "0"
                    // shows the placeholder and any other count shows that many usable.
                    if (isCheckchange && couponData.getValue().contains("优惠¥")) {
                        return;
                    } else if ("0".equals(userchoosecoupons.getData().getUse_coupons_count())) {
                        couponData.setValue("暂无可用");
                    } else {
                        couponData.setValue(userchoosecoupons.getData().getUse_coupons_count() + "张可用");
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        });
    }

    private void requestPointsData() {

        // Fetches the points balance and rate; the load dialog is dismissed on completion or
        // error.
        HttpMethods.getInstance().goldBalance(new Subscriber<GoldBalanceBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onNext(GoldBalanceBean goldBalanceBean) {
                if (goldBalanceBean != null && goldBalanceBean.getCode() == 200) {
                    GoldBalanceBean.DataBean data = goldBalanceBean.getData();
                    jfNum = data.getJfNum();
                    jf_rate = data.getJf_rate();

                    // Usable points are capped at 90% of the full order money; e.g. 500 points at
                    // rate 0.1 on money 30: 50 exceeds 27, so the ceiling is 27 and max_use_jf
                    // 270.
                    max_integral_deduction_app = jfNum * jf_rate;
                    if (max_integral_deduction_app > Double.valueOf(request.getMoney()) * 0.9) {
                        max_integral_deduction_app = Double.valueOf(request.getMoney()) * 0.9;
                        max_use_jf = max_integral_deduction_app / jf_rate;
                    } else {
                        max_use_jf = jfNum;
                    }

                    // With no points the tips row is hidden and the switch disabled, so
                    // onCheckedChanged cannot apply a deduction.
                    if (data.getJfNum() > 0) {
                        tvPoints.setText(String.format("积分共%s，可用%s，抵扣%s%s", jfNum, max_use_jf, MyUtils.getRMBSignal(), max_integral_deduction_app));
                        rl_points_pay_tips.setVisibility(View.VISIBLE);
                        sb_points.setEnabled(true);
                    } else {
                        rl_points_pay_tips.setVisibility(View.GONE);
                        sb_points.setEnabled(false);
                    }
                }
            }
        });
    }
}
