/*
 * Reads both fields when the submit button is pressed and stops with a toast at the first empty
 * one. Otherwise it shows a loading dialog and sends both values through HttpMethods. Each outcome
 * closes the dialog. An error or a code other than 200 toasts a failure and leaves the page open
 * for another try, while code 200 toasts success and finishes the page with a result.
 */
package com.valvatro.dexin.secondui.agent;

import android.view.View;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.VerifyUserInfoResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

import rx.Subscriber;

/**
 * 实名认证 page pushed by the agent application: real name and ID card number are sent for
 * verification; code 200 closes the page with RESULT_OK.
 */
public class VerifyIdentityFragment extends ChenjieFragment implements View.OnClickListener {

    private EditText etName;
    private EditText etIdCard;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_identity;
    }

    @Override
    protected void initView(View v) {
        etName = find(v, R.id.et_real_name);
        etIdCard = find(v, R.id.et_id_card);
        find(v, R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = getEditText(etName);
        String idCard = getEditText(etIdCard);
        // The name is checked before the ID card, so when both are empty only the name prompt
        // appears.
        if (name.isEmpty()) {
            NToast.shortToast(getContext(), "请输入真实姓名");
            return;
        }
        if (idCard.isEmpty()) {
            NToast.shortToast(getContext(), "请输入身份证号");
            return;
        }
        // The dialog stays up until onError or onNext dismisses it; onCompleted does nothing.
        LoadDialog.show(getContext());
        // HttpMethods hands its two arguments on to the request body as (name, id card).
        HttpMethods.getInstance().verifyUserInfo(name, idCard, new Subscriber<VerifyUserInfoResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "实名认证失败");
            }

            @Override
            public void onNext(VerifyUserInfoResponse response) {
                LoadDialog.dismiss(getContext());
                // A null response counts as a failure, the same as any code other than 200.
                if (response != null && response.getCode() == 200) {
                    NToast.shortToast(getContext(), "实名认证成功");
                    finishForResult();
                } else {
                    NToast.shortToast(getContext(), "实名认证失败");
                }
            }
        });
    }
}
