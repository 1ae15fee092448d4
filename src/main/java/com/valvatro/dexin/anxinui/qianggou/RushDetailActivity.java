/*
 * Shows one order from the user's list and lets the user submit it once its start time arrives.
 * initData reads the serialized order passed under the "bean" extra and fills the views. It then
 * either enables the button at once or runs a one-second countdown that enables it when it
 * finishes. A click posts the order id and number to the server; on success it broadcasts a
 * RushSuccessEvent, returns RESULT_OK to the caller and closes the screen. The timer is the only
 * state shared with teardown, where onDestroy cancels it.
 */
package com.valvatro.dexin.anxinui.qianggou;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.MyRushListResponse;
import com.valvatro.dexin.anxinui.event.RushSuccessEvent;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.DensityUtil;
import com.valvatro.dexin.utils.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class RushDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back, iv;
    private TextView tv_price, tv_order_no, tv_rush_time, tv_time;
    private View line;
    private Button rush;
    /**
     * Both this and order_no are copied from the passed order, and both must be non-empty before a
     * request is sent.
     */
    private String order_id;
    private String order_no;
    /**
     * Stays null when the start time has already passed, which is why onDestroy checks it.
     */
    private CountDownTimer timer;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qianggou_detail);
        setTitleHide();
        // initView must run first, since initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        MyRushListResponse.DataBean bean = (MyRushListResponse.DataBean) getIntent().getSerializableExtra("bean");
        // Without the extra nothing is filled in, and a click on the button sends nothing because
        // order_id stays null.
        if (bean != null) {
            order_id = bean.getOrder_id();
            order_no = bean.getOrder_no();
            ImageLoaderManager.getInstance().displayImage(bean.getPic(), iv);
            tv_price.setText("¥" + bean.getPrice());
            tv_order_no.setText("订单号:" + bean.getOrder_no());
            // The start time is the subscribe time in seconds turned into milliseconds, plus
            // kind_time taken as hours. For example, "1000" and "2" give 1000000 + 7200000 =
            // 8200000 ms. Both strings must parse as numbers, or valueOf throws.
            long start_time = Long.valueOf(bean.getSubscribe_time()) * 1000 + Integer.valueOf(bean.getKind_time()) * 60 * 60 * 1000;
            tv_rush_time.setText("开抢时间:" + DateUtil.ToYMDHm_bySymbolDivide(start_time));
            long value = start_time - System.currentTimeMillis();
            // A start time in the past shows a zeroed clock and enables the button at once; a
            // remainder of exactly zero takes the countdown branch instead.
            if (value < 0) {
                rush.setEnabled(true);
                tv_time.setText(DensityUtil.setNumColor("00时00分00秒"));
            } else {
                rush.setEnabled(false);
                // Ticks every 1000 ms over the remaining time, with the button kept disabled until
                // onFinish.
                timer = new CountDownTimer(value, 1000) {
                    @Override
                    public void onTick(long l) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm分ss秒");
                        // The remaining duration is formatted as a clock time in GMT so no local
                        // offset is added; e.g. 3725000 ms shows as 01时02分05秒. The hours are
                        // counted separately, so a remainder of 25 hours shows as 25.
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        // Hours come from integer division of the remaining milliseconds and are
                        // padded to two digits; minutes and seconds are appended after them.
                        String date = String.format("%02d", l / (60 * 60 * 1000)) + "时" + simpleDateFormat.format(l);
                        tv_time.setText(DensityUtil.setNumColor(date));
                    }

                    @Override
                    public void onFinish() {
                        rush.setEnabled(true);
                    }
                };
                timer.start();
            }
        }
    }

    private void initView() {
        back = findViewById(R.id.back);
        iv = findViewById(R.id.iv);
        tv_price = findViewById(R.id.tv_price);
        line = findViewById(R.id.line);
        tv_order_no = findViewById(R.id.tv_order_no);
        tv_rush_time = findViewById(R.id.tv_rush_time);
        tv_time = findViewById(R.id.tv_time);
        rush = findViewById(R.id.rush);
        back.setOnClickListener(this);
        rush.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rush:
                // A click without order data sends no request.
                if (!TextUtils.isEmpty(order_id) && !TextUtils.isEmpty(order_no)) {
                    startRush();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks that would otherwise keep writing to the views of a
        // finished screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void startRush() {
        // The loading dialog is closed in both the success and the failure callback.
        LoadDialog.show(this);
        HttpMethods instance = HttpMethods.getInstance();
        instance.invokeAnXin(instance.getAnXinInterface().rushorder(instance.getRequestBodyHelper().rushorder(order_id, order_no)), new HttpMethods.RequestListener<Object>() {
            @Override
            public void onResponse(Object o) {
                LoadDialog.dismiss(RushDetailActivity.this);
                showMsg("恭喜您，抢购成功！");
                // Screens listening on the default EventBus learn of the success, and the result
                // code also tells the launching activity.
                EventBus.getDefault().post(new RushSuccessEvent());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String msg) {
                LoadDialog.dismiss(RushDetailActivity.this);
                showMsg(msg);
            }
        });
    }
}
