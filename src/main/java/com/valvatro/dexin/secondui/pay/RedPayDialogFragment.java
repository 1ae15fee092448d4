/*
 * A full-screen dialog for paying a red packet amount. It opens on the confirm pane (rl_pay), and
 * tapping the pay-type row switches to the chooser pane (ll_choose). Picking one of three options
 * stores its code in payType and returns to the confirm pane. On creation it reads the "price"
 * argument, opens the "config" preferences and asks the server for the wallet balance, which can
 * disable the balance option. On confirm, the WxPay option sends a broadcast and closes. The
 * balance option first needs a payment password and then goes through InputPayPswDialog, whose
 * Success and Fail callbacks land back here.
 */
package com.valvatro.dexin.secondui.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.PayPwdCodeActivity;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.wallet.MyWalletBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.server.broadcast.BroadcastManager;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class RedPayDialogFragment extends DialogFragment implements View.OnClickListener, InputPayPswDialog.onFinalListener {

    private ImageView btn_back;
    private ImageView iv_cancel;
    private Button btn_sure_pay;
    private LinearLayout rl_pay;
    private RelativeLayout rl_pay_type;
    private RelativeLayout rl_alipay;
    private RelativeLayout rl_wx;
    private RelativeLayout rl_balance;
    private LinearLayout ll_choose;
    /**
     * The default equals the WxPay constant, so confirming without choosing anything takes the
     * WxPay path.
     */
    private String payType = "3";
    private ImageView iv_alipay_check;
    private ImageView iv_wx_check;
    private ImageView iv_balance_check;
    private ImageView iv_changeLogo;

    private TextView tv_pay_type;
    private TextView tv_change;

    /**
     * A decimal string taken from the arguments, parsed against the balance in requestChange and
     * passed on to InputPayPswDialog.
     */
    private String price;
    private Intent intent;

    private SharedPreferences sp;
    /**
     * The wallet balance as a string, set only when the wallet response has code 200.
     */
    private String change;

    private String increment_id;

    /**
     * These are the payment codes listed at the confirm step: 1 is balance, 2 is alipay and 3 is
     * WxPay. The selected one travels in payType to the broadcast and the EventBus message.
     */
    private final static String alipay = "2";
    private final static String WxPay = "3";
    private final static String balance = "1";

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The value -1 is MATCH_PARENT for both width and height, so the dialog fills the
                // window. This is done in onStart because the dialog's window exists by then.
                window.setLayout(-1, -1);
                window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red_pack_bg)));
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_red_pay, container, false);
        // The arguments must carry "price". It is read before initData because requestChange
        // compares it with the balance.
        price = getArguments().getString("price");
        initView(view);
        initData();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View view) {
        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        btn_sure_pay = (Button) view.findViewById(R.id.btn_sure_pay);
        tv_pay_type = (TextView) view.findViewById(R.id.tv_pay_type);
        rl_pay_type = (RelativeLayout) view.findViewById(R.id.rl_pay_type);
        rl_pay = (LinearLayout) view.findViewById(R.id.rl_pay);
        rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        rl_wx = (RelativeLayout) view.findViewById(R.id.rl_wx);
        rl_balance = (RelativeLayout) view.findViewById(R.id.rl_balance);
        ll_choose = (LinearLayout) view.findViewById(R.id.ll_choose);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        iv_alipay_check = (ImageView) view.findViewById(R.id.iv_alipay_check);
        iv_wx_check = (ImageView) view.findViewById(R.id.iv_wx_check);
        iv_balance_check = (ImageView) view.findViewById(R.id.iv_balance_check);
        iv_changeLogo = (ImageView) view.findViewById(R.id.iv_changeLogo);

        tv_change = (TextView) view.findViewById(R.id.tv_change);

        btn_back.setOnClickListener(this);
        btn_sure_pay.setOnClickListener(this);
        rl_pay_type.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_balance.setOnClickListener(this);
        // The dialog always starts on the confirm pane with the chooser hidden.
        page1();
    }


    private void initData() {
        // The "config" preferences supply the isSetPayPwd flag read when the balance option is
        // confirmed.
        sp = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        requestChange();
    }

    /**
     * The two panes are exclusive: page2 shows the chooser and page1 shows the confirm pane.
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
     * Each selector follows the same steps: go back to the confirm pane, store its code, set the
     * label and show only its own check mark.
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
        tv_pay_type.setText("余额");
        iv_wx_check.setVisibility(View.GONE);
        iv_alipay_check.setVisibility(View.GONE);
        iv_balance_check.setVisibility(View.VISIBLE);
    }

    private void requestChange() {
        // The request is asynchronous and onCompleted and onError do nothing, so a failed request
        // leaves the balance row as it was inflated.
        HttpMethods.getInstance().getMyWallet(new Subscriber<MyWalletBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MyWalletBean bean) {

                if (bean != null) {
                    if (bean.getCode() == 200) {
                        change = bean.getData().getMoney();
                        tv_change.setText("余额(剩余:" + MyUtils.getRMBSignal() + change + ")");
                        // For example, a price of "10.00" and a change of "5.50" gives 10 > 5.5,
                        // so the balance row stops taking clicks and is greyed. Equal amounts
                        // count as enough.
                        if (Double.parseDouble(price) > Double.parseDouble(change)) {
                            //不可用余额
                            rl_balance.setClickable(false);
                            iv_changeLogo.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_change_2));
                            tv_change.setTextColor(Color.parseColor("#999999"));
                        } else {
                            // With enough balance the row takes clicks again and shows the active
                            // icon.
                            rl_balance.setClickable(true);
                            iv_changeLogo.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_change_1));
                        }
                    }
                }
            }
        });
    }


    private void showSetPayPwd() {

        // This prompt appears when the balance option is confirmed without a stored payment
        // password. The right button opens PayPwdCodeActivity with type 1, and the left button
        // only closes the prompt.
        final UIAlertViewNew uiAlertViewNew = new UIAlertViewNew(getContext(), "使用余额支付需设置支付密码", "取消", "设置支付密码");
        uiAlertViewNew.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                intent = new Intent(getContext(), PayPwdCodeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void doLeft() {
                uiAlertViewNew.dismiss();
            }
        });
        uiAlertViewNew.show();

    }

    private void showPayPswDialog() {
        // The "RedPay" tag and the price go to the password dialog, and this fragment registers as
        // its listener to receive Success or Fail. The child fragment manager nests that dialog
        // under this one.
        InputPayPswDialog inputPayPswDialog = InputPayPswDialog.newInstance("RedPay", price);
        inputPayPswDialog.setFinalListener(this);
        inputPayPswDialog.show(getChildFragmentManager(), "PayDialogFragment");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                //选择支付方式回退
                page1();
                break;

            case R.id.btn_sure_pay:
                //确认支付 常规支付  1. 余额  2.支付宝 3.微信
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                if (payType.equals(WxPay)) {
                    //微信支付
                    BroadcastManager.getInstance(getActivity()).sendBroadcast("send_red_packet", payType);
                    RedPayDialogFragment.this.dismiss();
                } else if (payType.equals(balance)) {
                    // The balance path needs a payment password. Without the stored flag it asks
                    // the user to set one, and otherwise it asks for the password.
                    if (!sp.getBoolean("isSetPayPwd", false)) {
                        showSetPayPwd();
                    } else {
                        showPayPswDialog();
                    }
                }


                break;
            case R.id.iv_cancel:
                //取消
                RedPayDialogFragment.this.dismiss();
                break;
            case R.id.rl_pay_type:
                //选择支付方式
                page2();
                break;

            case R.id.rl_wx:
                //微信
                wxPay();
                break;
            case R.id.rl_alipay:
                //支付宝
                alipay();
                break;
            case R.id.rl_balance:
                //余额
                balance();
                break;


        }

    }

    private void showPayPwdError() {
        // The right button reopens the password dialog for another try. The left button opens
        // PayPwdCodeActivity with type 1.
        final UIAlertViewNew uiAlertViewNew = new UIAlertViewNew(getContext(), "支付密码错误，请重试", "忘记密码", "重试");
        uiAlertViewNew.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                showPayPswDialog();
                uiAlertViewNew.dismiss();
            }

            @Override
            public void doLeft() {
                intent = new Intent(getContext(), PayPwdCodeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                uiAlertViewNew.dismiss();
            }
        });
        uiAlertViewNew.show();

    }

    //余额密码输入成功
    @Override
    public void Success(String payPsd, String what_pay) {
        //发送请求 购买
        EventBus.getDefault().post(new EventMsg(21, payType));
        EventBus.getDefault().post(new EventMsg(34, payPsd));
        RedPayDialogFragment.this.dismiss();

    }

    //余额密码错误
    @Override
    public void Fail() {
        // A wrong password leads to the retry or forgot-password dialog instead of closing.
        showPayPwdError();
    }
}
