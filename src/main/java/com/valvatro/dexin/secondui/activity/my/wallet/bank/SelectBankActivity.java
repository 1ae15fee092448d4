/*
 * Form step before SMS verification: shows the bank name and card type from the passed
 * CheckBankCardBean.DataBean, takes the phone number tied to the card, and requires the agreement
 * checkbox before moving on. intentA forwards the same bean, the typed phone and the incoming
 * status to GetBankCodeActivity. The screen finishes itself when an EventMsg with code 20 arrives,
 * which GetBankCodeActivity posts after a card is added.
 */
package com.valvatro.dexin.secondui.activity.my.wallet.bank;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.wallet.CheckBankCardBean;
import com.valvatro.dexin.secondui.view.ClearEditText;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * 填写银行卡信息
 */
public class SelectBankActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_bank_name;
    private TextView tv_bank_type;
    private ClearEditText et_phone;
    private Button btn_next;
    private ImageView iv_tips;
    /**
     * Only passed on here; GetBankCodeActivity sends the ID card number only when this value is 2.
     */
    private int status;//2：提交时附带身份证号

    /**
     * Stays null when no "bean" extra was given, and intentA then does nothing on tap.
     */
    private CheckBankCardBean.DataBean entity;
    private CheckBox ids_check;
    private TextView tv_agreement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank2);
        initView();
        initData();
    }


    private void initData() {
        if (getIntent().getSerializableExtra("bean") != null) {
            entity = (CheckBankCardBean.DataBean) getIntent().getSerializableExtra("bean");
            tv_bank_name.setText(entity.getBank_name());
            tv_bank_type.setText(entity.getCard_type());
        }
        // Read after the bean so it is forwarded unchanged by intentA; the default is 0 when the
        // extra is absent.
        status = getIntent().getIntExtra("status", 0);
        //手机号满11位才可点击下一步
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enables the button. The text is not checked for digits
                // here, so any 11 characters pass.
                if (s.toString().length() == 11) {
                    btn_next.setSelected(true);
                    btn_next.setClickable(true);
                } else {
                    btn_next.setSelected(false);
                    btn_next.setClickable(false);
                }
            }
        });
    }

    private void initView() {
        setTitle("填写银行卡信息");
        setOpenEventBus(true);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_bank_type = findViewById(R.id.tv_bank_type);
        et_phone = findViewById(R.id.et_phone);
        btn_next = findViewById(R.id.btn_next);
        ids_check = findViewById(R.id.ids_check);
        iv_tips = findViewById(R.id.iv_tips);
        tv_agreement = findViewById(R.id.tv_agreement);
        btn_next.setOnClickListener(this);
        // Starts unclickable, so the button stays inert until the phone watcher sees 11
        // characters.
        btn_next.setClickable(false);
        iv_tips.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        et_phone.requestFocus();
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread, so the method name does not
     * force the main thread. Only code 20 is acted on; other codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (msg.getMsgCode()==20){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                intentA();
                break;
            case R.id.iv_tips:
                // A tip dialog built from two string resources; both of its button handlers are
                // empty.
                final UIAlertViewNew uiAlertViewNew = new UIAlertViewNew(this, getString(R.string.phone_num_tip), getString(R.string.bank_phone_tip), "", "确定");
                uiAlertViewNew.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
                    @Override
                    public void doLeft() {

                    }

                    @Override
                    public void doRight() {

                    }
                });
                uiAlertViewNew.show();
                break;

        }
    }

    private void intentA() {
        // The agreement check comes first, so an unchecked box blocks this step even when the bean
        // and phone are present.
        if (!ids_check.isChecked()) {
            NToast.shortToast(this, "请阅读并同意用户协议");
            return;
        }
        if (entity != null) {
            Intent intent = new Intent(this, GetBankCodeActivity.class);
            intent.putExtra("bean", entity);
            // The phone is passed as typed; GetBankCodeActivity uses it both to request the SMS
            // and in the addBankCard call.
            intent.putExtra("phone", et_phone.getText().toString());
            intent.putExtra("status", status);
            startActivity(intent);
        }
    }
}
