/*
 * Builds a group red packet from an amount, a packet count and a remark, and pays for it either
 * with a pay password or through WeChat. The amount and count watchers feed updateUI, which
 * validates the input, copies it into the shared request and enables commit. commit opens the
 * payment dialog. The order is then created by getOrder, started from the send_red_packet
 * broadcast or the code-34 event. For WeChat, startRealWXPay records prepayId, and a later
 * broadcast carrying that id triggers check, which queries the server with pay_log_id.
 */
package com.valvatro.dexin.secondui.redpck;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.request.SquareRedPacketRequest;
import com.valvatro.dexin.secondui.bean.response.CheckRedPckPayResponse;
import com.valvatro.dexin.secondui.bean.response.PrivateRedPackResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.pay.RedPayDialogFragment;
import com.valvatro.dexin.secondui.util.EditTextWatcher;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.wxapi.Constant1;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class SquareRedPacketFragment extends ChenjieFragment {

    private EditText et_total_num;
    private EditText et_amount;
    private EditText et_red_packet_recommend;
    private TextView tv_amount;
    private TextView tv_warning;
    private Button commit;

    private EditTextWatcher tipWatcher = new EditTextWatcher(24);
    private TotalTextWatcher totalTextWatcher = new TotalTextWatcher();
    private NumberTextWatcher numberTextWatcher = new NumberTextWatcher();

    /**
     * One request object is filled in across the whole flow and reused for every order attempt.
     * The group id is set in onCreate, money and count in updateUI, the remark in commit, the pay
     * type and password from the broadcast or event, and the packet type in getOrder.
     */
    private SquareRedPacketRequest request = new SquareRedPacketRequest();
    /**
     * Null until the first order response arrives; check sends whatever value is stored here.
     */
    private String pay_log_id;
    /**
     * Set by startRealWXPay so the payment-result broadcast is acted on only for the latest prepay
     * id.
     */
    private String prepayId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment closes at once and registers neither EventBus nor the
        // receivers.
        Bundle arguments = getArguments();
        if (arguments == null) {
            finish();
            return;
        }
        String groupId = arguments.getString("groupId");
        request.setGroup_id(groupId);
        setOpenEventBus(true);
        BroadcastManager.getInstance(getContext())
                .addAction("send_red_packet", new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String s = intent.getStringExtra("String");
                        // An empty or missing extra is ignored; otherwise the extra becomes the
                        // pay type and an order is created straight away.
                        if (!TextUtils.isEmpty(s)) {
                            request.setPay_type(s);
                            getOrder();
                        }
                    }
                });
        BroadcastManager.getInstance(getContext())
                .addAction("wx_pay_set_square_red_packet", new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String s = intent.getStringExtra("String");
                        // check runs only when a prepay id is stored and the broadcast names that
                        // same id, so broadcasts for other payments are ignored.
                        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(prepayId) && prepayId.equals(s))
                            check();

                    }
                });

    }

    /**
     * Builds a WeChat PayReq from the server's prepay data and sends it through the WeChat SDK;
     * prepayId is stored first so the later result broadcast can be matched.
     */
    private void startRealWXPay(PrivateRedPackResponse.DataBean data) {
        prepayId = data.getPrepayid();
        final IWXAPI api = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(),
                Constant1.WEIXIN_APP_ID, true);
        PayReq req = new PayReq();
        req.appId = Constant1.WEIXIN_APP_ID;
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        // extData carries the same string as the broadcast action registered in onCreate.
        req.extData = "wx_pay_set_square_red_packet";
        req.sign = data.getSign();
        api.sendReq(req);
    }

    @Override
    protected void initView(View view) {
        tv_warning = (TextView) find(view, R.id.tv_warning);
        tv_amount = (TextView) find(view, R.id.tv_amount);
        et_total_num = (EditText) find(view, R.id.et_total_num);
        et_amount = (EditText) find(view, R.id.et_amount);
        et_red_packet_recommend = (EditText) find(view, R.id.et_red_packet_recommend);
        commit = (Button) find(view, R.id.commit);
        commit.setOnClickListener(v -> commit());
        tipWatcher.setEditText(et_red_packet_recommend);
        et_red_packet_recommend.addTextChangedListener(tipWatcher);
        // Both the amount and count watchers call updateUI, so commit's enabled state follows
        // every edit of either field.
        et_amount.addTextChangedListener(totalTextWatcher);
        et_total_num.addTextChangedListener(numberTextWatcher);
    }

    /**
     * Creates the order from the current request. Pay type "1", set together with a pay password
     * by onEventMainThread, finishes here with a toast. Pay type "3" continues to WeChat payment,
     * and any other type only stores pay_log_id.
     */
    private void getOrder() {
        LoadDialog.show(getContext());
        request.setPacket_type("2");
        HttpMethods.getInstance().createSquareRedPacket(request,
                new HttpMethods.RequestListener<PrivateRedPackResponse.DataBean>() {
                    @Override
                    public void onResponse(PrivateRedPackResponse.DataBean data) {
                        LoadDialog.dismiss(getContext());
                        // Kept for check, which asks the server about this payment once the WeChat
                        // result broadcast arrives.
                        pay_log_id = data.getPay_log_id();
                        if (request.getPay_type().equals("1")) {
                            NToast.shortToast(getContext(), "支付成功");
                            finish();
                        } else if (request.getPay_type().equals("3")) {
                            startRealWXPay(data);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        LoadDialog.dismiss(getContext());
                        NToast.shortToast(getContext(), message);
                    }
                });
    }

    private void check() {
        // onError shows a failure toast; onNext always shows the server message and closes the
        // fragment only on code 200.
        HttpMethods.getInstance().checkRedPckPay(pay_log_id, new Subscriber<CheckRedPckPayResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                NToast.shortToast(getContext(), "支付失败");
            }

            @Override
            public void onNext(CheckRedPckPayResponse response) {
                NToast.shortToast(getContext(), response.getMessage());
                if (response.getCode() == 200) {
                    finish();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Event code 34 carries the pay password as its object; it switches the request to pay
        // type "1" and orders immediately.
        if (msg.getMsgCode() == 34) {
            String pwd = (String) msg.getObject();
            request.setPaypassword(pwd);
            request.setPay_type("1");
            getOrder();
        }
    }

    /**
     * Checks the amount and count and only enables commit when every rule passes. Each showError
     * call disables commit. An empty or unparsable field throws NumberFormatException, which skips
     * the rest of the checks and disables commit.
     */
    private void updateUI() {
        try {
            String numText = et_amount.getText().toString();
            if (!TextUtils.isEmpty(numText)) {
                tv_amount.setText(MyUtils.getRMBSignal() + numText);
            } else {
                tv_amount.setText("");
            }
            double mCount = Double.parseDouble(numText);
            if (mCount > 10000.00) {
                showError("红包总额不可超过10000元");
                return;
            } else {
                showError(null);
            }
            String amount = et_total_num.getText().toString();
            int totalNumCount = Integer.parseInt(amount);
            // A count of zero or below also shows this message, which also keeps the division
            // below from dividing by zero.
            if (totalNumCount > 500 || totalNumCount <= 0) {
                showError("红包个数不可超过500个");
                return;
            } else {
                showError(null);
            }
            // Example: amount "10" with count "5" gives 2.0 per packet, inside 0.03 to 200, so
            // commit is enabled. Amount "1" with count "50" gives 0.02 and shows the per-packet
            // error.
            double oneRPCount = mCount / totalNumCount;
            if (oneRPCount < 0.03 || oneRPCount > 200.00) {
                showError("单个红包不可低于0.03元，不可高于200元");
                return;
            } else showError(null);
            // The request receives amount and count only after all three checks pass, so the
            // values commit reads are the last ones that passed.
            request.setTotal_money(numText);
            request.setTotal_num(amount);
            commit.setEnabled(true);
        } catch (NumberFormatException e) {
            commit.setEnabled(false);
            e.printStackTrace();
        }
    }

    /**
     * A null or empty text hides the warning. Either way commit is disabled, so updateUI must
     * re-enable it after the last check.
     */
    private void showError(String text) {
        tv_warning.setText(text);
        tv_warning.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        commit.setEnabled(false);
    }

    private void commit() {
        String text = et_red_packet_recommend.getText().toString();
        // An empty remark falls back to a fixed greeting.
        if (TextUtils.isEmpty(text)) text = "恭喜发财，大吉大利";
        request.setRemark(text);
        // Only the total is passed to RedPayDialogFragment, under the key "price".
        RedPayDialogFragment fragment = new RedPayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("price", request.getTotal_money());
        fragment.setArguments(bundle);
        fragment.show(getChildFragmentManager(), "red_pay");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square_red_packet;
    }

    @Override
    public void onDestroy() {
        // Watchers are removed only if initView ran; the two broadcast actions registered in
        // onCreate are always destroyed here.
        if (et_red_packet_recommend != null) et_red_packet_recommend.removeTextChangedListener(tipWatcher);
        if (et_amount != null) et_amount.removeTextChangedListener(totalTextWatcher);
        if (et_total_num != null) et_total_num.removeTextChangedListener(numberTextWatcher);
        BroadcastManager.getInstance(getContext())
                .destroy("send_red_packet");
        BroadcastManager.getInstance(getContext())
                .destroy("wx_pay_set_square_red_packet");
        super.onDestroy();
    }

    /**
     * Keeps the amount to at most two decimal places, turns a leading dot into "0." and then
     * revalidates. deleteLastChar is computed in onTextChanged and consumed in afterTextChanged.
     */
    private class TotalTextWatcher implements TextWatcher {
        boolean deleteLastChar;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // Example: "1.234" has length 5 with its dot at index 1, and 5 - 1 = 4, so the
                // last digit is dropped to leave "1.23". "1.23" gives 3 and is kept.
                deleteLastChar = (s.length() - s.toString().lastIndexOf(".")) >= 4;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (deleteLastChar) {
                // setText re-enters this watcher, which recomputes deleteLastChar for the
                // shortened text; the cursor is then moved to the end.
                et_amount.setText(text.substring(0, text.length() - 1));
                et_amount.setSelection(et_amount.getText().length());
            }
            if (s.toString().startsWith(".")) {
                // Example: ".5" becomes "0.5".
                et_amount.setText("0" + s);
                et_amount.setSelection(et_amount.getText().length());
            }
            updateUI();
        }
    }

    /**
     * Only revalidates; the count field gets no input shaping.
     */
    private class NumberTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateUI();
        }
    }

}
