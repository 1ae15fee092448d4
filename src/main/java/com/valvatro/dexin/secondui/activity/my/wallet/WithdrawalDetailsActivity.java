/*
 * Shows the detail page for one bill entry, picked by the "id" and "type" intent extras. Types 5
 * and 6 are red packet refunds: initData renames and wires the rows, then getRedPckDetail fetches
 * data that the red packet overload of setData writes into the views. Every other type hides some
 * rows and calls getWithdrawalDetailsData, whose response fills the views through the DataBean
 * overload of setData. Each request shows a LoadDialog and dismisses it when the stream ends,
 * either normally or with an error.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.RedpacketExpiredBackInfoResponse;
import com.valvatro.dexin.secondui.bean.wallet.DataBean;
import com.valvatro.dexin.secondui.bean.wallet.WithdrawalDetailsBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.redpck.RedPacketRobDetailActivity;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import rx.Subscriber;

public class WithdrawalDetailsActivity extends BaseActivity {

    private TextView tv_withdrawal_info;
    private TextView tv_pay_total;
    private DrawableTextView tv_refund;
    private LinearLayout ll_refund;
    private TextView tv_current_state;
    private TextView tv_cash_withdrawal_amount;
    private LinearLayout ll_price;
    private TextView tv_service_amount;
    private LinearLayout ll_serve_price;
    private TextView tv_start_tag;
    private TextView tv_application_time;
    private LinearLayout ll_start_time;
    private TextView tv_end_time;
    private LinearLayout ll_end_time;
    private TextView tv_cash_withdrawal_bank;
    private LinearLayout ll_channel;
    private TextView tv_cash_withdrawal_order;
    private LinearLayout ll_order;
    private LinearLayout ll_resaon;
    private TextView tv_reason;
    private TextView tv_reason_tag;
    private TextView tv_channel_tag;
    private TextView tv_order_tag;
    /**
     * Record key from the "id" extra. The withdrawal request, the red packet request and both red
     * packet click targets all use it unchanged.
     */
    private String id;
    /**
     * Row layout selector from the "type" extra. It is -1 when the extra is absent.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_details);
        setTitle("账单详情");
        // initView must run first because initData reads and changes the views it looks up.
        initView();
        initData();

    }

    private void initView() {
        tv_withdrawal_info = findViewById(R.id.tv_withdrawal_info);
        tv_pay_total = findViewById(R.id.tv_pay_total);
        tv_refund = findViewById(R.id.tv_refund);
        ll_refund = findViewById(R.id.ll_refund);
        tv_current_state = findViewById(R.id.tv_current_state);
        tv_cash_withdrawal_amount = findViewById(R.id.tv_cash_withdrawal_amount);
        ll_price = findViewById(R.id.ll_price);
        tv_service_amount = findViewById(R.id.tv_service_amount);
        ll_serve_price = findViewById(R.id.ll_serve_price);
        tv_start_tag = findViewById(R.id.tv_start_tag);
        tv_application_time = findViewById(R.id.tv_application_time);
        ll_start_time = findViewById(R.id.ll_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        ll_end_time = findViewById(R.id.ll_end_time);
        tv_cash_withdrawal_bank = findViewById(R.id.tv_cash_withdrawal_bank);
        ll_channel = findViewById(R.id.ll_channel);
        tv_cash_withdrawal_order = findViewById(R.id.tv_cash_withdrawal_order);
        ll_order = findViewById(R.id.ll_order);
        ll_resaon = findViewById(R.id.ll_reason);
        tv_reason = findViewById(R.id.tv_reason);
        tv_reason_tag = findViewById(R.id.tv_reason_tag);
        tv_channel_tag = findViewById(R.id.tv_channel_tag);
        tv_order_tag = findViewById(R.id.tv_order_tag);

    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", -1);
        // For the withdrawal types, setData(DataBean) later sets the reason and end time rows
        // again from the response. Only the hiding of the refund row done here lasts.
        switch (type) {
            case 1:
                ll_resaon.setVisibility(View.GONE);
                ll_refund.setVisibility(View.GONE);
                ll_end_time.setVisibility(View.GONE);
                getWithdrawalDetailsData();
                break;
            // Keeps the end time row in place. The response shows it only when a completion time
            // is present.
            case 2:
                ll_resaon.setVisibility(View.GONE);
                ll_refund.setVisibility(View.GONE);
                getWithdrawalDetailsData();

                break;
            // Keeps the refund row. The reason row follows the response's reject reason.
            case 3:
                ll_end_time.setVisibility(View.GONE);
                getWithdrawalDetailsData();
                break;
            case 4:

                ll_resaon.setVisibility(View.GONE);
                ll_end_time.setVisibility(View.GONE);
                getWithdrawalDetailsData();
                break;
            // Both red packet types reuse the withdrawal rows. Amount, service fee and end time
            // are hidden, the remaining labels are renamed, and the reason row becomes a link.
            case 5://红包退款
            case 6:
                ll_price.setVisibility(View.GONE);
                ll_serve_price.setVisibility(View.GONE);
                ll_end_time.setVisibility(View.GONE);
                tv_start_tag.setText("支付时间");
                tv_reason_tag.setText("红包详情");
                tv_channel_tag.setText("支付方式");
                tv_order_tag.setText("交易单号");
                tv_reason.setText("查看");
                // The colour string is #AARRGGBB, so an alpha of 0x80 (128 of 255) draws the link
                // text at about half opacity.
                tv_reason.setTextColor(Color.parseColor("#8000A6FF"));
                tv_reason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WithdrawalDetailsActivity.this, RedPacketRobDetailActivity.class);
                        intent.putExtra("im_red_pck_id", id);
                        startActivity(intent);

                    }
                });
                tv_refund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no id there is nothing to look up, so the tap does nothing.
                        if (TextUtils.isEmpty(id)){
                            return;
                        }
                        Intent intent = new Intent(WithdrawalDetailsActivity.this, RedpckBackOrderActivity.class);
                        intent.putExtra("redpacket_id", id);
                        startActivity(intent);
                    }
                });
                getRedPckDetail();
                break;
            // Types not listed, including the -1 used when no type is passed, get the same layout
            // as type 1.
            default:
                ll_resaon.setVisibility(View.GONE);
                ll_refund.setVisibility(View.GONE);
                ll_end_time.setVisibility(View.GONE);
                getWithdrawalDetailsData();
                break;
        }
    }

    /**
     * 获取红包退款详情
     */
    private void getRedPckDetail() {
        // The dialog is dismissed in onCompleted or onError, whichever ends the stream.
        LoadDialog.show(WithdrawalDetailsActivity.this);
        HttpMethods.getInstance().getredpacketexpiredbackinfo(id, "1",
                new rx.Subscriber<RedpacketExpiredBackInfoResponse>() {
                    @Override
                    public void onCompleted() {
                        LoadDialog.dismiss(WithdrawalDetailsActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadDialog.dismiss(WithdrawalDetailsActivity.this);

                    }

                    @Override
                    public void onNext(RedpacketExpiredBackInfoResponse response) {
                        // Only code 200 fills the views. Any other code shows a retry message and
                        // leaves the layout's own text in place.
                        if (response.getCode() == 200) {
                            setData(response.getData());
                        } else {
                            showMsg("网络开小差了，请稍后再试");
                        }
                    }
                });
    }

    /**
     * This overload is picked at compile time by its red packet argument type. Null data gets the
     * same message as a failed code.
     */
    private void setData(RedpacketExpiredBackInfoResponse.DataBean data) {
        if(data==null){
            showMsg("网络开小差了，请稍后再试");
            return;
        }

        tv_withdrawal_info.setText("安信红包");

        tv_pay_total.setText(data.getRetTotalMoney());

        // The text is 已退款, then the sign from MyUtils, then the returned amount. For example, an
        // amount of 5.00 yields 已退款, the sign, and 5.00.
        tv_refund.setText(String.format("已退款%s%s", MyUtils.getRMBSignal(), data.getRetMoney()));

        tv_current_state.setText(data.getRetStatus());//红包状态


        // The server time is in seconds. Multiplying by 1000L makes the product a long, so
        // 1,700,000,000 s becomes 1,700,000,000,000 ms, far above int's 2,147,483,647.
        tv_application_time.setText(DateUtil.ToYMDHMS_bySymbolDivide(data.getRetTime() * 1000L));//支付时间，秒转毫秒

        tv_cash_withdrawal_bank.setText(data.getRetPayType());//支付方式

        tv_cash_withdrawal_order.setText(data.getSn());//交易单号

    }

    //获取提现详情
    private void getWithdrawalDetailsData() {
        LoadDialog.show(WithdrawalDetailsActivity.this);
        // A code other than 200 is dropped without a message, so the views keep their layout text.
        HttpMethods.getInstance().getWithdrawalDetails(id, new rx.Subscriber<WithdrawalDetailsBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(WithdrawalDetailsActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(WithdrawalDetailsActivity.this);

            }

            @Override
            public void onNext(WithdrawalDetailsBean withdrawalDetailsBean) {
                if (withdrawalDetailsBean.getCode() == 200) {
                    setData(withdrawalDetailsBean.getData());
                }

            }
        });
    }

    /**
     * Expects the non-null data object from a code 200 response. It also resets the reason and end
     * time rows that initData hid.
     */
    private void setData(final DataBean data) {
        // For example, card name A and short number 1234 give 余额提现-到A(1234).
        tv_withdrawal_info.setText("余额提现-到" + data.getCard_name() + "(" + data.getShort_card_num() + ")");//提现信息

        tv_pay_total.setText(data.getWithdraw_pay_money());//总支付金额

        tv_current_state.setText(data.getStatus());//当前状态

        tv_cash_withdrawal_amount.setText(data.getWithdraw_money());//提现金额

        tv_service_amount.setText(data.getWithdraw_cash());//服务费

        tv_application_time.setText(data.getWithdraw_at());//申请提现时间


        if (TextUtils.isEmpty(data.getReject_reason())) {//有拒绝原因时才显示
            ll_resaon.setVisibility(View.GONE);
        } else {
            ll_resaon.setVisibility(View.VISIBLE);
            tv_reason.setText(data.getReject_reason());
        }
        if (data.getComplete_at() != null && !TextUtils.isEmpty(data.getComplete_at())) {//有完成时间时才显示
            ll_end_time.setVisibility(View.VISIBLE);
            tv_end_time.setText(data.getComplete_at());


        } else {
            ll_end_time.setVisibility(View.GONE);

        }
        // The channel row repeats the card name that also appears in the header line.
        tv_cash_withdrawal_bank.setText(data.getCard_name());//银行卡信息

        tv_cash_withdrawal_order.setText(data.getReq_no());//提现单号




    }

}
