/*
 * Lets the user pick one of up to three invitation tiers and enter an invitee's phone number, then
 * looks that user up and hands off to a confirmation screen. onCreate reads the commission data
 * passed in the intent. initView shows the remaining quota for each tier and hides cards according
 * to the user's grade. Card taps go through onClick to updateCheck, which leaves only the tapped
 * checkbox checked and records its position in checkIndex. The confirm button runs inviteFriend,
 * which validates the input and calls requestUserInfoByPhone; on a successful lookup that starts
 * VIPInvitationSureActivity with the phone, tier, id and nickname.
 */
package com.valvatro.dexin.anxinui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.GetCommissionResponse;
import com.valvatro.dexin.anxinui.utils.LoginUserInfo;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByPhoneResponse;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP邀请界面
 */
public class VIPInvitationActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_vip_des;
    private CheckBox cb_vip;
    private CardView card_vip;
    private TextView tv_group_manger_des;
    private CheckBox cb_group_manger;
    private CardView card_group_manger;
    private TextView tv_partner_des;
    private CheckBox cb_partner;
    private CardView card_partner;
    private EditText et_phone_number;
    private Button btn_sure;

    private int grade = 0;

    /**
     * The order of this list fixes the index mapping used by updateCheck and checkIndex (0 VIP, 1
     * group manager, 2 partner), so it must match the add calls in initView and the indexes passed
     * in onClick.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Starts at 0, so the VIP tier counts as chosen before any card is tapped; it is passed on as
     * checkIndex + 1.
     */
    private int checkIndex = 0;

    /**
     * Commission data passed by the caller under the "dataBean" extra; when it is null, no quotas
     * are shown and all three cards stay visible.
     */
    private GetCommissionResponse.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipintation);
        dataBean = (GetCommissionResponse.DataBean) getIntent().getSerializableExtra("dataBean");
        initView();
        setTitle("邀请好友");
    }

    private void initView() {
        tv_vip_des = findViewById(R.id.tv_vip_des);
        cb_vip = findViewById(R.id.cb_vip);
        card_vip = findViewById(R.id.card_vip);
        tv_group_manger_des = findViewById(R.id.tv_group_manger_des);
        cb_group_manger = findViewById(R.id.cb_group_manger);
        card_group_manger = findViewById(R.id.card_group_manger);
        tv_partner_des = findViewById(R.id.tv_partner_des);
        cb_partner = findViewById(R.id.cb_partner);
        card_partner = findViewById(R.id.card_partner);
        et_phone_number = findViewById(R.id.et_phone_number);
        btn_sure = findViewById(R.id.btn_sure);
        card_vip.setOnClickListener(this);
        card_group_manger.setOnClickListener(this);
        card_partner.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        checkBoxes.add(cb_vip);
        checkBoxes.add(cb_group_manger);
        checkBoxes.add(cb_partner);
        // Each description receives the remaining count for its tier, for example a VIP remainder
        // of 3 gives the VIP text with 3 filled in.
        if (null != dataBean) {
            tv_vip_des.setText(String.format("您还可以邀请%s个好友", dataBean.getVip_remain()));
            tv_group_manger_des.setText(String.format("您还可以邀请%s个好友", dataBean.getHousekeeper_remain()));
            tv_partner_des.setText(String.format("您还可以邀请%s个好友", dataBean.getPartner_remain()));
            int grade = dataBean.getGrade();
            // Grade 1 keeps only the VIP card, grades 2 and 3 keep VIP and group manager, and any
            // other grade hides all three cards.
            switch (grade) {
                case 1:
                    card_group_manger.setVisibility(View.GONE);
                    card_partner.setVisibility(View.GONE);
                    break;
                case 2:
                    card_partner.setVisibility(View.GONE);
                    break;
                case 3:
                    card_partner.setVisibility(View.GONE);
                    break;
                default:
                    card_vip.setVisibility(View.GONE);
                    card_group_manger.setVisibility(View.GONE);
                    card_partner.setVisibility(View.GONE);
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each card passes the position of its checkbox in checkBoxes; the confirm button starts
        // validation and the lookup.
        switch (v.getId()) {
            case R.id.card_vip:
                updateCheck(0);
                break;
            case R.id.card_group_manger:
                updateCheck(1);
                break;
            case R.id.card_partner:
                updateCheck(2);
                break;
            case R.id.btn_sure:
                inviteFriend();
                break;
        }

    }

    /**
     * 点击确定，校验信息，发起邀请
     */
    private void inviteFriend() {
        if (checkIndex == -1) {
            showMsg("请先选择邀请类别");
            return;
        }
        // The number is trimmed before the checks, so spaces around it do not count toward the
        // 11-character length; only the length is checked, not whether the characters are digits.
        String phoneNumber = et_phone_number.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showMsg("请先输入被邀请人手机号");
            return;
        }
        if (phoneNumber.length() != 11) {
            showMsg("您输入的手机号格式有误");
            return;
        }
        requestUserInfoByPhone(phoneNumber);

    }


    /**
     * Shows the loading dialog for the lookup, and both callbacks dismiss it; doInBackground
     * queries the user by the fixed "86" argument and the entered number.
     */
    private void requestUserInfoByPhone(final String phoneNumber) {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(1113, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getUserInfoFromPhone("86", phoneNumber);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(VIPInvitationActivity.this);
                // A null result, a code other than 200 or an empty id leaves the screen unchanged
                // and shows no message.
                if (result != null) {
                    GetUserInfoByPhoneResponse response = (GetUserInfoByPhoneResponse) result;
                    if (response.getCode() == 200) {
                        if (!TextUtils.isEmpty(response.getResult().getId())) {
                            // The found id is compared with the logged-in user's id, so a user
                            // cannot invite themselves.
                            if (LoginUserInfo.getLoginUserId().equals(response.getResult().getId())) {
                                showMsg("不能邀请自己");
                            } else {
                                Intent intent = new Intent(VIPInvitationActivity.this, VIPInvitationSureActivity.class);
                                intent.putExtra("phone", phoneNumber);
                                // The tier is sent as checkIndex + 1; for example, the group
                                // manager card at index 1 becomes type 2, which
                                // VIPInvitationSureActivity turns back into its label.
                                intent.putExtra("type", checkIndex + 1);//VIP服务类型(1：VIP,2.群管家,3.合伙人)
                                intent.putExtra("id", response.getResult().getId());
                                intent.putExtra("name", response.getResult().getNickname());
                                startActivity(intent);
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(VIPInvitationActivity.this);
                showMsg("邀请失败,该用户未注册");
            }
        });
    }

    /**
     * Walks all three boxes: the box at index is checked (only if it is not already) and stored in
     * checkIndex, and every other box is unchecked.
     */
    private void updateCheck(int index) {
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (index == i) {
                checkIndex = index;
                if (!checkBoxes.get(index).isChecked())
                    checkBoxes.get(index).setChecked(true);
            } else {
                checkBoxes.get(i).setChecked(false);
            }
        }
    }
}
