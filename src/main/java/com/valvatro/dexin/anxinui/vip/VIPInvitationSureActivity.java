/*
 * Confirms an invitation. It reads the phone, tier, user id and nickname from the intent sent by
 * VIPInvitationActivity and shows them, and when the button is pressed it sends the invitation for
 * that id and tier. A 200 reply sets RESULT_OK and closes the screen, and any other code shows the
 * server's message.
 */
package com.valvatro.dexin.anxinui.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.VIPBaseResponse;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * VIP邀请最终确定界面
 */
public class VIPInvitationSureActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_phone;
    private TextView tv_user;
    private TextView tv_type;
    private Button btn_sure_invite;


    private String phnoeNumber;
    private String userName;
    private String id;
    /**
     * Tier code from the "type" extra (1 VIP, 2 group manager, 3 partner), or -1 when the extra is
     * missing.
     */
    private int recommendType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipincitation_sure);
        initView();
        setTitle("邀请VIP");
    }

    private void initView() {
        tv_phone = findViewById(R.id.tv_phone);
        tv_user = findViewById(R.id.tv_user);
        tv_type = findViewById(R.id.tv_type);
        btn_sure_invite = findViewById(R.id.btn_sure_invite);
        btn_sure_invite.setOnClickListener(this);
        phnoeNumber = getIntent().getStringExtra("phone");
        recommendType = getIntent().getIntExtra("type", -1);
        id = getIntent().getStringExtra("id");
        userName = getIntent().getStringExtra("name");
        // Empty or missing extras leave the layout's own text in place.
        if (!TextUtils.isEmpty(phnoeNumber)) {
            tv_phone.setText(phnoeNumber);
        }
        if (!TextUtils.isEmpty(userName)) {
            tv_user.setText(userName);
        }
        // Values outside 1 to 3 match no case, so tv_type keeps its layout text.
        switch (recommendType) {
            case 1:
                tv_type.setText("VIP");
                break;
            case 2:
                tv_type.setText("群管家");
                break;
            case 3:
                tv_type.setText("合伙人");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_invite:
                sureInvite();
                break;

        }
    }

    private void sureInvite() {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(274, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // The field is qualified with the outer class because the callback's id parameter
                // shadows it; the invitee's id is sent, not the callback's argument.
                return action.sureInvite(VIPInvitationSureActivity.this.id, recommendType);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(VIPInvitationSureActivity.this);
                // A null result dismisses the dialog and shows nothing, so the screen stays open.
                if (result != null) {
                    VIPBaseResponse response = (VIPBaseResponse) result;
                    if (response.getCode() == 200) {
                        showMsg("邀请成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showMsg(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // Failure shows a generic message and leaves the screen open, so the button can be
                // pressed again.
                showMsg("邀请失败");
                LoadDialog.dismiss(VIPInvitationSureActivity.this);
            }
        });
    }
}
