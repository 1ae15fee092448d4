/*
 * Runs the deposit payment screen for shop verification: it shows the required deposit, loads the
 * points deduction rule and then the user's points balance, and lets a switch apply points to
 * lower the amount. Paying opens a payment-method dialog that answers by broadcast, which starts a
 * server request for prepay data and then a WeChat SDK pay request. A second broadcast carrying
 * the matching prepay id moves on to the success page. Each resume also asks the server for the
 * shop status and jumps straight to the success page when it reports code 2019.
 */
package com.valvatro.dexin.secondui.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.agent.AgentConstants;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.wallet.GoldBalanceBean;
import com.valvatro.dexin.secondui.bean.wallet.PointsRuleBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.HttpResponse;
import com.valvatro.dexin.secondui.http.bean.response.WXStartPayResponse;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.PointsRuleAlertView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.widget.switchbutton.SwitchButton;
import com.valvatro.dexin.wxapi.Constant1;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

import rx.Subscriber;

public class ShopVerifySuccessFragment extends ChenjieFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button btnPay;
    /**
     * Full deposit amount as a two-decimal string; every money calculation and the default button
     * label start from it.
     */
    private String price = "1000.00";
    /**
     * Points that can be applied, filled in by the balance response; copied into points_sure only
     * while the switch is on.
     */
    private String points = "0";
    private SwitchButton mSb;
    private TextView tvPoints;
    /**
     * Points and amount actually handed to payment; they follow the switch and start as no points
     * and the full price.
     */
    private String points_sure = "0";
    private String money_sure;
    private RelativeLayout rl_points_pay_tips;
    /**
     * Amount left after the deduction, computed in the balance response; it stays null until that
     * response arrives.
     */
    private String money_after;
    private String money_discount;
    private DecimalFormat format;

    public static final String PAY_ORDER = "PAY_VERIFY";
    private String payType;
    /**
     * Prepay id of the last pay request sent; an incoming payment result is accepted only if it
     * carries this same id.
     */
    private String prepayId;
    /**
     * Rule values from the points rule request; they stay 0 if that request fails, which also
     * makes the deduction cap 0.
     */
    private float minMoney;
    private int pointScale;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_verify_success;
    }

    @Override
    protected void initView(View rootView) {
        AppCompatTextView tv_verify_success_message1 = find(rootView, R.id.tv_verify_success_message1);
        AppCompatTextView tv_verify_success_message2 = find(rootView, R.id.tv_verify_success_message2);
        tvPoints = find(rootView, R.id.tv_points);
        btnPay = find(rootView, R.id.btn_pay);
        mSb = find(rootView, R.id.sb_points);
        ImageView iv_tips = find(rootView, R.id.iv_tips);
        iv_tips.setOnClickListener(this);
        tv_verify_success_message1.setText(getMessage1());
        tv_verify_success_message2.setText(getMessage2());
        btnPay = find(rootView, R.id.btn_pay);
        btnPay.setOnClickListener(this);
        btnPay.setText(String.format(Locale.getDefault(), "去交保证金(¥%.2f)", Float.valueOf(price)));
        cb = find(rootView, R.id.cb_person_info_accept);

        rl_points_pay_tips = find(rootView, R.id.rl_points_pay_tips);
        mSb.setOnCheckedChangeListener(this);
        // With this pattern a value under one prints without a leading zero, for example 0.5 shows
        // as ".50".
        format = new DecimalFormat("#.00");
        money_sure = price;
        // Starts the rule-then-balance chain; the switch stays disabled until the balance response
        // decides whether points can be used, so money_after is set before any toggle.
        requestRuleData();
        rl_points_pay_tips.setVisibility(View.GONE);

        mSb.setEnabled(false);
    }
    private void requestRuleData() {
        AsyncTaskManager.getInstance(getContext()).request( 1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // Runs on the background thread; the rule is fetched with the argument from
                // AgentConstants.getPoints(6).
                return new SealAction(getContext()).getPointRule(AgentConstants.getPoints(6));
            }
            @Override
            public void onSuccess(int requestCode, Object result) {
                PointsRuleBean pointsRuleBean = (PointsRuleBean) result;
                if (pointsRuleBean.getCode() == 200) {
                    minMoney = pointsRuleBean.getResult().getMoney();
                    pointScale = pointsRuleBean.getResult().getPoints();
                } else {
                    NToast.shortToast(getContext(), "获取积分抵扣规则数据失败");
                }
                // The balance is requested whether or not the rule loaded, so the cap below is
                // computed after pointScale is known or left at 0.
                requestPointsData();
            }
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(getContext(), "获取积分抵扣规则数据失败");
                requestPointsData();
            }
        });
    }

    private void requestPointsData() {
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
                    String score = data.getScore();
                    // Caps the deduction at pointScale percent of the price, truncated to cents:
                    // with price 1000.00 and pointScale 10, 1000 × 10 / 100 gives 100.00.
                    double maxSupportPrice = BigDecimal.valueOf(Double.valueOf(price)).multiply(BigDecimal.valueOf(pointScale)).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_DOWN).doubleValue();
                    // When getJfNum() exceeds the cap, only the cap is used and the points needed
                    // are the cap divided by jf_rate, rounded down: a cap of 100.00 at a rate of
                    // 0.01 needs 10000.00 points, leaving 900.00 to pay.
                    if (goldBalanceBean.getData().getJfNum() > maxSupportPrice) {
                        points = BigDecimal.valueOf(maxSupportPrice).divide(BigDecimal.valueOf(data.getJf_rate()), 2, BigDecimal.ROUND_DOWN).toString();
                        money_discount = String.valueOf(maxSupportPrice);
                        money_after = BigDecimal.valueOf(Double.valueOf(price)).subtract(BigDecimal.valueOf(maxSupportPrice)).setScale(2, BigDecimal.ROUND_HALF_EVEN).toPlainString();
                        tvPoints.setText(String.format("积分共%s，可用%s，抵扣%s%s", score, points, MyUtils.getRMBSignal(), format.format(maxSupportPrice)));
                    } else {
                        points = score;
                        double canUse = new BigDecimal(score).multiply(BigDecimal.valueOf(data.getJf_rate())).doubleValue();
                        money_discount = String.valueOf(canUse);
                        money_after = BigDecimal.valueOf(Double.valueOf(price)).subtract(BigDecimal.valueOf(canUse)).toString();
                        tvPoints.setText(String.format("积分共%s，可用%s，抵扣%s%s", score, points, MyUtils.getRMBSignal(), format.format(canUse)));
                    }
                    // The switch and tip row are offered only when getJfNum() is above zero;
                    // otherwise they stay hidden and disabled.
                    if (data.getJfNum() > 0) {
                        rl_points_pay_tips.setVisibility(View.VISIBLE);
                        mSb.setEnabled(true);
                    } else {
                        rl_points_pay_tips.setVisibility(View.GONE);
                        mSb.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Policy checkbox that must be ticked before paying.
     */
    private AppCompatCheckBox cb;

    //"为保证您店铺的商品质量，您需要向“安信”商城提交1000元的质量保证金，店铺群和店铺才可正常使用。"
    private SpannableString getMessage1() {
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FA5151"));
        String message = "为保证您店铺的商品质量，您需要向“安信”商城提交1000元的质量保证金，店铺群和店铺才可正常使用。";
        SpannableString styledText = new SpannableString(message);
        // Colors characters 24 to 28 red (end index exclusive); the offsets are fixed for this
        // exact text, so editing the message means recounting them.
        styledText.setSpan(redSpan, 24, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }


    private SpannableString getMessage2() {
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FA5151"));
        String message = "1.安信平台认证后，群组和店铺会加上“认证”标志\n" +
                "2.认证的店铺会优先推荐到群组广场\n" +
                "3.保证金金额：1000元\n" +
                "4.店铺半年内不得注销\n" +
                "5.店铺质量保证金会在店铺注销后一个星期内到款";
        SpannableString styledText = new SpannableString(message);
        // Colors characters 45 to 56 red, with the same fixed-offset rule as the first message.
        styledText.setSpan(redSpan, 45, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    @Override
    public void onClick(View v) {
        // Pay is blocked until the checkbox is ticked; the info icon shows the rule values, which
        // are still 0 if the rule request has not succeeded.
        if (v.getId() == R.id.btn_pay) {
            if (!cb.isChecked()) {
                NToast.shortToast(getContext(), "请阅读安信店铺质量认证政策");
                return;
            }
            startPay();
        }else if (v.getId() == R.id.iv_tips) {
            PointsRuleAlertView pointsRuleAlertView = new PointsRuleAlertView(getContext(), minMoney, pointScale);
            pointsRuleAlertView.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The payment dialog broadcasts on PAY_ORDER with the chosen method in the "String" extra;
        // any non-empty value leads to startWXPay.
        BroadcastManager.getInstance(getContext()).addAction(PAY_ORDER, new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                payType = intent.getStringExtra("String");
                if (!TextUtils.isEmpty(payType)) {
                    startWXPay();
                }

            }
        });

        // Receives the payment result on the same action name used as the request's extData; the
        // "String" extra must equal the stored prepayId, so a result for another request, or one
        // arriving before any request, only shows an error toast.
        BroadcastManager.getInstance(getContext()).addAction("wx_pay_verify_order", new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                //判断是否是我的支付回调 再执行跳转。
                String msg = intent.getStringExtra("String");
                if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(prepayId) || !prepayId.equals(msg)) {
                    ToastHelper.showToast("支付出现问题", getContext());
                    return;
                }
                //跳转支付成功
                ToolbarContentActivity.push(ShopVerifySuccessFragment.this, "我要开店", ShopPaySuccessFragment.class.getName(), new Bundle());
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the shop status is rechecked each time the screen comes back to
        // the front.
        checkShopStatus();
    }

    private void checkShopStatus() {
        LoadDialog.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request( 1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).checkShopStatus();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                if (result != null) {
                    HttpResponse shopDataResponse = (HttpResponse) result;
                    // Code 2019 sends the user to the success page with a "content" text, unlike
                    // the empty bundle the payment result receiver passes.
                    if (shopDataResponse.getCode() == 2019) {
                        //跳转支付成功
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("content", "保证金已缴纳");
                        ToolbarContentActivity.push(ShopVerifySuccessFragment.this, "我要开店", ShopPaySuccessFragment.class.getName(), bundle1);
                        finish();
                    }
                } else {
                    // A null result is treated like a failure, giving the same toast and
                    // dismissing the loading dialog.
                    onFailure(requestCode, 0, null);
                }

            }
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(getContext(), "获取用户店铺的状态失败");
                LoadDialog.dismiss(getContext());
            }
        });
    }

    protected void startWXPay() {
        LoadDialog.show(getContext());
        // Only the chosen points count is sent here, not the amount; the loading dialog stays up
        // until startRealWXPay, a non-200 code or an error closes it.
        HttpMethods.getInstance().startWXPay1(points_sure,new Subscriber<WXStartPayResponse>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(),e.toString());
            }

            @Override
            public void onNext(WXStartPayResponse wxStartPayResponse) {
                DebugLog.e("onNext:-------------cart");
                // onCompleted does nothing, so on success the dialog is dismissed at the end of
                // startRealWXPay and otherwise in this else branch.
                if (wxStartPayResponse.getCode() == 200) {
                    startRealWXPay(wxStartPayResponse.getData());
                } else {
                    NToast.shortToast(getContext(), wxStartPayResponse.getMessage());
                    LoadDialog.dismiss(getContext());
                }
            }
        });
    }

    /***
     * 开始选择支付方式
     */
    protected void startPay() {
        PayDialogFragment mPayDialogFragment = new PayDialogFragment();
        // The dialog reports the picked method back through a broadcast on PAY_ORDER, handled by
        // the first receiver registered in onCreate.
        mPayDialogFragment.setBrocastAction(PAY_ORDER);
        Bundle bundle = new Bundle();
        bundle.putString("Increment_id", "");
        // Amount and points reflect the switch state at the moment the dialog opens.
        bundle.putString("price", money_sure);
        bundle.putString("points", points_sure);
        bundle.putString("type", "wx_pay_verify_order");
        mPayDialogFragment.setArguments(bundle);
        mPayDialogFragment.show(getChildFragmentManager(), "payDialogFragment");
    }

    private void startRealWXPay(WXStartPayResponse.DataBean wxStartPayResponse) {
        // Stored before sending so the result receiver can match the callback to this request.
        prepayId = wxStartPayResponse.getPrepayid();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
        PayReq req = new PayReq();
        req.appId = Constant1.WEIXIN_APP_ID;
        req.partnerId = wxStartPayResponse.getPartnerid();
        req.prepayId = wxStartPayResponse.getPrepayid();
        // Fixed package value the WeChat SDK expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxStartPayResponse.getNoncestr();
        req.timeStamp = wxStartPayResponse.getTimestamp();
        // Tag equals the action of the result receiver registered in onCreate.
        req.extData = "wx_pay_verify_order";
        req.sign = wxStartPayResponse.getSign();
        wxapi.sendReq(req);
        LoadDialog.dismiss(getContext());
    }

    @Override
    public void onDestroy() {
        // Unregisters both actions added in onCreate so they no longer call into this fragment
        // after it is destroyed.
        BroadcastManager.getInstance(getContext()).destroy(PAY_ORDER);
        BroadcastManager.getInstance(getContext()).destroy("wx_pay_verify_order");
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.sb_points) {
            // Switching on applies the loaded points and the reduced amount; off restores zero
            // points and the full price.
            if (isChecked) {
                points_sure = points;
                money_sure = money_after;
            } else {
                points_sure = "0";
                money_sure = price;
            }
            // Label shows money_sure with two decimals; when on, this parses money_after, which is
            // set before the switch can be enabled.
            btnPay.setText(String.format(Locale.getDefault(), "去交保证金(¥%.2f)", Float.valueOf(money_sure)));
        }
    }

}
