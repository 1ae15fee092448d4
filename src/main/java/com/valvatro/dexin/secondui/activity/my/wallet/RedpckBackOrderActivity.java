/*
 * Loads the refund details of an expired red packet and fills six labels. onCreate reads
 * "redpacket_id" from the intent and passes it to requestData. requestData calls
 * getredpacketexpiredbackinfo with the fixed second argument "1" and hands good data to setData.
 * setData prefixes each value with its label, and the amounts also get the currency sign.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.RedpacketExpiredBackInfoResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import rx.Subscriber;

/**
 * 退款订单: the refund of an expired red packet ("redpacket_id"): amount refunded, the packet's
 * total, refund state, time, way and serial number.
 */
public class RedpckBackOrderActivity extends BaseActivity {

    private TextView tvMoney, tvTotal, tvStatus, tvTime, tvWay, tvSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpck_back_order);
        setTitle("退款详情");
        tvMoney = (TextView) findViewById(R.id.tv_back_money);
        tvTotal = (TextView) findViewById(R.id.tv_back_total);
        tvStatus = (TextView) findViewById(R.id.tv_back_status);
        tvTime = (TextView) findViewById(R.id.tv_back_time);
        tvWay = (TextView) findViewById(R.id.tv_back_way);
        tvSn = (TextView) findViewById(R.id.tv_back_sn);
        // A missing extra gives null, which is passed on as is.
        requestData(getIntent().getStringExtra("redpacket_id"));
    }

    private void requestData(String redpacketId) {
        LoadDialog.show(this);
        // The dialog is dismissed in onCompleted after a normal reply and in onError after a
        // failed one.
        HttpMethods.getInstance().getredpacketexpiredbackinfo(redpacketId, "1", new Subscriber<RedpacketExpiredBackInfoResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(RedpckBackOrderActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(RedpckBackOrderActivity.this);
                showMsg("网络开小差了，请稍后再试");
            }

            @Override
            public void onNext(RedpacketExpiredBackInfoResponse response) {
                // A non-200 code or missing data shows the same generic network message as a
                // failed request, not the server's own text.
                if (response.getCode() == 200 && response.getData() != null) {
                    setData(response.getData());
                } else {
                    showMsg("网络开小差了，请稍后再试");
                }
            }
        });
    }

    private void setData(RedpacketExpiredBackInfoResponse.DataBean data) {
        tvMoney.setText(MyUtils.getRMBSignal() + data.getRetMoney());
        tvTotal.setText("红包金额：" + MyUtils.getRMBSignal() + data.getRetTotalMoney());
        tvStatus.setText("退款状态：" + data.getRetStatus());
        // The server sends seconds.
        tvTime.setText("退款时间：" + DateUtil.ToYMDHMS_bySymbolDivide(data.getRetTime() * 1000L));
        tvWay.setText("退款方式：" + data.getRetPayType());
        tvSn.setText("交易单号：" + data.getSn());
    }
}
