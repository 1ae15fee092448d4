/*
 * Edits the personal signature, prefilled from the "sign" intent extra. OK trims the text, shows a
 * loading dialog and starts UPDATE_SELFDOM through BaseActivity's request flow, which calls the
 * doInBackground, onSuccess and onFailure overrides here. On success the text is saved under
 * "myIdiograph" in the "config" preferences, "CHANGEINFO" is broadcast and the screen closes. Any
 * other result dismisses the dialog, shows a failure toast and keeps the screen open.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.response.SetNameResponse;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class MySelfdomSignActivity extends  BaseActivity {

    private TextView tv_cancel;
    private TextView tv_title;
    private Button btn_ok;
    private EditText et_sign;
    private String mSign;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * The request code that routes this call through doInBackground, onSuccess and onFailure.
     */
    private static final int UPDATE_SELFDOM = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_selfdom_sign);
        setTitleHide();
        initSharePre();
        findView();
        bindEvent();
    }

    private void initSharePre() {
        sp = this.getSharedPreferences("config",Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    private void findView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_title = (TextView) findViewById(R.id.tv_title_1);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        et_sign = (EditText) findViewById(R.id.et_sign);
        tv_title.setText("设置个性签名");
        tv_title.setTextColor(getResources().getColor(R.color.black));
        mSign = getIntent().getStringExtra("sign");
        et_sign.setText(mSign);
    }

    private void bindEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSign("cancel");
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSign("ok");
            }
        });
    }

    /**
     * Dispatches on the tag string; a tag other than "cancel" or "ok" does nothing.
     */
    private void clickSign(String tag) {
        if (tag.equals("cancel")) {
            finish();
        } else if (tag.equals("ok")) {
            // The trimmed text is kept in mSign, but doInBackground reads the edit text again when
            // it sends the request.
            mSign = et_sign.getText().toString().trim();
            LoadDialog.show(this);
            request(UPDATE_SELFDOM);
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case UPDATE_SELFDOM:
                // action is the request helper from BaseActivity; the trimmed text is what the
                // server receives.
                return action.ChangeSignatureRequest(et_sign.getText().toString().trim());
        }
        // Other request codes are left to BaseActivity.
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case UPDATE_SELFDOM:
                // The signature is cached locally only after the server accepts it, and CHANGEINFO
                // then tells open screens to refresh; another code is a failure.
                if (((SetNameResponse) result).getCode() != 200) {
                    onFailure(requestCode, 0, result);
                    break;
                }
                editor.putString("myIdiograph",et_sign.getText().toString().trim());
                // commit writes the value before the broadcast goes out, so receivers that reread
                // "config" see the new signature.
                editor.commit();
                BroadcastManager.getInstance(this).sendBroadcast("CHANGEINFO");
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext,"个性签名更改成功！");
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only UPDATE_SELFDOM is handled, and state and result are not inspected; the dialog is
        // dismissed and the activity stays open so the user can retry.
        switch (requestCode) {
            case UPDATE_SELFDOM:
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, "个性签名更改失败！");
                break;
        }
    }
}
