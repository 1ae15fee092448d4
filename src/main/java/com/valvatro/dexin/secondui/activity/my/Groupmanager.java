/*
 * Shows a group's pending member-join audits in a pull-to-refresh list and lets a manager open,
 * delete or reload them, and turn group management on or off with a switch. onCreate reads the
 * group id, conversation id, switch state and saved nickname, then builds the list, attaches
 * listeners and starts the first load. Each server call goes through AsyncTaskManager with its own
 * request code (1 toggle, 2 load, 3 delete). Each success handler checks that code and a 200
 * response before touching the UI. A successful toggle posts EventMsg 30 and sends a group
 * notification through RongIM, and an EventMsg 27 from elsewhere triggers a reload.
 */
package com.valvatro.dexin.secondui.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.message.GroupNotificationMessage;
import com.valvatro.dexin.secondui.activity.group.GroupBannedListActivity;
import com.valvatro.dexin.secondui.activity.group.InviteDetailsActivity;
import com.valvatro.dexin.secondui.activity.group.PersonalApplyDetailsActivity;
import com.valvatro.dexin.secondui.adapter.GroupManagerAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.http.bean.response.AddAuditResp;
import com.valvatro.dexin.secondui.http.bean.response.IsOpenResp;
import com.valvatro.dexin.secondui.http.bean.response.MemberAuditResp;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.DialogWithYesOrNoUtils;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.widget.switchbutton.SwitchButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Groupmanager extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    public static final int OPEN_GROUP_MANGER = 0x666;
    private SwitchButton mSwGroupManage;
    private RecyclerView recyclerview;
    /**
     * Never reassigned in this class, so the checks on it always pass and the refresh indicator is
     * stopped wherever they appear.
     */
    private boolean mIsLoadMore = true;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Starts empty and is handed to the adapter in initView; later loads go through setNewData
     * with the server list.
     */
    private ArrayList<MemberAuditResp.ResultBean> data;
    /**
     * Group id sent with every server request and passed to each detail and banned-list screen.
     */
    private String groupId;
    /**
     * Reused by intentActivity for every launch, so it holds the last detail intent built.
     */
    private Intent intent;
    private GroupManagerAdapter adapter;
    /**
     * Conversation id that the group notifications are sent to.
     */
    private String targetId;
    /**
     * Saved login nickname, or an empty string when none is stored; it goes into each group
     * notification.
     */
    private String currentUserName;
    /**
     * Management state from the launching intent: 1 means on, and any other value (0 when the
     * extra is missing) means off.
     */
    private int _isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmanager);
        // Switched on through the base class flag; refreshComplete is this screen's @Subscribe
        // handler for EventMsg.
        setOpenEventBus(true);
        setTitle("群管理");
        // Order matters: initView reads _isOpen and hands data to the adapter, and attachListener
        // needs the adapter and refresh layout for the first load.
        initData();
        initView();
        attachListener();
    }

    private void initData() {
        // Reads the nickname from the private "config" preferences file; a missing key yields an
        // empty string.
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        currentUserName = sp.getString("loginnickname", "");
        Intent _intent = getIntent();
        groupId = _intent.getStringExtra("GroupId");
        targetId = _intent.getStringExtra("TargetId");
        _isOpen = _intent.getIntExtra("isOpen", 0);
        data = new ArrayList<>();
    }

    private void initView() {
        mSwGroupManage = findViewById(R.id.sw_group_manage);
        recyclerview = findViewById(R.id.recyclerview);
        //整体布局 下拉刷新
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // The switch state is set here, before attachListener adds its change listener, so this
        // initial setChecked sends no toggle request.
        if (_isOpen == 1) {
            mSwGroupManage.setChecked(true);
        } else {
            mSwGroupManage.setChecked(false);
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupManagerAdapter(data);
        adapter.bindToRecyclerView(recyclerview);
        adapter.openLoadAnimation();
        // Turns off load-more when the first page does not fill the screen; no load-more listener
        // is set in this class.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberAuditResp.ResultBean item = (MemberAuditResp.ResultBean) adapter.getItem(position);
                intentActivity(item);
            }
        });
        // Only the btn_status child click is handled, and it opens the same detail screen as a row
        // tap.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final MemberAuditResp.ResultBean item = (MemberAuditResp.ResultBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_status:
                        intentActivity(item);
                        break;
                }
            }
        });
        // A long press asks for confirmation and deletes only on the positive answer. The position
        // is captured so the row can be removed once the server confirms.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                final MemberAuditResp.ResultBean item = (MemberAuditResp.ResultBean) adapter.getItem(position);
                DialogWithYesOrNoUtils.getInstance().showDialog(Groupmanager.this, "确认删除群用户申请？", new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent() {
                        delRequest(item, position);
                    }

                    @Override
                    public void executeEditEvent(String editText) {
                    }

                    @Override
                    public void updatePassword(String oldPassword, String newPassword) {

                    }
                });
                // Returning true consumes the long press after the delete dialog is shown.
                return true;
            }
        });


    }

    private void attachListener() {
        mRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown by hand because onRefresh is called directly below, and a direct
        // call does not animate the layout the way a pull gesture does.
        mRefreshLayout.setRefreshing(true);
        // Sends one toggle request for each change to the switch after this point.
        mSwGroupManage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ManageRequest(isChecked);
            }
        });
        // Initial load of the audit list.
        onRefresh();
        findViewById(R.id.ll_banned).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Groupmanager.this, GroupBannedListActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
            }
        });

    }

    /**
     * Chooses the detail screen by is_alone: 1 opens PersonalApplyDetailsActivity, and any other
     * value opens InviteDetailsActivity, which also gets is_alone and is_exceed. Both screens get
     * count as a string, so a count of 4 is sent as "4".
     */
    public void intentActivity(MemberAuditResp.ResultBean item) {
        if (item.getIs_alone() == 1) {
            intent = new Intent(this, PersonalApplyDetailsActivity.class);
            intent.putExtra("inviteUserId", item.getInvite_user_id());
            intent.putExtra("count", String.valueOf(item.getCount()));
            intent.putExtra("status", item.getStatus());
            intent.putExtra("groupId", groupId);
        } else {
            intent = new Intent(this, InviteDetailsActivity.class);
            intent.putExtra("inviteUserId", item.getInvite_user_id());
            intent.putExtra("count", String.valueOf(item.getCount()));
            intent.putExtra("status", item.getStatus());
            intent.putExtra("groupId", groupId);
            intent.putExtra("is_alone", item.getIs_alone());
            intent.putExtra("is_exceed", item.getIs_exceed());
        }
        startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // Request code 2 ties this call to the check in onSuccess; the background step fetches the
        // audit list for groupId.
        AsyncTaskManager.getInstance(Groupmanager.this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(Groupmanager.this).getMemberAudit(groupId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (requestCode == 2 && result != null) {
                    MemberAuditResp auditResp = (MemberAuditResp) result;
                    if (auditResp.getCode() == 200) {
                        // Replaces the whole list with the server result. A response with a code
                        // other than 200 leaves both the list and the indicator as they were.
                        adapter.setNewData(auditResp.getResult());
                        if (mIsLoadMore) {
                            mRefreshLayout.setRefreshing(false);

                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                ToastHelper.showToast("请求发生错误", Groupmanager.this);
                if (mIsLoadMore) {
                    mRefreshLayout.setRefreshing(false);

                }
            }
        });

    }

    /**
     * Runs on the main thread; only EventMsg code 27 reloads the list, and every other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshComplete(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case 27:
                onRefresh();
                break;
            default:
                break;
        }
    }

    //群管理删除
    private void delRequest(final MemberAuditResp.ResultBean data, final int position) {
        // The loading dialog is dismissed in both onSuccess and onFailure.
        LoadDialog.show(Groupmanager.this);
        AsyncTaskManager.getInstance(Groupmanager.this).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // The audit is identified by group, inviting user and count, with count sent as a
                // string (7 becomes "7").
                return new SealAction(Groupmanager.this).delAudit(groupId, data.getInvite_user_id(), data.getCount() + "");
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(Groupmanager.this);
                if (requestCode == 3 && result != null) {
                    AddAuditResp mDelResp = (AddAuditResp) result;
                    switch (mDelResp.getCode()) {
                        case 200:
                            // Removes only the row at the long-pressed position, without a reload;
                            // other codes leave the list untouched.
                            adapter.remove(position);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(Groupmanager.this);
                ToastHelper.showToast("请求发生错误", Groupmanager.this);
            }
        });

    }

    /**
     * Sends the new switch state as "1" for on or "0" for off under request code 1.
     */
    private void ManageRequest(final boolean isOpen) {
        LoadDialog.show(Groupmanager.this);
        AsyncTaskManager.getInstance(Groupmanager.this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(Groupmanager.this).getIsOpen(groupId, String.valueOf(isOpen ? 1 : 0));
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(Groupmanager.this);
                if (requestCode == 1 && result != null) {
                    IsOpenResp isOpenResp = (IsOpenResp) result;
                    switch (isOpenResp.getCode()) {
                        case 200:
                            // Posted on every 200 response, before the notification is sent, so
                            // other EventBus subscribers learn that the management state changed.
                            EventBus.getDefault().post(new EventMsg(30));
                            if (isOpen) {
                                showMsg("开启群管理");
                                // The notification carries the current nickname and a type string
                                // that differs between on ("12") and off ("11"). It is sent to the
                                // group conversation targetId.
                                GroupNotificationMessage mGroupNotificationMessage = new GroupNotificationMessage("12", currentUserName);
                                Message contentMessage = Message.obtain(targetId, Conversation.ConversationType.GROUP, mGroupNotificationMessage);
                                // All send callbacks are empty, so the result of sending the
                                // notification is not reported.
                                RongIM.getInstance().sendMessage(contentMessage, "GroupNotificationMessage", null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {

                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                            } else {
                                showMsg("关闭群管理");
                                GroupNotificationMessage mGroupNotificationMessage = new GroupNotificationMessage("11", currentUserName);
                                Message contentMessage = Message.obtain(targetId, Conversation.ConversationType.GROUP, mGroupNotificationMessage);
                                RongIM.getInstance().sendMessage(contentMessage, "GroupNotificationMessage", null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {

                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(Groupmanager.this);
                ToastHelper.showToast("请求发生错误", Groupmanager.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // -1 is Activity.RESULT_OK; because finish is overridden, every exit path, back included,
        // returns that result to the caller.
        setResult(-1);
        super.finish();
    }
}
