/*
 * Verifies the user's stored login phone with an SMS code, then either adds a bank card or moves
 * on to the pay password screen. onCreate binds the views, then initData reads the phone and the
 * intent extras, masks the phone for display and requests the first code; the resend button calls
 * getCode again. The int extra "type" picks the branch. With 0, the card passed in "bean" is sent
 * with the code through addBankCard. With any other value, the code is checked with checksms and
 * the same type is forwarded to PayPwdActivity. A LoadDialog is shown before each request and
 * dismissed from its callbacks.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.bank.MyBankActivity;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.wallet.BaseBankBean;
import com.valvatro.dexin.secondui.bean.wallet.CheckBankCardBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.util.ToastUtil;
import com.valvatro.dexin.secondui.view.PhoneCode;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.secondui.view.tone.TimeButton;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class PayPwdCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Card details from the "bean" extra. submit reads them only when type is 0, sending the name,
     * number, bank and card type fields to addBankCard.
     */
    private CheckBankCardBean.DataBean entity;//传递过来的银行卡

    private PhoneCode et_phone_code;
    private TextView tv_phone, tv_code_no,tv_tips;
    private TimeButton tv_time;
    private Button btn_next;
    private String mPhone;
    /**
     * Read from the "type" extra and defaults to 0. Value 0 sets the phone verification title and
     * adds a card; 1 and 2 set the set-password or forgot-password titles. It also picks the SMS
     * code type in getCode.
     */
    private int type;
    private SharedPreferences sp;
    private String region;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_send_code);
        // The views must be bound before initData runs, because initData writes tv_phone and may
        // start a code request whose countdown uses tv_time.
        initView();
        initData();
        initListener();


    }

    private void initListener() {

        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no stored phone, tapping resend does nothing; initData has already shown
                // the error toast.
                if(!TextUtils.isEmpty(mPhone)) {
                    getCode();
                }
            }
        });

    }

    private void initData() {

        sp=getSharedPreferences("config", 0);
        // The phone saved under "loginphone" in the "config" preferences, or empty if there is
        // none. An empty value blocks the mask, the first code request and every resend.
        mPhone = sp.getString("loginphone", "");
        region=sp.getString("86","");
        entity = (CheckBankCardBean.DataBean) getIntent().getSerializableExtra("bean");
        type=getIntent().getIntExtra("type",0);
        if(type==0){
            setTitle("验证手机号");
        }else  if(type==1){
            setTitle("设置支付密码");

        }else  if(type==2){
            setTitle("忘记支付密码");
        }

        // Phones of seven or more characters are masked, keeping the first three and the last two
        // characters. For an 11-character number, indices 0-2 and 9-10 stay and indices 3-8 become
        // six asterisks. Only in this case is the first code requested automatically.
        if (!TextUtils.isEmpty(mPhone)&&mPhone.length() > 6) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < mPhone.length(); i++) {
                char c = mPhone.charAt(i);
                if (i < 3 || i > mPhone.length() - 3) {
                    sb.append(c);
                } else {
                    sb.append('*');
                }
            }
            tv_phone.setText(sb);
            getCode();
        } else {
            NToast.shortToast(this, "手机号码错误");
        }

    }

    private void initView() {
        tv_tips=(TextView) findViewById(R.id.tv_tips);
        et_phone_code = (PhoneCode) findViewById(R.id.et_phone_code);
        tv_phone = (TextView) findViewById(R.id.tv_phone);//手机号
        tv_code_no = (TextView) findViewById(R.id.tv_code_no);//收不到验证码?
        tv_time = (TimeButton) findViewById(R.id.tv_time);
        btn_next= (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        tv_code_no.setOnClickListener(this);
        // The countdown runs for 60 000 ms. It starts only when getCode gets a 200 reply, so a
        // failed send leaves the button ready to tap again.
        tv_time.setTextBefore("获取验证码").setTextAfter("秒后重试").setLenght(60 * 1000);

        ForegroundColorSpan colorSpan_lightGray = new ForegroundColorSpan(Color.parseColor("#000000"));
        SpannableString spanSpec = new SpannableString("我们已发送 验证码 到您的手机");
        // Offsets 6 to 9 cover the three characters between the two spaces, which are made bold
        // and black.
        spanSpec.setSpan(new StyleSpan(Typeface.BOLD), 6, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
        spanSpec.setSpan(colorSpan_lightGray, 6, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//字体黑色
        tv_tips.setText(spanSpec);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:

                String code = et_phone_code.getPhoneCode();
                // Six characters are required; a shorter entry only shows a toast and sends
                // nothing.
                if (code.length() < 6) {
                    ToastHelper.showToast("请输入完整验证码",this);
                } else {
                    //验证验证码
                    submit(code);
                }

                break;
        }
    }



    private void submit(String code) {

        LoadDialog.show(this);

        // For type 0, the code goes out with the card fields in a single addBankCard call instead
        // of being checked on its own first.
        if(type==0){
            HttpMethods.getInstance().addBankCard(entity.getReal_name(), entity.getCard_num(), mPhone, code, entity.getBank_name(), entity.getBank_code(), entity.getCard_type(), new Subscriber<BaseBankBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed request only closes the dialog, and the user stays on this screen
                    // with the code still entered.
                    LoadDialog.dismiss(PayPwdCodeActivity.this);
                }

                @Override
                public void onNext(BaseBankBean baseResponse) {
                    LoadDialog.dismiss(PayPwdCodeActivity.this);
                    if (baseResponse.getCode() == 200) {

                        ToastUtil.showCenterToast(getApplicationContext(),"添加银行卡成功");

                        Intent intent = new Intent(PayPwdCodeActivity.this, MyBankActivity.class);
                        startActivity(intent);
                        // EventMsg code 20 is posted for other subscribers after MyBankActivity is
                        // started, and then this screen closes.
                        EventBus.getDefault().post(new EventMsg(20));
                        finish();
                    } else {

                        // Any non-200 reply shows the message from the response data in a
                        // one-button dialog. Both callbacks only dismiss it, so the user can retry
                        // with another code.
                        UIAlertViewNew uiAlertView = new UIAlertViewNew(PayPwdCodeActivity.this, "" , (String) baseResponse.getData().getMessage(), "", "确定");
                        uiAlertView.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
                            @Override
                            public void doRight() {
                                uiAlertView.dismiss();
                            }

                            @Override
                            public void doLeft() {
                                uiAlertView.dismiss();
                            }

                        });
                        uiAlertView.show();
                    }
                }
            });

        }else {
            // Other types verify the code with checksms using code type 1, the same type getCode
            // sends for them.
            HttpMethods.getInstance().checksms(mPhone, 1, code, new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.dismiss(PayPwdCodeActivity.this);
                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    LoadDialog.dismiss(PayPwdCodeActivity.this);
                    if (baseResponse.getCode() == 200) {
                        Intent intent = new Intent(PayPwdCodeActivity.this, PayPwdActivity.class);
                        // The type extra is forwarded unchanged to PayPwdActivity.
                        intent.putExtra("type",type);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showCenterToast(getApplicationContext(),"验证码有误");
                    }
                }

            });


        }


    }


    public void getCode() {

        LoadDialog.show(this);

        // Code type 4 is sent for type 0, and 1 for every other type. The region argument is read
        // again from the "86" preference key.
        int  code_type = 1;
        if(type==0){
            code_type=4;
        }

        HttpMethods.getInstance().sendsms(mPhone, code_type, sp.getString("86","") , new Subscriber<BaseResponse>() {

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(PayPwdCodeActivity.this);
            }

            @Override
            public void onCompleted() {
                // The dialog is closed in onCompleted or onError, not in onNext.
                LoadDialog.dismiss(PayPwdCodeActivity.this);

            }

            @Override
            public void onNext(BaseResponse baseResponse) {

                if (baseResponse.getCode() == 200) {
                    // The resend countdown starts only after a 200 reply.
                    tv_time.start();

                    ToastUtil.showCenterToast(getApplicationContext(),"短信已经发送，请注意查收");
                } else {
                    ToastUtil.showCenterToast(getApplicationContext(),"请求短信验证码失败");
                }
            }

        });
    }



}
