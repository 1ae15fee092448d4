/*
 * Shows an optional points-deduction toggle for a payment and computes the amounts it implies. The
 * owner calls updateUI with the order total. While no balance is loaded, that call fires two
 * requests: one for the deduction rule (minMoney, pointScale) and one for the user's points
 * balance. Each success calls updateUI again, so the summary is redrawn whichever reply arrives
 * last. The private updateUI derives availableIntegral, moneyAfter and discount, and the switch
 * handler picks actualPaymentAmount from them before passing the event to the owner's listener.
 */
package com.valvatro.dexin.secondui.frag.ad.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.agent.AgentConstants;
import com.valvatro.dexin.secondui.bean.wallet.GoldBalanceBean;
import com.valvatro.dexin.secondui.bean.wallet.PointsRuleBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ShowPayPswDialogUtils;
import com.valvatro.dexin.secondui.view.PointsRuleAlertView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.widget.switchbutton.SwitchButton;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

import rx.Subscriber;

public class PointView extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView tvPoint;
    private SwitchButton sbPoint;
    private CompoundButton.OnCheckedChangeListener listener;
    // 可用积分
    private String availableIntegral = "0.00";
    // 使用积分后应支付金额
    private String moneyAfter = "0.00";
    // 当前应支付金额
    private String actualPaymentAmount = "0.00";
    // 积分抵扣后完成支付
    public boolean isPaySuccess = false;
    // 积分抵扣多少钱
    private String discount = "0.00";
    // 总金额
    private String totalMoney = "0.00";
    // 积分兑换抵扣规则
    private float minMoney;
    private int pointScale;
    private DecimalFormat format = new DecimalFormat("#.00");

    /**
     * Null until the balance request succeeds; it decides whether updateUI(String) computes the
     * amounts or fetches the data.
     */
    private GoldBalanceBean dataBean;

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.include_points_pay_tips, this);
        findViewById(R.id.iv_tips).setOnClickListener(this);
        setVisibility(GONE);
        tvPoint = findViewById(R.id.tv_points);
        sbPoint = findViewById(R.id.sb_points);
        sbPoint.setOnCheckedChangeListener(this);
    }

    // 支付金额
    public String getPayMoney() {
        return isChecked() ? moneyAfter : totalMoney;
    }

    public String getActualPaymentAmount() {
        // Subtracts actualPaymentAmount from the total. With a total of 100.00 and the switch
        // checked at moneyAfter 90.00, this returns 10.0. Unchecked, where actualPaymentAmount
        // equals the total, it returns 0.0. Before any switch change it returns the whole total,
        // 100.0.
        return TextUtils.isEmpty(actualPaymentAmount) ?
                totalMoney : BigDecimal.valueOf(Double.valueOf(totalMoney)).subtract(BigDecimal.valueOf(Double.valueOf(actualPaymentAmount))).toString();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    // 请求抵扣规则
    private void requestRuleData() {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String params) throws HttpException {
                return new SealAction(getContext()).getPointRule(AgentConstants.getPoints(2));
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                PointsRuleBean bean = (PointsRuleBean) result;
                if (bean.getCode() == 200) {
                    // If the balance has already arrived, recompute so that maxDiscount uses the
                    // real pointScale instead of the default 0.
                    minMoney = bean.getResult().getMoney();
                    pointScale = bean.getResult().getPoints();
                    if (dataBean != null) {
                        updateUI(totalMoney);
                    }
                } else {
                    NToast.shortToast(getContext(), bean.getMessage());
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(getContext(), "获取积分抵扣规则数据失败");
            }
        });
    }

    // 请求积分数据
    private void requestPointsData() {
        // The loading dialog is dismissed whether the stream completes or fails. A non-200 bean is
        // ignored, and dataBean stays null.
        HttpMethods.getInstance().goldBalance(new Subscriber<GoldBalanceBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onNext(GoldBalanceBean dataBean) {
                if (dataBean != null && dataBean.getCode() == 200) {
                    PointView.this.dataBean = dataBean;
                    // Hides the view when the score is not positive, but the updateUI call below
                    // then sets visibility again from the order total alone.
                    if (Double.parseDouble(getScore())>0){
                        PointView.this.setVisibility(VISIBLE);
                    }else{
                        PointView.this.setVisibility(GONE);
                    }
                    updateUI(totalMoney);
                }
            }
        });
    }

    private String getScore() {
        return dataBean == null ? "0.00" : dataBean.getData().getScore();
    }

    /**
     * totalMoney must be a numeric string, since Double.parseDouble throws on anything else. While
     * dataBean is null, every call starts both requests again.
     */
    public void updateUI(String totalMoney) {
        PointView.this.totalMoney = totalMoney;
        // 数据还没有请求回来
        if (dataBean == null) {
            requestRuleData();
            requestPointsData();
        } else {
            updateUI();
            // Order matters: updateUI() fills the amounts and text first, and then these branches
            // may replace the text and hide the switch. Totals under 20 always hide the switch.
            if (Double.parseDouble(totalMoney) < 20) {
                tvPoint.setText(String.format("积分共%s，本单小于20，不可用", getScore()));
                sbPoint.setVisibility(INVISIBLE);
            } else {
                if (Double.parseDouble(availableIntegral) == 0.00) {
                    sbPoint.setVisibility(INVISIBLE);
                    tvPoint.setText("当前暂无可用积分");
                } else {
                    sbPoint.setVisibility(VISIBLE);
                    tvPoint.setText(String.format("积分共%s，可用%s，抵扣%s%s", getScore(), availableIntegral, MyUtils.getRMBSignal(), discount));
                }
            }
            // Visibility follows the total only: any non-zero total shows the view, even when the
            // score is zero.
            if (Double.parseDouble(totalMoney) == 0) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        }
    }

    private void updateUI() {
        if (dataBean == null) {
            return;
        }
        GoldBalanceBean.DataBean data = dataBean.getData();
        String score = getScore();
        // The largest deduction allowed is total × pointScale / 100, cut down to two decimals. A
        // total of 100 with a pointScale of 10 gives 10.00, and a pointScale of 0 (rule not yet
        // loaded) gives 0.
        double maxDiscount = BigDecimal.valueOf(Double.valueOf(totalMoney)).multiply(BigDecimal.valueOf(pointScale)).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_DOWN).doubleValue();
        // If the held points (getJfNum) exceed the cap, the cap is used and converted back into
        // points at jf_rate. With a rate of 2, availableIntegral is 10.0 / 2 = 5.00, moneyAfter is
        // 90.00 and discount is "10.00".
        if (dataBean.getData().getJfNum() > maxDiscount) {
            // 最大抵扣金额转换为可用积分
            availableIntegral = BigDecimal.valueOf(maxDiscount).divide(BigDecimal.valueOf(data.getJf_rate()), 2, BigDecimal.ROUND_DOWN).toString();
            // 积分抵扣后应支付的钱
            moneyAfter = BigDecimal.valueOf(Double.valueOf(totalMoney)).subtract(BigDecimal.valueOf(maxDiscount)).setScale(2, BigDecimal.ROUND_HALF_EVEN).toPlainString();
            // 积分抵扣的钱
            discount = String.format(Locale.getDefault(), "%.2f", maxDiscount);
            tvPoint.setText(String.format("积分共%s，可用%s，抵扣%s%s", score, availableIntegral, MyUtils.getRMBSignal(), discount));
        } else {
            // Otherwise all points are used. A score of "3" at a rate of 2 deducts 6.0, so
            // moneyAfter is "94.0"; unlike the other branch, it is not rounded to two places.
            double scoreMoney = new BigDecimal(score).multiply(BigDecimal.valueOf(data.getJf_rate())).doubleValue();
            // 积分抵扣后应支付的钱
            moneyAfter = BigDecimal.valueOf(Double.valueOf(totalMoney)).subtract(BigDecimal.valueOf(scoreMoney)).toString();
            // 积分抵扣的钱
            discount = String.format(Locale.getDefault(), "%.2f", scoreMoney);
            availableIntegral = score;
            tvPoint.setText(String.format("积分共%s，可用%s，抵扣%s%s", score, score, MyUtils.getRMBSignal(), discount));
        }
    }

    // 可使用积分
    public String getPoint() {
        return TextUtils.isEmpty(availableIntegral) ? "0" : availableIntegral;
    }

    // 是否选择
    public boolean isChecked() {
        return sbPoint.isChecked();
    }

    // 使用积分后显示支付密码框
    public void showPayPwdDialog(FragmentManager fragmentManager) {
        // The utility is a shared instance, so each call replaces its final listener. isPaySuccess
        // becomes true once that dialog reports completion. The dialog is given
        // actualPaymentAmount as chosen by the switch.
        ShowPayPswDialogUtils instance = ShowPayPswDialogUtils.getInstance();
        // 完成后回调该方法
        instance.setFinalListener((balance, code) -> isPaySuccess = true);
        instance.showPayPswDialog(getContext(), fragmentManager, "PayAd", actualPaymentAmount);
    }

    @Override
    public void onClick(View v) {
        // Only the tips icon is registered for clicks. Before the rule loads, the alert shows
        // minMoney and pointScale as 0.
        new PointsRuleAlertView(getContext(), minMoney, pointScale).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // State is updated before the owner's listener runs, so that listener can read the new
        // amount through the getters.
        if (isChecked) {
            actualPaymentAmount = availableIntegral;
            actualPaymentAmount = moneyAfter;
        } else {
            actualPaymentAmount = totalMoney;
        }
        if (listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
