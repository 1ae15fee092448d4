/*
 * Lets the user exchange points. It loads the current commission total for display, then sends the
 * amount typed in as a transform request. Input is checked and parsed locally before any request,
 * and a loading dialog covers each network call. A successful exchange returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.valvatro.dexin.anxinui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.request.TransformRequest;
import com.valvatro.dexin.anxinui.bean.response.GetCommissionResponse;
import com.valvatro.dexin.anxinui.bean.response.TransformResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.view.ClearEditText;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import rx.Subscriber;

public class AnxinJfChangeActivity extends BaseActivity implements View.OnClickListener {
    private TextView total_jf;
    private LinearLayout ll1;
    private ClearEditText et_search;
    private TextView jf_ratio;
    private LinearLayout ll2;
    private Button btn_change;
    /**
     * Parsed from the same commission string that total_jf shows; a response with a code other
     * than 200 leaves it at 0.
     */
    private double total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anxin_jf_change);
        initView();
    }

    private void initView() {
        total_jf = (TextView)findViewById(R.id.total_jf);
        ll1 = (LinearLayout)findViewById(R.id.ll1);
        et_search = (ClearEditText)findViewById(R.id.et_search);
        jf_ratio = (TextView)findViewById(R.id.jf_ratio);
        ll2 = (LinearLayout)findViewById(R.id.ll2);
        btn_change = (Button)findViewById(R.id.btn_change);
        btn_change.setOnClickListener(this);
        initdata();
    }

    private void initdata() {
        LoadDialog.show(this);
        // The dialog is dismissed on either completion or error, since a subscriber gets only one
        // of the two.
        HttpMethods.getInstance().getCommission(new Subscriber<GetCommissionResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(AnxinJfChangeActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(AnxinJfChangeActivity.this);
            }

            @Override
            public void onNext(GetCommissionResponse getCommissionResponse) {
                if (getCommissionResponse!=null&&getCommissionResponse.getCode()==200){
                    total = Double.parseDouble(getCommissionResponse.getData().getCommission());
                    total_jf.setText(getCommissionResponse.getData().getCommission());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change:
                String s = et_search.getText().toString();
                // Empty input shows a prompt and sends nothing.
                if (TextUtils.isEmpty(s)){
                    showMsg("请输入转换金额");
                }else {
                    // The dialog goes up before parsing, so the failed-parse branch has to dismiss
                    // it itself.
                    LoadDialog.show(this);
                    // A leading dot is completed with a zero, so ".5" becomes "0.5" and is sent as
                    // 0.5.
                    if (s.startsWith(".")) s = "0" + s;
                    // Input that is no number, such as "1.2.3", is asked for again.
                    double money;
                    try {
                        money = Double.parseDouble(s);
                    } catch (NumberFormatException e) {
                        LoadDialog.dismiss(this);
                        showMsg("请输入转换金额");
                        // This break leaves the switch, so no request is sent.
                        break;
                    }
                    requestTransform(new TransformRequest(money));
                }
                break;
        }
    }

    private void requestTransform(TransformRequest transformRequest) {
        HttpMethods.getInstance().transform(transformRequest, new Subscriber<TransformResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(AnxinJfChangeActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                // A failed call shows the retry message. A reply whose code is not 200 only closes
                // the dialog through onCompleted and keeps the screen open.
                LoadDialog.dismiss(AnxinJfChangeActivity.this);
                showMsg("转换失败，请稍后再试");
            }

            @Override
            public void onNext(TransformResponse transformResponse) {
                if (transformResponse.getCode()==200){
                    showMsg("转换成功");
                    // The result must be set before finish, because AnXinJiFenActivity closes on
                    // this RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
