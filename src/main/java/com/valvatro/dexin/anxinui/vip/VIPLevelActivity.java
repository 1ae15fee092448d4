/*
 * Shows the three membership grades with their names, descriptions and prices from a configuration
 * request, and lets the user buy one. initView binds the views and starts requestVIPProxyConfig,
 * whose onNext fills each card by grade and stores the prices in fields. onClick later reads those
 * fields, so a buy tapped before the reply arrives passes a null price. The VIP button opens
 * VIPUpdateListActivity, and the other two open VIPBuyNowDialog with the grade and price as its
 * arguments.
 */
package com.valvatro.dexin.anxinui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.VIPProxyConfigResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.List;

import rx.Subscriber;

/**
 * VIP等级界面
 */
public class VIPLevelActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_vip;
    private TextView tv_vip_price;
    private TextView tv_vip_des;
    private Button btn_vip_buy;
    private TextView tv_group_manger;
    private TextView tv_group_manger_price;
    private TextView tv_group_manger_des;
    private Button btn_group_manger_buy;
    private TextView tv_partner;
    private TextView tv_partner_price;
    private TextView tv_partner_des;
    private Button btn_partner_buy;

    /**
     * Price strings as they come in the config reply, without the currency sign added for display;
     * null until onNext stores them.
     */
    private String vip_price;
    private String group_manger_price;
    private String partner_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viplevel);
        initView();
        setTitle("等级");
    }

    private void initView() {
        tv_vip = findViewById(R.id.tv_vip);
        tv_vip_price = findViewById(R.id.tv_vip_price);
        tv_vip_des = findViewById(R.id.tv_vip_des);
        btn_vip_buy = findViewById(R.id.btn_vip_buy);
        tv_group_manger = findViewById(R.id.tv_group_manger);
        tv_group_manger_price = findViewById(R.id.tv_group_manger_price);
        tv_group_manger_des = findViewById(R.id.tv_group_manger_des);
        btn_group_manger_buy = findViewById(R.id.btn_group_manger_buy);
        tv_partner = findViewById(R.id.tv_partner);
        tv_partner_price = findViewById(R.id.tv_partner_price);
        tv_partner_des = findViewById(R.id.tv_partner_des);
        btn_partner_buy = findViewById(R.id.btn_partner_buy);
        btn_vip_buy.setOnClickListener(this);
        btn_group_manger_buy.setOnClickListener(this);
        btn_partner_buy.setOnClickListener(this);
        requestVIPProxyConfig();
    }

    /**
     * 请求VIP等级配置信息
     */
    private void requestVIPProxyConfig() {
        // onCompleted and onError are empty, so a failed request leaves the layout text in place,
        // keeps the prices null and shows no message.
        HttpMethods.getInstance().getProxyConfig(new Subscriber<VIPProxyConfigResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(VIPProxyConfigResponse vipProxyConfigResponse) {
                // Entries are matched by grade rather than by list position, so their order in the
                // reply does not matter; grades other than 1 to 3 are ignored, and a later entry
                // with the same grade overwrites an earlier one.
                if (vipProxyConfigResponse.getCode() == 200) {
                    List<VIPProxyConfigResponse.DataBean> datas = vipProxyConfigResponse.getData();
                    if (datas != null) {
                        for (VIPProxyConfigResponse.DataBean dataBean : datas) {
                            switch (dataBean.getGrade()) {
                                case 1:
                                    tv_vip.setText(dataBean.getName());
                                    tv_vip_des.setText(dataBean.getDes());
                                    vip_price = dataBean.getPrice();
                                    // The yuan sign is appended only for display; for example a
                                    // price of "99" shows as "99¥" while the field keeps "99".
                                    tv_vip_price.setText(dataBean.getPrice() + "¥");
                                    break;
                                case 2:
                                    tv_group_manger.setText(dataBean.getName());
                                    tv_group_manger_des.setText(dataBean.getDes());
                                    tv_group_manger_price.setText(dataBean.getPrice() + "¥");
                                    group_manger_price = dataBean.getPrice();
                                    break;
                                case 3:
                                    tv_partner.setText(dataBean.getName());
                                    tv_partner_des.setText(dataBean.getDes());
                                    tv_partner_price.setText(dataBean.getPrice() + "¥");
                                    partner_price = dataBean.getPrice();
                                    break;
                            }

                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The VIP button opens the VIP products; the group manager and partner buttons offer
            // their grade at the configured price.
            case R.id.btn_vip_buy:
                intent = new Intent(this, VIPUpdateListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_group_manger_buy:
                showBuyNow(2, group_manger_price);
                break;
            case R.id.btn_partner_buy:
                showBuyNow(3, partner_price);
                break;
        }
    }

    /**
     * The grade and price go into the dialog's argument bundle under "grade" and "price", and the
     * dialog is shown under the tag "VIPBuyNowDialog".
     */
    private void showBuyNow(int grade, String price) {
        VIPBuyNowDialog dialog = new VIPBuyNowDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("grade", grade);
        bundle.putString("price", price);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "VIPBuyNowDialog");
    }
}
