/*
 * Lets the user pick between refund only and return with refund for the item in the "goodBean"
 * extra, after showing its image, name and options. Either choice opens ApplyRefundActivity with
 * cancelType 1 or 2 under request code 2. When that page returns RESULT_OK with data, this page
 * closes with RESULT_OK as well, and the details page that opened it reloads. The title back
 * button and the back key also close it with RESULT_OK.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.OrderDetailResponse;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.math.BigDecimal;

/**
 * 退款/退货退款选择界面
 */
public class RefundServiceTypeActivity extends BaseActivity {

    private AppCompatImageView iv_good;
    private AppCompatTextView tv_good_name;
    private AppCompatTextView tv_good_options;

    private ConstraintLayout ll_refund_pay;
    private ConstraintLayout ll_refund_good;
    /**
     * Item from the "goodBean" extra. It is forwarded unchanged to ApplyRefundActivity and may be
     * null, in which case the header views keep their layout content.
     */
    private OrderDetailResponse.DataBean.ItemsBean goodBean;

    //退款金额
    private String mSendBackMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_service_type);
        setTitle("选择服务类型", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurActivity();
            }
        });
        initData();
        findView();
    }

    private void initData() {
        goodBean = (OrderDetailResponse.DataBean.ItemsBean) getIntent().getSerializableExtra("goodBean");
        // Stores the amount sent by the details page; the amount passed onward is recomputed from
        // price and quantity in openApplyRefund.
        mSendBackMoney = getIntent().getStringExtra("goodPrices");
    }

    private void findView() {
        iv_good = findViewById(R.id.iv_good);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_good_options = findViewById(R.id.tv_good_options);
        ll_refund_pay = findViewById(R.id.ll_refund_pay);
        ll_refund_good = findViewById(R.id.ll_refund_good);

        if (goodBean != null) {
            if (!TextUtils.isEmpty(goodBean.getImage())) {
                ImageLoaderManager.getInstance().displayGoods(goodBean.getImage(), iv_good);
            }
            tv_good_name.setText(goodBean.getName());
            tv_good_options.setText(goodBean.getCustom_option_sku());
        }

        // The refund-only row maps to cancelType 1 and the return-and-refund row to 2.
        ll_refund_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                openApplyRefund(1);
            }
        });

        ll_refund_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                openApplyRefund(2);
            }
        });
    }

    //打开退款页面
    private void openApplyRefund(int cancelType) {
        //进入申请退款页面
        Intent intent = new Intent(RefundServiceTypeActivity.this, ApplyRefundActivity.class);
        intent.putExtra("goodBean", goodBean);
        intent.putExtra("cancelType", cancelType);
        // Same calculation as the order details' refund button: valueOf keeps the price's decimal
        // digits, so "35.10" × "2" gives 70.2. Non-numeric text throws.
        if (goodBean != null && !TextUtils.isEmpty(goodBean.getPrice()) && !TextUtils.isEmpty(goodBean.getQty())) {
            BigDecimal bigDecimal1 = BigDecimal.valueOf(Double.parseDouble(goodBean.getPrice()));
            BigDecimal bigDecimal2 = new BigDecimal(Integer.parseInt(goodBean.getQty()));
            intent.putExtra("goodPrices", bigDecimal1.multiply(bigDecimal2).toString());
        }
        // Request code 2 is the only code onActivityResult acts on before closing this page.
        startActivityForResult(intent, 2);
    }

    /**
     * The empty Intent keeps the data non-null, so the details page's onActivityResult will
     * reload.
     */
    private void finishCurActivity() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCurActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // Only RESULT_OK with data under code 2 closes this page; any other result leaves it open
        // for another choice.
        if (resultCode == RESULT_OK && requestCode == 2) {
            //退货退款回调
            //关闭当前activity
            finishCurActivity();
        }
    }
}
