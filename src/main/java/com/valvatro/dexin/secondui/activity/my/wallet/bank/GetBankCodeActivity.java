/*
 * Second step of adding a bank card: shows the phone number passed in, requests an SMS code for
 * it, and submits the card details together with the typed six-character code. The card details
 * arrive as a serialized CheckBankCardBean.DataBean under "bean", along with "phone" and "status"
 * extras, which initData reads before any listener can fire. getCode and submit each show
 * LoadDialog and hand a Subscriber to HttpMethods, and the result callbacks dismiss it. On a 200
 * response from submit, the activity opens MyBankActivity, posts EventMsg(20) so the earlier form
 * screen closes, and then finishes itself.
 */
package com.valvatro.dexin.secondui.activity.my.wallet.bank;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.wallet.BaseBankBean;
import com.valvatro.dexin.secondui.bean.wallet.CheckBankCardBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.util.ToastUtil;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.secondui.view.tone.TimeButton;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 验证手机号并添加银行卡
 */
public class GetBankCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_code;
    private TimeButton tb_get_code;
    private TextView tv_phone;
    private Button btn_next;
    /**
     * Read from the "status" extra with a default of 0; only the value 2 makes submit send the ID
     * card number as an extra argument.
     */
    private int status;//2：提交时附带身份证号
    private String mPhone;
    /**
     * Card details gathered on the previous screen; submit reads every card field it sends from
     * here, so it must be set from the "bean" extra before the next button is used.
     */
    private CheckBankCardBean.DataBean entity;
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initData writes into tv_phone and initListener attaches
        // to et_code and tb_get_code, all of which are looked up there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_code);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button is selected and clickable only at exactly 6 characters, so 5 or
                // 7 characters both turn it off; onClick still checks the length as a second
                // guard.
                if (s.toString().length() == 6) {
                    btn_next.setSelected(true);
                    btn_next.setClickable(true);
                } else {
                    btn_next.setSelected(false);
                    btn_next.setClickable(false);
                }
            }
        });
        //获取验证码
        tb_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no phone number there is nothing to send the SMS to, so the tap is ignored;
                // initData has already shown a toast in that case.
                if (!TextUtils.isEmpty(mPhone)) {
                    getCode();
                }
            }
        });
    }

    private void initData() {
        mPhone = getIntent().getStringExtra("phone");
        status = getIntent().getIntExtra("status", 0);
        entity = (CheckBankCardBean.DataBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", 0);
        if (!TextUtils.isEmpty(mPhone)) {
            tv_phone.setText("接受验证:" + mPhone);
        } else {
            ToastHelper.showToast("手机号码为空", this);
        }
    }

    private void initView() {
        setTitle("验证手机号");
        et_code = (EditText) findViewById(R.id.et_code);
        tb_get_code = (TimeButton) findViewById(R.id.tb_get_code);
        tv_phone = findViewById(R.id.tv_phone);
        TextView tv_question = findViewById(R.id.tv_question);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        tv_question.setOnClickListener(this);
        // The length is given in milliseconds: 60 * 1000 = 60000, which is 60 seconds. The before
        // and after captions are set in the same chained call.
        tb_get_code.setTextBefore("获取验证码").setTextAfter("秒后重试").setLenght(60 * 1000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String code = et_code.getText().toString();
                // Codes shorter than 6 characters get a toast and no request; any code of 6 or
                // more characters is submitted as typed.
                if (code.length() < 6) {
                    ToastHelper.showToast("请输入完整验证码", this);
                } else {
                    submit(code);
                }
                break;

        }
    }

    private void submit(String code) {
        LoadDialog.show(this);
        // Both branches send the same card fields, phone and code. Status 2 adds
        // entity.getId_card() before the subscriber and so uses the longer addBankCard call.
        if (status == 2) {
            HttpMethods.getInstance().addBankCard(
                    entity.getReal_name(),//realName
                    entity.getCard_num(),//cardNum
                    mPhone,//phone
                    code,//verifyCode
                    entity.getBank_name(),//bankName
                    entity.getBank_code(),//bankCode
                    entity.getCard_type(),//cardType
                    entity.getId_card(),//id_card
                    new MySubscriber());
        } else {
            HttpMethods.getInstance().addBankCard(
                    entity.getReal_name(),//realName
                    entity.getCard_num(),//cardNum
                    mPhone,//phone
                    code,//verifyCode
                    entity.getBank_name(),//bankName
                    entity.getBank_code(),//bankCode
                    entity.getCard_type(),//cardType
                    new MySubscriber());
        }
    }


    public void getCode() {
        LoadDialog.show(this);
        // The loader is dismissed in onCompleted or onError, whichever ends the stream, so onNext
        // only deals with the response code.
        HttpMethods.getInstance().sendsms(mPhone, 4, "86", new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(GetBankCodeActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(GetBankCodeActivity.this);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // tb_get_code.start() is reached only on a 200 code; any other code just shows a
                // failure toast.
                if (baseResponse.getCode() == 200) {
                    tb_get_code.start();
                    ToastUtil.showCenterToast(getApplicationContext(), "短信已经发送，请注意查收");
                } else {
                    ToastUtil.showCenterToast(getApplicationContext(), "请求短信验证码失败");
                }
            }
        });
    }

    /**
     * Result handler shared by both addBankCard calls in submit. Unlike getCode's subscriber, it
     * dismisses the loader in onNext and onError and leaves onCompleted empty, so the dialog is
     * gone before either the success navigation or the error alert appears.
     */
    class MySubscriber extends Subscriber<BaseBankBean> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LoadDialog.dismiss(GetBankCodeActivity.this);
        }

        @Override
        public void onNext(BaseBankBean baseBankBean) {
            LoadDialog.dismiss(GetBankCodeActivity.this);
            if (baseBankBean.getCode() == 200) {
                ToastUtil.showCenterToast(getApplicationContext(), "添加银行卡成功");
                Intent intent = new Intent(GetBankCodeActivity.this, MyBankActivity.class);
                startActivity(intent);
                // EventMsg code 20 is the signal SelectBankActivity waits for to finish itself, so
                // the form does not stay open behind the card list.
                EventBus.getDefault().post(new EventMsg(20));
                finish();
            } else {
                // On a non-200 code, the server message from getData().getMessage() is cast to
                // String and shown in an alert whose button handlers do nothing. The activity
                // stays open, so another code can be entered and submitted.
                UIAlertViewNew uiAlertViewNew = new UIAlertViewNew(GetBankCodeActivity.this, (String) baseBankBean.getData().getMessage(), "", "确定");
                uiAlertViewNew.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
                    @Override
                    public void doLeft() {
                    }

                    @Override
                    public void doRight() {
                    }
                });
                uiAlertViewNew.show();
            }
        }
    }
}
