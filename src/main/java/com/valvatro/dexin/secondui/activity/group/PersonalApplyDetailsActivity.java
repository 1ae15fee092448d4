/*
 * Shows one invitation to join a group as a single entry: the inviter's name and portrait, the
 * first member's message, and a confirm button whose state follows the inviter's status. onCreate
 * builds the views before initData, because initData starts request 66 at once and its reply
 * writes into those views through setData. That reply is kept in entity, and pressing confirm
 * starts request 67, which submits only the first member's id, count and is_alone. A 200 reply
 * posts EventMsg(27), toasts, sends a type "5" group notification naming the inviter, and closes
 * once it is sent; code 2013 shows a group-full toast instead.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.GroupNotificationMessage;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.http.bean.response.AddAuditResp;
import com.valvatro.dexin.secondui.http.bean.response.InviteDesResp;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请加入群聊详情
 */
public class PersonalApplyDetailsActivity extends BaseActivity {
    private AppCompatImageView mHead;
    private AppCompatTextView tv_name;
    private AppCompatTextView tv_message;
    private AppCompatButton mAffirmBtn;
    private AppCompatButton mAlreadyAffirmBtn;
    /**
     * Invitation details from the last successful request 66; request 67 and its success handler
     * both read it, so confirming relies on that reply having arrived.
     */
    private InviteDesResp.ResultBean entity;
    private String inviteUserId;
    private String count;
    private String groupId;
    /**
     * Starts from the intent (default 1), but setData overwrites it with the inviter's status from
     * the server.
     */
    private int status;
    private List<String> groups;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_apply_details);
        setTitle("邀请详情");
        // Views must exist before initData runs, since it starts the request whose reply fills
        // them.
        initView();
        initData();
    }
    private void initData() {
        inviteUserId = getIntent().getStringExtra("inviteUserId");
        count = getIntent().getStringExtra("count");
        groupId = getIntent().getStringExtra("groupId");
        status = getIntent().getIntExtra("status",1);

        request(66);

    }
    private void setData(InviteDesResp.ResultBean entity) {
        tv_name.setText(entity.getInviteUser().getNickname());
        // An empty member list leaves the message blank.
        if (!entity.getInviteMemder().isEmpty()) {
            tv_message.setText(entity.getInviteMemder().get(0).getMessage());
        }
        ImageLoaderManager.getInstance().displayImage(entity.getInviteUser().getPortrait_uri(),mHead);
        status = entity.getInviteUser().getStatus();
        // Status 1 offers confirm, 2 shows already-confirmed, and any other value shows that same
        // button relabelled as expired.
        if(status ==1){
            mAffirmBtn.setVisibility(View.VISIBLE);
            mAlreadyAffirmBtn.setVisibility(View.GONE);
        }else if(status ==2){
            mAffirmBtn.setVisibility(View.GONE);
            mAlreadyAffirmBtn.setVisibility(View.VISIBLE);
        }else{
            mAffirmBtn.setVisibility(View.GONE);
            mAlreadyAffirmBtn.setVisibility(View.VISIBLE);
            mAlreadyAffirmBtn.setText("已过期");
        }
    }
    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_message = findViewById(R.id.tv_message);
        mHead = findViewById(R.id.iv_head);
        mAffirmBtn = findViewById(R.id.btn_affirm);
        mAlreadyAffirmBtn = findViewById(R.id.btn_already_affirm);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case 66:
                return action.getInviteDes(inviteUserId, count, groupId);
            case 67:
                // Only the first invited member is submitted: its id wrapped as a one-element list
                // and its count turned into a string; an empty member list throws here.
                return action.addAudit(groupId, Collections.singletonList(entity.getInviteMemder().get(0).getId()), String.valueOf(entity.getInviteMemder().get(0).getCount()), entity.getInviteMemder().get(0).getIs_alone());
        }
        return super.doInBackground(requestCode, id);
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        if (result != null) {
            switch (requestCode) {
                case 66:
                    InviteDesResp inviteDesResp = (InviteDesResp) result;
                    if (inviteDesResp.getCode() == 200) {
                        entity = inviteDesResp.getResult();
                        setData(entity);
                    }
                    break;
                case 67:
                    AddAuditResp addAuditResp = (AddAuditResp) result;
                    if (addAuditResp.getCode() == 200) {
                        // Posted before the notification is sent, so it goes out even if sending
                        // later fails.
                        EventBus.getDefault().post(new EventMsg(27));
                        NToast.shortToast(this,"确认成功..");
                        GroupNotificationMessage mGroupNotificationMessage = new GroupNotificationMessage("5", entity.getInviteUser().getNickname());
                        final Message message = Message.obtain(groupId, Conversation.ConversationType.GROUP, mGroupNotificationMessage);

                        // finish runs only after a successful send; on an error the page stays
                        // open although the audit already succeeded.
                        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {
                                finish();
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                            }

                        });
                    }else if(addAuditResp.getCode() == 2013){
                        // Code 2013 is treated as a full group; the page stays open.
                        NToast.shortToast(this,"该群聊人数已满..");
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Every failed request shows the same generic error toast.
        ToastHelper.showToast("请求发生错误", this);
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_affirm:
                request(67);
                break;
        }
    }

}
