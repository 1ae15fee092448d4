/*
 * Shows a group invitation carried in the launching intent, then asks the server whether the user
 * already belongs to that group. The invitation fills the name, member count, inviter text and
 * logo straight away. The info request then records the join state and the group result, and it
 * restyles the join button. Tapping the button either opens the group chat for members or starts a
 * join for everyone else, and it relies on that request having succeeded first.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.GroupInvitationMessage;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetGroupInfoResponse;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;

public class GroupInvitationActivity extends BaseActivity implements View.OnClickListener {

    private GroupInvitationMessage entity;
    private TextView tv_group_name;
    private TextView tv_group_num;
    private TextView tv_content;
    private ImageView iv_logo;
    private Button btn_join;
    /**
     * Join state from the server. It stays 0 until the group info request succeeds, and a value of
     * 1 means the user is already a member.
     */
    private int isJoin;
    private GetGroupInfoResponse.ResultBean groupBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invitation);

        initView();
        initData();
    }

    private void initView() {
        tv_group_name = findViewById(R.id.tv_group_name);
        tv_group_num = findViewById(R.id.tv_group_num);
        tv_content = findViewById(R.id.tv_content);
        iv_logo = findViewById(R.id.iv_logo);
        btn_join = findViewById(R.id.btn_join);

        btn_join.setOnClickListener(this);
    }

    private void initData() {
        // The invitation arrives as a parcelable extra under the key "bean". setData reads it
        // immediately, so the extra has to be present when the screen opens.
        entity = getIntent().getParcelableExtra("bean");
        setData();
    }

    private void setData() {
        tv_group_name.setText(entity.getGroupName());
        tv_group_num.setText(entity.getGroupNum() + "人");
        tv_content.setText(entity.getInvatePeople() + "邀请你加入群聊");
        ImageLoaderManager.getInstance().displayImage(entity.getGroupImg(), iv_logo);
        getGroupInfo();
    }

    private void getGroupInfo() {
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getGroupInfo(entity.getGroupId());
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                GetGroupInfoResponse response = (GetGroupInfoResponse) result;
                // Only a non-null response with code 200 updates the state. Any other result
                // leaves groupBean null and the button in its default, unselected look.
                if (response != null && response.getCode() == 200) {
                    isJoin = response.getResult().getIsJoin();
                    groupBean = response.getResult();
                    if (isJoin == 1) {
                        btn_join
                                .setSelected(true);
                        btn_join.setText("进入群聊");
                    } else {
                        btn_join.setSelected(false);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                showMsg("获取群信息失败");
            }
        });
    }

    private void joinGroups() {
        // groupBean is still null if the info request has not finished or did not succeed, so a
        // tap in that state shows a message and closes the screen instead of joining.
        if (groupBean == null) {
            showMsg("获取群信息失败");
            finish();
            return;
        }
        // A member goes straight into the group conversation, named from the invitation, and the
        // screen closes. Anyone else is sent through joinGroup with the same group id.
        if (isJoin == 1) {
            RongIM.getInstance().startGroupChat(mContext, entity.getGroupId(), entity.getGroupName());
            finish();
        } else {
            joinGroup(entity.getGroupId(), new JoinGroupResult() {

                @Override
                public void onFail() {

                }

            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join:
                joinGroups();
                break;
        }
    }
}
