/*
 * Shows one user's invitation of several friends into a group: the inviter's portrait and name,
 * how many friends were invited, their quoted nicknames, and their avatars in a four-column grid,
 * with a button to confirm. onCreate reads the intent extras, builds the views, then starts
 * request 66, whose reply fills the screen in onSuccess and collects the member ids and flags. The
 * confirm button starts request 67 with those values. A 200 reply posts EventMsg(27), then either
 * closes at once or first sends a group notification that names the invited members.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvatro.dexin.R;
import com.valvatro.dexin.message.GroupNotificationMessage;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.http.bean.response.AddAuditResp;
import com.valvatro.dexin.secondui.http.bean.response.InviteDesResp;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请详情
 */
public class InviteDetailsActivity extends BaseActivity {

    private AppCompatImageView mInviteHead;
    private AppCompatTextView mInviteName;
    private AppCompatTextView mInviteNum;
    private AppCompatTextView mInvited;
    private AppCompatButton mAffirmBtn;
    private AppCompatButton mAlreadyAffirmBtn;
    private RecyclerView recyclerview;

    private InviteDetailsAdapter adapter;
    private List<InviteDesResp.ResultBean.InviteMemderBean> data;
    private String inviteUserId;
    /**
     * Passed through unchanged, as a string, to both requests.
     */
    private String count;
    private String groupId;
    /**
     * Ids of the invited members, appended by request 66 and submitted by request 67.
     */
    private List<String> groups;
    /**
     * Start from the intent (default 0) and are replaced by the first member's values after
     * request 66; on a confirmed audit they choose between closing at once and notifying the group
     * first.
     */
    private int is_exceed;
    private int is_alone;
    private InviteDesResp.ResultBean.InviteUserBean mInviteUserBean;
    /**
     * Quoted, comma-separated nicknames built by request 66 and reused as the notification text
     * after request 67, so request 67 relies on request 66 having succeeded.
     */
    private StringBuilder stringBuilder;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_details);
        setTitle("邀请详情");
        // initData must run first because initView builds the adapter over the data list that
        // initData creates; request 66 then loads the invitation.
        initData();
        initView();
        request(66);
    }

    private void initData() {
        inviteUserId = getIntent().getStringExtra("inviteUserId");
        count = getIntent().getStringExtra("count");
        groupId = getIntent().getStringExtra("groupId");
        status = getIntent().getIntExtra("status",1);
        is_alone = getIntent().getIntExtra("is_alone",0);
        is_exceed = getIntent().getIntExtra("is_exceed",0);
        data = new ArrayList<>();
        groups = new ArrayList<>();
    }

    private void initView() {

        mInviteHead = findViewById(R.id.iv_invite_head);
        mInviteName = findViewById(R.id.tv_invite_name);
        mInviteNum = findViewById(R.id.tv_invite_num);
        mInvited = findViewById(R.id.tv_invited);
        mAffirmBtn = findViewById(R.id.btn_affirm);
        mAlreadyAffirmBtn = findViewById(R.id.btn_already_affirm);
        recyclerview = findViewById(R.id.recyclerview);
        // Four invited members per row.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new InviteDetailsAdapter(data);
        adapter.bindToRecyclerView(recyclerview);
        adapter.openLoadAnimation();
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case 66:
                return action.getInviteDes(inviteUserId, count,groupId);
            case 67:
                // groups, is_exceed and is_alone hold whatever the last request 66 reply set, or
                // the intent values for the flags if no reply has arrived.
                return action.addAudit(groupId, groups, count, is_exceed, is_alone,inviteUserId);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result, or any reply code other than 200, leaves the screen unchanged.
        if (result != null) {
            switch (requestCode) {
                case 66:
                    InviteDesResp inviteDesResp = (InviteDesResp) result;
                    if (inviteDesResp.getCode() == 200) {
                        mInviteUserBean = inviteDesResp.getResult().getInviteUser();
                        // data now points at the response list rather than the list the adapter
                        // was built over; the adapter gets the response list through setNewData
                        // below.
                        data = inviteDesResp.getResult().getInviteMemder();
                        Glide.with(mContext).load(mInviteUserBean.getPortrait_uri()).into(mInviteHead);
                        mInviteName.setText(mInviteUserBean.getNickname());
                        mInviteNum.setText("邀请" + data.size() + "位朋友加入群聊");
                        // Only the first invited member is read for is_exceed and is_alone; an
                        // empty member list keeps the values from the intent.
                        if (!data.isEmpty()) {
                            is_exceed = inviteDesResp.getResult().getInviteMemder().get(0).getIs_exceed();
                            is_alone =  inviteDesResp.getResult().getInviteMemder().get(0).getIs_alone();
                        }
                        // Example: members named A and B add their two ids to groups and build the
                        // text "A","B", with no comma after the last name.
                        stringBuilder = new StringBuilder();
                        for (int i = 0; i < data.size(); i++) {
                            groups.add(data.get(i).getId());
                            if (i == data.size() - 1) {
                                stringBuilder.append( "\"" + data.get(i).getNickname() + "\"");
                            } else {
                                stringBuilder.append( "\"" +  data.get(i).getNickname()+"\"" + ",");
                            }
                        }
                        // Status 1 shows the confirm button; any other status shows the
                        // already-confirmed button instead.
                        if(mInviteUserBean.getStatus()==1){
                            mAffirmBtn.setVisibility(View.VISIBLE);
                            mAlreadyAffirmBtn.setVisibility(View.GONE);
                        }else{
                            mAffirmBtn.setVisibility(View.GONE);
                            mAlreadyAffirmBtn.setVisibility(View.VISIBLE);
                        }
                        mInvited.setText(stringBuilder.toString());
                        adapter.setNewData(inviteDesResp.getResult().getInviteMemder());
                    }
                    break;
                case 67:
                    AddAuditResp addAuditResp = (AddAuditResp) result;
                    if (addAuditResp.getCode() == 200) {
                        // Exceeding while not alone only toasts and closes; every other
                        // combination also sends a group notification before closing.
                        if (is_exceed == 1 && is_alone == 0) {
                            EventBus.getDefault().post(new EventMsg(27));
                            NToast.shortToast(this,"确认成功..");
                            finish();
                        } else {
                            //刷新界面,退出页面
                            EventBus.getDefault().post(new EventMsg(27));
                            // Type "1" notification carrying the inviter's nickname and the quoted
                            // member list from request 66.
                            GroupNotificationMessage mGroupNotificationMessage = new GroupNotificationMessage("1", mInviteUserBean.getNickname(), stringBuilder.toString());
                            final Message message = Message.obtain(groupId, Conversation.ConversationType.GROUP, mGroupNotificationMessage);

                            // The page closes only after the message is sent; on a send error
                            // nothing happens and the page stays open.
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

                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Every failed request, whatever its code, shows the same generic error toast.
        ToastHelper.showToast("请求发生错误", this);
    }

    /**
     * Only the confirm button's id starts request 67; other view ids are ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_affirm:
                request(67);

                break;
        }
    }
}
