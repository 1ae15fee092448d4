/*
 * Shows the detail screen for one order passed in the intent under "bean", filling address, goods,
 * price, payment and time rows, then adjusting labels, rows and the bottom button by the order's
 * status string. During setup, a request fetches the cash_force setting, which later decides
 * whether the wholesale payment dialog is limited to balance. The bottom button opens either a
 * logistics web page or the payment dialog. The cancel button sends a refund request, and a
 * successful refund or any RushSuccessEvent closes the screen. A countdown timer, created only for
 * status "8", ticks once a second until the wholesale window ends.
 */
package com.valvatro.dexin.anxinui.qianggou;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.response.GetCashSetResponse;
import com.valvatro.dexin.anxinui.bean.response.MyRushListResponse;
import com.valvatro.dexin.anxinui.bean.response.RefundResponse;
import com.valvatro.dexin.anxinui.event.RefundSuccessEvent;
import com.valvatro.dexin.anxinui.event.RushSuccessEvent;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.DensityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class OrderActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Order shown here. It is read once from the intent in onCreate and never replaced, so every
     * later method relies on it being non-null.
     */
    private MyRushListResponse.DataBean dataBean;
    private ImageView iv_location;
    private TextView user_name_phone;
    private TextView user_location;
    private ImageView iv;
    private TextView tv_count;
    private TextView tv_des;
    private TextView tv_price;
    private TextView status;
    private TextView tv_goods_total_price;
    private TextView tv_goods_yunfei;
    private TextView tv_goods_real_pay;
    private TextView tv_order_no;
    private TextView tv_pay_type;
    private TextView tv_order_time;
    private TextView tv_send_time;
    private TextView tv_wuliu;
    private TextView tv_kuaidi_order;
    private Button btn_bottom;
    private Button btn_cancel;
    private LinearLayout ll_fahuo;
    private View rl_real_pay;
    private TextView tv_total_price_tag;
    private View cl_countdown_layout;
    private TextView tv_countdown_tag;
    private TextView tv_countdown;
    private LinearLayout ll_change_time;
    private TextView tv_change_time_tag;
    private TextView tv_change_time;
    private View ll_change_1;
    private TextView tv_change_tag_1;
    private TextView tv_change_1;

    private TextView tv_order_time_tag;
    /**
     * Balance-only flag filled by getcashset. It stays empty until that response arrives, and
     * while it is empty the pay dialog's onlyCash is false.
     */
    private String cash_force="";

    /**
     * Set only for status "8" with more than a second left. Otherwise it stays null, which is why
     * onDestroy checks it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Started before the layout and the intent check, so the request runs alongside view
        // setup. Its result is read only when the user taps the wholesale button.
        getcashset();
        setOpenEventBus(true);
        setContentView(R.layout.activity_order);

        // Without an order bean there is nothing to show, so the screen closes before initView
        // would dereference a null dataBean.
        dataBean = (MyRushListResponse.DataBean) getIntent().getSerializableExtra("bean");
        if (dataBean == null) {
            showMsg("订单数据异常");
            finish();
            return;
        }

        initView();

        setTitle("订单详情");
    }

    /**
     * 获取余额 支付判断依据
     */
    private void getcashset() {
        HttpMethods.getInstance().invokeAnXin(HttpMethods.getInstance().getAnXinInterface().getcashset(),
                new HttpMethods.RequestListener<GetCashSetResponse>() {
                    @Override
                    public void onResponse(GetCashSetResponse response) {
                        // Only cash_force is kept from the response. On failure nothing changes
                        // and the empty default applies.
                        cash_force=response.getCash_force();
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    private void initView() {
        iv_location = (ImageView) findViewById(R.id.iv_location);
        user_name_phone = (TextView) findViewById(R.id.user_name_phone);
        user_location = (TextView) findViewById(R.id.user_location);
        iv = (ImageView) findViewById(R.id.iv);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_price = (TextView) findViewById(R.id.tv_price);
        status = (TextView) findViewById(R.id.status);
        tv_goods_total_price = (TextView) findViewById(R.id.tv_goods_total_price);
        tv_goods_yunfei = (TextView) findViewById(R.id.tv_goods_yunfei);
        tv_goods_real_pay = (TextView) findViewById(R.id.tv_goods_real_pay);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        tv_wuliu = (TextView) findViewById(R.id.tv_wuliu);
        tv_kuaidi_order = (TextView) findViewById(R.id.tv_kuaidi_order);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        ll_fahuo = (LinearLayout) findViewById(R.id.ll_fahuo);

        rl_real_pay = findViewById(R.id.rl_real_pay);
        tv_total_price_tag = (TextView) findViewById(R.id.tv_total_price_tag);
        cl_countdown_layout = findViewById(R.id.cl_countdown_layout);
        tv_countdown_tag = (TextView) findViewById(R.id.tv_countdown_tag);
        tv_countdown = (TextView) findViewById(R.id.tv_countdown);
        btn_bottom = (Button) findViewById(R.id.btn_bottom);


        user_name_phone.setText(dataBean.getBuy_name() + " " + dataBean.getBuy_phone());
        user_location.setText(dataBean.getBuy_address());
        ImageLoaderManager.getInstance().displayImage(dataBean.getPic(), iv);
        tv_des.setText(dataBean.getGoods_name());
        tv_price.setText("¥" + dataBean.getPrice());
        tv_count.setText("数量\nX" + dataBean.getBuy_num());
        tv_goods_total_price.setText("¥" + dataBean.getPrice());
        tv_goods_yunfei.setText("包邮");
        tv_order_no.setText(dataBean.getOrder_no());
        tv_pay_type.setText(getPayType(dataBean.getPay_type()));
        // Times arrive as second-based strings and are multiplied by 1000 to get milliseconds,
        // e.g. "1600000000" becomes 1600000000000L. Here and in every later parseLong, a
        // non-numeric or null string makes Long.parseLong throw NumberFormatException.
        tv_order_time.setText(DateUtil.ToYMDHMS_bySymbolDivide(Long.parseLong(dataBean.getTime()) * 1000L));

        ll_change_time = (LinearLayout) findViewById(R.id.ll_change_time);
        tv_change_time_tag = (TextView) findViewById(R.id.tv_change_time_tag);
        tv_change_time = (TextView) findViewById(R.id.tv_change_time);
        ll_change_1 = findViewById(R.id.ll_change_1);
        tv_change_tag_1 = (TextView) findViewById(R.id.tv_change_tag_1);
        tv_change_1 = (TextView) findViewById(R.id.tv_change_1);
        tv_order_time_tag = (TextView) findViewById(R.id.tv_order_time_tag);
        // The status code picks the layout variant. "1", "4" and unknown codes keep the layout
        // defaults, and a null status throws NullPointerException from the string switch.
        switch (dataBean.getStatus()) {
            case "1":
                break;
            // Status "2" shows the consignment duration and earnings, and relabels the order time
            // row with pay_time.
            case "2":
                ll_change_time.setVisibility(View.VISIBLE);
                tv_change_time_tag.setText("寄售时长：");
                tv_change_time.setText(dataBean.getHarvest_day());


                ll_change_1.setVisibility(View.VISIBLE);
                tv_change_tag_1.setText("寄售收益：");
                tv_change_1.setText("¥" + dataBean.getHarvest_get());

                tv_order_time_tag.setText("批发时间：");
                tv_order_time.setText(DateUtil.ToYMDHMS_bySymbolDivide(Long.parseLong(dataBean.getPay_time()) * 1000L));

                break;
            // Status "3" shows the same consignment rows, but the order time row shows
            // harvest_time instead.
            case "3":
                tv_order_time_tag.setText("寄售时间：");
                tv_order_time.setText(DateUtil.ToYMDHMS_bySymbolDivide(Long.parseLong(dataBean.getHarvest_time()) * 1000L));

                ll_change_time.setVisibility(View.VISIBLE);
                tv_change_time_tag.setText("寄售时长：");
                tv_change_time.setText(dataBean.getHarvest_day());


                ll_change_1.setVisibility(View.VISIBLE);
                tv_change_tag_1.setText("寄售收益：");
                tv_change_1.setText("¥" + dataBean.getHarvest_get());
                break;
            case "4":
                break;
            case "5":  //待发货
                status.setText("待发货");
                break;
            case "6":  //已发货
                status.setText("已发货");
                ll_fahuo.setVisibility(View.VISIBLE);
                // Shipped orders show ship time, courier name and tracking number. The bottom
                // button then opens the logistics page for that tracking number.
                tv_send_time.setText(DateUtil.ToYMDHMS_bySymbolDivide(Long.parseLong(dataBean.getKd_time()) * 1000L));
                tv_wuliu.setText(dataBean.getKd_name());
                tv_kuaidi_order.setText(dataBean.getKd_no());

                btn_bottom.setText("查看物流");
                btn_bottom.setVisibility(View.VISIBLE);

                btn_bottom.setOnClickListener(this);

                break;
            case "7":
                //已收货
                String displace = dataBean.getDisplace(); //是否置换：1已置换
                // Only a displace value of exactly "1" counts as exchanged. Null, empty or any
                // other value falls to the received branch, which shows shipping details the same
                // way status "6" does.
                if (!TextUtils.isEmpty(displace) && "1".equals(displace)) {
                    //已置换
                    status.setText("已置换");
                    ll_fahuo.setVisibility(View.GONE);
                    ll_change_time.setVisibility(View.VISIBLE);
                    tv_change_time_tag.setText("是否置换：");
                    tv_change_time.setText("已置换");
                } else {
                    ll_change_time.setVisibility(View.GONE);
                    status.setText("已收货");
                    ll_fahuo.setVisibility(View.VISIBLE);
                    tv_send_time.setText(DateUtil.ToYMDHMS_bySymbolDivide(Long.parseLong(dataBean.getKd_time()) * 1000L));
                    tv_wuliu.setText(dataBean.getKd_name());
                    tv_kuaidi_order.setText(dataBean.getKd_no());

                    btn_bottom.setText("查看物流");
                    btn_bottom.setVisibility(View.VISIBLE);

                    btn_bottom.setOnClickListener(this);
                }

                break;
            case "8": //待批发
                status.setText("待批发");
                // For wholesale-pending orders the paid row is hidden, and the total row shows the
                // wholesale price. That price is also the amount handed to the pay dialog.
                rl_real_pay.setVisibility(View.GONE);
                tv_total_price_tag.setText("批发价");
                tv_goods_total_price.setText("¥" + dataBean.getPifa_price());
                cl_countdown_layout.setVisibility(View.VISIBLE);
                tv_countdown_tag.setText("待批发");
                initCountDownTime();
                btn_bottom.setText("去批发");
                btn_bottom.setVisibility(View.VISIBLE);

                btn_bottom.setOnClickListener(this);

                break;
            default:
                break;
        }

        btn_cancel.setOnClickListener(this);
        //1：可取消
        btn_cancel.setVisibility(dataBean.getRefund_status() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The deadline is snagging_time in seconds plus rush_consign_day whole days. For example,
     * snagging_time "1000" and 2 days give 1,000,000 + 172,800,000 = 173,800,000 ms, minus the
     * current time. Long.valueOf throws on non-numeric input.
     */
    private void initCountDownTime() {
        //距批发结束的剩余毫秒数
        long millisUntilFinished = Long.valueOf(dataBean.getSnagging_time()) * 1000L
                + Long.valueOf(dataBean.getRush_consign_day()) * 24 * 60 * 60 * 1000L
                - System.currentTimeMillis();
        // One second or less left is treated as ended, so the static zero text is shown and no
        // timer is created.
        if (millisUntilFinished > 1000) {//剩余时间大于1秒
            // The timer is cancelled in onDestroy, so it stops updating tv_countdown once the
            // activity is destroyed.
            countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
                public void onTick(long millisUntilFinished) {
                    String countDownStr = "";
                    // The last day is counted down in hours, minutes and seconds with zero days.
                    if (millisUntilFinished > 0) {//大于0显示剩余时间
                        // Splits the remaining milliseconds into days, hours, minutes and seconds
                        // by successive division. For example, 90,061,000 ms gives 1 day, 1 hour,
                        // 1 minute and 1 second. These values are not zero-padded, unlike the
                        // fixed zero strings.
                        long tmpTime = millisUntilFinished;
                        long days = tmpTime / (24 * 60 * 60 * 1000);
                        tmpTime -= days * 24 * 60 * 60 * 1000;
                        long hour = tmpTime / (60 * 60 * 1000);
                        tmpTime -= hour * 60 * 60 * 1000;
                        long minute = tmpTime / (60 * 1000);
                        tmpTime -= minute * 60 * 1000;
                        long second = tmpTime / (1000);
                        countDownStr = String.format("距批发结束%s天%s小时%s分%s秒", days, hour, minute, second);
                    } else {
                        countDownStr = "距批发结束0天00小时00分00秒";
                    }
                    tv_countdown.setText(DensityUtil.setNumColor(countDownStr));
                }

                // When the timer ends, the last tick's text stays on screen and nothing else
                // changes.
                public void onFinish() {

                }
            }.start();
        } else {
            tv_countdown.setText("距批发结束0天0小时0分0秒");
        }
    }

    /**
     * Maps pay_type codes "1" to "4" to display names. Any other code returns a single space, and
     * a null code throws NullPointerException from the switch.
     */
    private String getPayType(String pay_type) {
        switch (pay_type) {
            case "1":
                return "余额";
            case "2":
                return "微信";
            case "3":
                return "支付宝";
            case "4":
                return "网银";
        }
        return " ";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The loading dialog is shown before the request starts, and each refund callback
            // dismisses it.
            case R.id.btn_cancel:
                LoadDialog.show(OrderActivity.this);
                refund();
                break;
            case R.id.btn_bottom:
                // isFastClick stops rapid repeat taps from opening several pages or pay dialogs.
                if (MyUtils.getInstance().isFastClick())
                    return;
                // Only statuses "6", "7" (not exchanged) and "8" attach this listener, so these
                // cases cover every way the button is reached.
                switch (dataBean.getStatus()) {
                    case "6":  // 查看物流
                    case "7":  // 查看物流
                        seeWuLiu(dataBean.getKd_no());
                        break;
                    case "8": //去批发
                        showRushPayDialog(dataBean.getOrder_no(), dataBean.getOrder_id(), dataBean.getPifa_price(), dataBean.getKind_id());
                        break;
                }
            default:
                break;
        }
    }

    /**
     * The order number is passed under the key "Increment_id", and "pay_rush_pifa" is passed as
     * the payment type.
     */
    private void showRushPayDialog(String Increment_id, String order_id, String price, String kind_id) {
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Increment_id", Increment_id);
        bundle.putString("order_id", order_id);
        bundle.putString("price", price);
        bundle.putString("type", "pay_rush_pifa");
        // onlyCash is true only when cash_force is "1" and kind_id is not "1". For example,
        // cash_force "1" with kind_id "2" gives true, while kind_id "1" gives false. A cash_force
        // that has not loaded yet always gives false.
        bundle.putBoolean("onlyCash", ("1".equals(cash_force) && !"1".equals(kind_id)));
        payDialogFragment.setArguments(bundle);
        payDialogFragment.show(getSupportFragmentManager(), "payDialogFragment");
    }

    /**
     * 批发支付成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivityEvent(RushSuccessEvent event) {
        // Any RushSuccessEvent on the bus closes this screen on the main thread, whichever order
        // it concerns.
        showMsg("支付完成");
        finish();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Refunds by order id and order number. onCompleted, onError and onNext each dismiss the
     * loading dialog, so the dialog closes on either a success or an error path.
     */
    private void refund() {
        HttpMethods.getInstance().refund(dataBean.getOrder_id(), dataBean.getOrder_no(), new Subscriber<RefundResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(OrderActivity.this);

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(OrderActivity.this);
                showMsg("取消失败");
            }

            @Override
            public void onNext(RefundResponse refundResponse) {
                LoadDialog.dismiss(OrderActivity.this);
                // Only code 200 counts as success: it posts RefundSuccessEvent for other
                // subscribers and closes the screen. Any other code only dismisses the loading
                // dialog, with no message.
                if (refundResponse.getCode() == 200) {
                    showMsg("取消成功");
                    EventBus.getDefault().post(new RefundSuccessEvent());
                    finish();
                }
            }
        });
    }

    /**
     * Opens ShoppingWebActivity on the logistics page. The cached access token and the tracking
     * number are appended as query parameters, and the token is read from the cache on each call.
     */
    private void seeWuLiu(String code) {
        Intent intent = new Intent(this,
                ShoppingWebActivity.class);
        intent.putExtra("showTitle", true);
        intent.putExtra("title",
                "查看物流");
        intent.putExtra(
                "weburl",
                "https://h5.store.example/#/logistics?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&number=" + code);
        startActivity(intent);
    }
}
