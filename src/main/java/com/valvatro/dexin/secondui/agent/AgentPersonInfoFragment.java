/*
 * Collects the personal details for an agent purchase and passes them on to order confirmation. An
 * AgentInfoRequest arrives in the arguments under "data" and is the shared state. The add and
 * reduce buttons change its count within its maximum, and updateUI recomputes the total from its
 * price. submit copies the checked form fields into it and pushes ConfirmOrderInfoFragment with
 * it. The address can be picked in MyAddressActivity under request code 100, and an OK result
 * under request code 0 closes this page through finishForResult.
 */
package com.valvatro.dexin.secondui.agent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.MyAddressActivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.http.bean.request.AgentInfoRequest;
import com.valvatro.dexin.secondui.http.bean.response.MyAddressBean;
import com.valvatro.dexin.secondui.util.EditTextWatcher;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.Locale;

public class AgentPersonInfoFragment extends ChenjieFragment implements View.OnClickListener {
    private AppCompatEditText etUsernameView, etIdCardView,
            etAddressView, etPhoneView;
    private AppCompatTextView tvCountView,
            tvPayCountView, tvPayAmountView,
            btnSubmitView;
    /**
     * Each watcher is given its own field in initView and its own number here (20, 18, 60); these
     * same instances are removed in onDestroyView, so they must stay the ones that were added.
     */
    private EditTextWatcher usernameWatcher = new EditTextWatcher(20), idWatcher = new EditTextWatcher(18),
            addressWatcher = new EditTextWatcher(60);
    /**
     * Read from the arguments in initView and used by the later methods without a null check, so
     * the fragment must be opened with a "data" argument.
     */
    private AgentInfoRequest request;
    private AppCompatCheckBox cbReadView;
    /**
     * Read from the "config" preferences in initView and copied into the request only once submit
     * has passed every check.
     */
    private String region;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent_person_info;
    }

    @Override
    protected void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            request = (AgentInfoRequest) bundle.getSerializable("data");
        }
        etUsernameView = find(rootView, R.id.et_username);
        etIdCardView = find(rootView, R.id.et_id_card);
        etAddressView = find(rootView, R.id.et_address);
        etPhoneView = find(rootView, R.id.et_phone_number);
        tvCountView = find(rootView, R.id.tv_count);
        tvPayCountView = find(rootView, R.id.tv_pay_count);
        tvPayAmountView = find(rootView, R.id.tv_pay_amount);
        btnSubmitView = find(rootView, R.id.btn_submit);
        AppCompatTextView shareView = find(rootView, R.id.et_share);
        // Reads the static MyAgentActivity.recommandUserInfo once, when the view is built; later
        // changes to that field do not reach this text.
        shareView.setText(MyAgentActivity.recommandUserInfo);
        find(rootView, R.id.btn_add).setOnClickListener(this);
        find(rootView, R.id.btn_reduce).setOnClickListener(this);
        cbReadView = find(rootView, R.id.cb_read);
        find(rootView, R.id.tv_my_address).setOnClickListener(this);
        find(rootView, R.id.tv_contract).setOnClickListener(this);
        btnSubmitView.setOnClickListener(this);
        usernameWatcher.setEditText(etUsernameView);
        etUsernameView.addTextChangedListener(usernameWatcher);
        idWatcher.setEditText(etIdCardView);
        etIdCardView.addTextChangedListener(idWatcher);
        addressWatcher.setEditText(etAddressView);
        etAddressView.addTextChangedListener(addressWatcher);
        find(rootView, R.id.btn_submit).setOnClickListener(this);

        // Runs before the form is filled so the count, copies and total start from the request's
        // own num and price.
        updateUI();
        String phone = getContext().getSharedPreferences("config", Context
                .MODE_PRIVATE).getString("loginphone", "");
        region = getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("86", "");
        etPhoneView.setText(phone);
        // The phone field is editable only when no login phone was stored (the default is empty),
        // so a stored number cannot be changed here.
        etPhoneView.setEnabled(TextUtils.isEmpty(phone));
        // Name and ID number start from whatever the incoming request carries and stay editable
        // until submit.
        etUsernameView.setText(request.getRealname());
        etIdCardView.setText(request.getId_number());

    }

    /**
     * 获取实名认证信息
     */
    private void getMyAuthInfo() {
        LoadDialog.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getMyAuthInfo();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                if (result != null) {
                    JSONObject object = JSON.parseObject((String) result);
                    if (object.getIntValue("code") == 200) {
                        object = object.getJSONObject("result");
                        request.setRealname(object.getString("realname"));
                        request.setId_number(object.getString("id_number"));
                        etUsernameView.setEnabled(false);
                        etIdCardView.setEnabled(false);
                        etUsernameView.setText(request.getRealname());
                        etIdCardView.setText(request.getId_number());
                    } else {
                        onFailure(requestCode, 0, result);
                    }
                } else {
                    onFailure(requestCode, 0, null);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getContext());
                etUsernameView.setEnabled(true);
                etIdCardView.setEnabled(true);
                showVerifyIdentityDialog();

            }
        });
    }

    private void showVerifyIdentityDialog() {
        new AlertDialog.Builder(getContext(), R.style.MyDialogTheme)
                .setMessage("请先实名认证")
                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goVerifyIdentity();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    private void goVerifyIdentity() {
        ToolbarContentActivity.push(this, "实名认证",
                VerifyIdentityFragment.class.getName(), null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add://数量+1
                // Grows the count only while it is below the request's maximum; e.g. with num 3
                // and maxNum 3 the count stays 3 and the toast gives 3 as the limit.
                if (request.getNum() < request.getMaxNum()) {
                    request.setNum(request.getNum() + 1);
                    updateUI();
                } else {
                    NToast.shortToast(getContext(), "当前可代理名额为" + request.getMaxNum() + "个");
                }
                break;
            case R.id.btn_reduce://数量-1
                // Keeps the count at 1 or more; the display is refreshed whether or not it
                // changed.
                if (request.getNum() > 1) {
                    request.setNum(request.getNum() - 1);
                }
                updateUI();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_contract:
                // Opens the contract page in ShoppingWebActivity, with the title passed as
                // "RANK_DES" and the page address as "weburl".
                Intent intent = new Intent(getContext(), ShoppingWebActivity.class);
                intent.putExtra("RANK_DES", "代理商合同书");
                intent.putExtra("weburl", "http://agent-web.example/#/agent/contract");
                startActivity(intent);
                break;
            case R.id.tv_my_address:
                doChoiceAddress();
                break;
        }
    }


    /**
     * Checks name, ID number, address, phone and then the contract checkbox in that order,
     * stopping at the first failure with a toast. Each value is written into the request as soon
     * as it passes, so a failed submit can leave earlier fields already updated. Only emptiness is
     * tested; the format of the ID or phone is not checked.
     */
    private void submit() {
        // A null text is treated as an empty string, which then fails the check below.
        String name = etUsernameView.getText() == null ? "" : etUsernameView.getText().toString();
        if (TextUtils.isEmpty(name)) {
            NToast.shortToast(getContext(), "请输入真实姓名");
            return;
        }
        request.setRealname(name);
        String idCard = etIdCardView.getText() == null ? "" : etIdCardView.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            NToast.shortToast(getContext(), "请输入有效的身份证号");
            return;
        }
        request.setId_number(idCard);
        String address = etAddressView.getText() == null ? "" : etAddressView.getText().toString();
        if (TextUtils.isEmpty(address)) {
            NToast.shortToast(getContext(), "请输入有效的通讯地址");
            return;
        }
        request.setAddress(address);
        String phone = etPhoneView.getText() == null ? "" : etPhoneView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            NToast.shortToast(getContext(), "请输入有效的手机号");
            return;
        }
        request.setPhone(phone);
        if (!cbReadView.isChecked()) {
            NToast.shortToast(getContext(), "请认真阅读代理合同并同意");
            return;
        }
        request.setRegion(region);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", request);
        // Hands the filled request to ConfirmOrderInfoFragment under the same "data" key this
        // fragment reads.
        ToolbarContentActivity.push(AgentPersonInfoFragment.this, "确认订单",
                ConfirmOrderInfoFragment.class.getName(), bundle);
    }

    /**
     * Shows the count twice, computes the total as parsed price times num and stores it back in
     * the request as money. E.g. price "99.5" with num 2 gives 199.0, shown after the sign from
     * MyUtils.getRMBSignal and stored as "199.0". If the price cannot be parsed, the exception is
     * only printed, and the amount text and money keep their old values while the count texts
     * still update.
     */
    private void updateUI() {
        tvCountView.setText(request.getNum() + "");
        tvPayCountView.setText("共" + request.getNum() + "份");
        try {
            double money = Double.parseDouble(request.getPrice()) * request.getNum();
            tvPayAmountView.setText(MyUtils.getRMBSignal() + money);
            request.setMoney(String.valueOf(money));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the address list with type "ConfirmOrderActivity" under request code 100, which
     * onActivityResult matches to take the chosen address.
     */
    private void doChoiceAddress() {
        Intent intent = new Intent(getContext(), MyAddressActivity.class);
        intent.putExtra("type", "ConfirmOrderActivity");
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            //我的地址页面选择领取地址
            if (data == null || data.getExtras() == null) return;
            // The chosen address comes back as a serialized MyAddressBean.DataBean under
            // "dataBean"; with no extras or no bean, the field is left as it was.
            MyAddressBean.DataBean dataBean = (MyAddressBean.DataBean) data
                    .getExtras().getSerializable("dataBean");
            if (dataBean != null) {
                // Joins state, city, street1 and street2 with no separator; e.g. parts "A", "B",
                // "C" and "D" give "ABCD".
                etAddressView.setText(String.format(Locale.getDefault(), "%s%s%s%s",
                        dataBean.getState(),
                        dataBean.getCity(),
                        dataBean.getStreet1(),
                        dataBean.getStreet2()
                ));
            }
        } else if (requestCode == 0) {
            // An OK result under request code 0 also closes this page through finishForResult.
            finishForResult();
        }
    }

    @Override
    public void onDestroyView() {
        // Each view is null-checked so teardown does not fail on a field that was never assigned.
        if (etUsernameView != null) {
            etUsernameView.removeTextChangedListener(usernameWatcher);
        }
        if (etIdCardView != null) {
            etIdCardView.removeTextChangedListener(idWatcher);
        }
        if (etAddressView != null) {
            etAddressView.removeTextChangedListener(addressWatcher);
        }
        super.onDestroyView();
    }
}
