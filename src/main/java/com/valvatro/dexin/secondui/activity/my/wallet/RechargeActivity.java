/*
 * Lets the user enter a recharge amount and pay it through WeChat Pay or Alipay, then opens
 * RechargeSuccessActivity. The pay way is held in payType, "0" for WeChat and "1" for Alipay, and
 * is updated by a PAY_RECHARGE broadcast whose "String" extra carries the choice. For Alipay, the
 * server returns a signed order string, PayTask runs on a worker thread, and the result comes back
 * through mHandler. For WeChat, the server returns prepay data, the prepay id is kept and a PayReq
 * is sent; a "wx_pay_recharge" broadcast carrying the same id then confirms the payment. Both
 * receivers are registered in onCreate and destroyed in onDestroy.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.entity.PayResult;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.WXStartPayResponse;
import com.valvatro.dexin.secondui.pay.RechargeDialogFragment;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.ClearEditText;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.wxapi.Constant1;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 充值
 */

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText et_money;
    private RelativeLayout rl_pay_way;
    private RechargeDialogFragment rechargeDialogFragment;
    /**
     * Action name of the broadcast that sets the pay way; onDestroy also uses it to unregister
     * that receiver.
     */
    public static final String PAY_RECHARGE = "pay_recharge";
    private Button btn_next;
    private TextView tv_pay_type;
    /**
     * Starts as "1", so Alipay is used until a PAY_RECHARGE broadcast picks another way.
     */
    private String payType = "1";
    /**
     * Set by startRealWXPay before the WeChat request is sent. It is null until then, so any
     * "wx_pay_recharge" broadcast that arrives before a WeChat payment ends in the problem toast.
     */
    private String prepayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
        initListener();
        setOpenEventBus(true);

        BroadcastManager.getInstance(this).addAction(PAY_RECHARGE, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Values other than "0" and "1" are still stored in payType but leave the label
                // unchanged, and the next button then starts neither payment.
                payType = intent.getStringExtra("String");
                if ("0".equals(payType)) {
                    tv_pay_type.setText("微信");
                } else if ("1".equals(payType)){
                    tv_pay_type.setText("支付宝");
                }
            }
        });

        BroadcastManager.getInstance(this).addAction("wx_pay_recharge", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String prepayId1  = intent.getStringExtra("String");
                // Success requires the broadcast id to match the prepayId stored for this screen's
                // last WeChat request. An empty or different id shows the problem toast instead.
                if (!TextUtils.isEmpty(prepayId1) && !TextUtils.isEmpty(prepayId) && prepayId.equals(prepayId1)) {
                    Intent intent1 = new Intent(RechargeActivity.this, RechargeSuccessActivity.class);
                    intent1.putExtra("price", et_money.getText().toString());
                    intent1.putExtra("type", "wx");
                    startActivity(intent1);
                    finish();
                } else {
                    ToastHelper.showToast("支付出现问题", RechargeActivity.this);
                }
            }
        });
    }

    private void initListener() {
        rl_pay_way.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        // The amount field takes focus and the keyboard opens as soon as the screen is set up.
        et_money.setFocusable(true);
        et_money.setFocusableInTouchMode(true);
        et_money.requestFocus();
        showKeyboard(et_money);

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345" the dot is at index 2, and 6 - 1 - 2 =
                // 3 > 2, so the text is cut to its first 5 characters, "12.34". Each setText
                // re-enters this method with the corrected text, which passes every check, so
                // nothing more changes.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_money.setText(s);
                        et_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    et_money.setText(s);
                    et_money.setSelection(2);
                }

                // Blocks leading zeros: "05" is cut back to "0", while "0.5" is kept because its
                // second character is the dot.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_money.setText(s.subSequence(0, 1));
                        et_money.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        setTitle("充值");
        et_money = (ClearEditText) findViewById(R.id.et_money);
        rl_pay_way = (RelativeLayout) findViewById(R.id.rl_pay_way);
        btn_next = (Button) findViewById(R.id.btn_next);
        ((TextView) findViewById(R.id.tv_rmb_signal)).setText(MyUtils.getRMBSignal());
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
    }


    private void intentFragment() {
        // The pay way dialog opens only for a positive amount, and it receives that amount as a
        // double.
        if (TextUtils.isEmpty(et_money.getText().toString()) || Float.parseFloat(et_money.getText().toString()) <= 0) {
            showAlert(this, "请输入充值金额", null);
        } else {
            rechargeDialogFragment = RechargeDialogFragment.newInstance(Double.parseDouble(et_money.getText().toString()));
            rechargeDialogFragment.show(getSupportFragmentManager(), "rechargeDialogFragment");
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // EventMsg code 12 closes this screen; other codes are ignored.
        if (msg.getMsgCode() == 12) {
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_pay_way:
                intentFragment();
                break;
            case R.id.btn_next:
                // Paying needs an amount strictly above 1, so an amount of exactly 1 is refused,
                // even though the pay way dialog accepts any positive amount.
                if (!TextUtils.isEmpty(et_money.getText().toString().trim())
                        && Double.parseDouble(et_money.getText().toString().trim()) > 1) {
                    if ("0".equals(payType)) {
                        startWXPay();
                    } else if ("1".equals(payType)) {
                        startAliPay();
                    }
                } else {
                    showAlert(this, "充值金额必须大于1元", null);
                }
                break;
        }
    }

    private void startAliPay() {
        LoadDialog.show(this);
        // The trimmed amount text goes to the server, and the string it returns is passed straight
        // to PayTask as the signed order.
        HttpMethods.getInstance().invokeAnXin(HttpMethods.getInstance().balanceRechargeAli(et_money.getText().toString().trim()), new HttpMethods.RequestListener<String>() {
            @Override
            public void onResponse(final String signStr) {
                LoadDialog.dismiss(RechargeActivity.this);
                startAliPay2(signStr);
            }

            @Override
            public void onFailed(String errorMsg) {
                LoadDialog.dismiss(RechargeActivity.this);
                showAlert(RechargeActivity.this, errorMsg, null);
            }
        });
    }

    /**
     * The what code that marks Alipay results for mHandler.
     */
    private static final int SDK_PAY_FLAG = 561;

    /**
     * Created as a field on the main thread, so handleMessage runs there and can update views and
     * show dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // The success activity opens only after the user taps the dialog, and unlike
                    // the WeChat path this screen is not finished.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showAlert(RechargeActivity.this, "支付成功", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(RechargeActivity.this, RechargeSuccessActivity.class);
                                intent.putExtra("price", et_money.getText().toString());
                                intent.putExtra("type", "zfb");
                                startActivity(intent);
                            }
                        });
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showAlert(RechargeActivity.this, "支付失败：" + payResult.getMemo(), null);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void startAliPay2(final String orderinfoStr) {
        // An empty order string from the server starts nothing and shows no message.
        if (!TextUtils.isEmpty(orderinfoStr)) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(RechargeActivity.this);
                    Map<String, String> result = alipay.payV2(orderinfoStr, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The result map is handed to the main thread because payV2 runs on payThread.
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    private void startWXPay() {
        LoadDialog.show(this);
        HttpMethods.getInstance().invokeAnXin(HttpMethods.getInstance().balanceRecharge(et_money.getText().toString().trim()), new HttpMethods.RequestListener<WXStartPayResponse.DataBean>() {
            @Override
            public void onResponse(WXStartPayResponse.DataBean result) {
                LoadDialog.dismiss(RechargeActivity.this);
                startRealWXPay(result);
            }

            @Override
            public void onFailed(String errorMsg) {
                LoadDialog.dismiss(RechargeActivity.this);
                showAlert(RechargeActivity.this, errorMsg, null);
            }
        });
    }

    private void startRealWXPay(WXStartPayResponse.DataBean wxStartPayResponse) {
        // Stored before sendReq so the "wx_pay_recharge" receiver can match the confirmation to
        // this request.
        prepayId = wxStartPayResponse.getPrepayid();
        IWXAPI api = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
        final PayReq req = new PayReq();
        req.appId = Constant1.WEIXIN_APP_ID;
        req.partnerId = wxStartPayResponse.getPartnerid();
        req.prepayId = wxStartPayResponse.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxStartPayResponse.getNoncestr();
        req.timeStamp = wxStartPayResponse.getTimestamp();
        req.extData = "Recharge";
        req.sign = wxStartPayResponse.getSign();
        api.sendReq(req);
        LoadDialog.dismiss(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard opened in initListener whenever the screen leaves the foreground.
        hideKeyboard(et_money);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are removed by the same action names used to add them.
        BroadcastManager.getInstance(this).destroy(PAY_RECHARGE);
        BroadcastManager.getInstance(this).destroy("wx_pay_recharge");
    }
}
