/*
 * Lets the user enter return shipping details for a cancellation and submit them. The id comes
 * from the launching intent's "cancel_id" extra. The company is picked in LogisticsCompanyActivity
 * under request code 0x00. The tracking number is typed in or scanned in CaptureActivity under
 * request code 291, which starts only after the camera permission check passes. onActivityResult
 * copies each result into its field, and onCommitClick checks that both fields are filled before
 * sending the id, company and number through HttpMethods.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.LogisticsMsgResponse;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.zxing.act.CaptureActivity;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.utilities.PermissionCheckUtil;

import rx.Subscriber;

public class LogisticsMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed with the camera permission request in QrCodeClick.
     */
    public static final int REQUEST_CREAME_PERMISSION = 0x111;
    private AppCompatTextView tv_choice_company;
    private AppCompatEditText et_logistics_code;
    private AppCompatImageView iv_qr;
    private AppCompatButton btn_commit;
    /**
     * Read from the "cancel_id" extra in initData and sent unchanged with the company and tracking
     * number on submit.
     */
    private String id_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_logistics_message);
        showTitle();
        initData();
        initView();
    }

    private void initData() {
        id_cancel = getIntent().getStringExtra("cancel_id");
    }

    private void initView() {
        tv_choice_company = findViewById(R.id.tv_choice_company);
        et_logistics_code = findViewById(R.id.et_logistics_code);
        iv_qr = findViewById(R.id.iv_qr);

        btn_commit = findViewById(R.id.btn_commit);

        tv_choice_company.setOnClickListener(this);
        iv_qr.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    private void showTitle() {
        setTitle("填写退货物流");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choice_company:
                choiceCompanyClick();
                break;
            case R.id.iv_qr:
                QrCodeClick();
                break;
            case R.id.btn_commit:
                onCommitClick();
                break;
        }
    }

    /**
     * Checks the company label first and then the tracking number, toasting and stopping at the
     * first empty one, so nothing is sent unless both are non-empty.
     */
    private void onCommitClick() {
        String company = tv_choice_company.getText().toString();
        if (TextUtils.isEmpty(company)) {
            NToast.shortToast(this, "请选择物流公司");
            return;
        }
        String code = et_logistics_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            NToast.shortToast(this, "请填写物流单号");
            return;
        }
        // Both onError and onNext dismiss this dialog, so it closes whichever way the request
        // ends.
        LoadDialog.show(this);
        HttpMethods.getInstance().inputLogisticsMsg(id_cancel, company, code, new Subscriber<LogisticsMsgResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(LogisticsMessageActivity.this);
            }

            @Override
            public void onNext(LogisticsMsgResponse logisticsMsgResponse) {
                LoadDialog.dismiss(LogisticsMessageActivity.this);
                // Only a non-null response with code 200 counts as success; any other code keeps
                // the screen open with a failure toast so the user can submit again.
                if (logisticsMsgResponse != null && logisticsMsgResponse.getCode() == 200) {
                    finishCurActivity();
                } else {
                    NToast.shortToast(LogisticsMessageActivity.this, "提交失败");
                }
            }
        });
    }

    /**
     * The result intent carries no extras, so the caller only learns that submission succeeded,
     * not what was submitted.
     */
    private void finishCurActivity() {
        Intent data = new Intent();

        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 扫描二维码
     */
    private void QrCodeClick() {
        String permission[] = {
                "android.permission.CAMERA",
        };
        // The scanner starts only when this call returns true; request code 291 is the one
        // onActivityResult matches to read the scanned code.
        if (PermissionCheckUtil.requestPermissions(this, permission, REQUEST_CREAME_PERMISSION)) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 291);
        }
    }

    /**
     * 选择物流公司
     */
    private void choiceCompanyClick() {
        // Ignores rapid repeat taps so the company list is not opened twice.
        if (MyUtils.getInstance().isFastClick()) {
            return;
        }

        Intent intent = new Intent(this, LogisticsCompanyActivity.class);
        startActivityForResult(intent, 0x00);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without RESULT_OK or without data, such as backing out of a picker, leaves both
        // fields unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 0x00) {
                // The picked name becomes the label text that onCommitClick later checks and
                // submits.
                String company = data.getStringExtra("company");
                tv_choice_company.setText(company);
            }

            // 扫描二维码/条码回传
            if (requestCode == 291) {
                // The scanned "barCode" value replaces whatever was typed in the tracking-number
                // field.
                String barCode = data.getStringExtra("barCode");
                et_logistics_code.setText(barCode);
            }
        }
    }
}
