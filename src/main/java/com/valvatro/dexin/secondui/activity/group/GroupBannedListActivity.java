/*
 * Manages muting inside one group. A switch turns mute for the whole group on or off, and a list
 * shows muted members, each with a button to release them. onCreate reads the group id from the
 * Intent, queries the group's mute state, wires the list listeners and loads the muted-member
 * list. The switch gets its listener only after the state query succeeds with code 200, so setting
 * its first value sends no request. Each successful change posts a group notification through the
 * IM client. A release also removes the member's row from datas, the list that backs the adapter.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.message.GroupNotificationMessage;
import com.valvatro.dexin.secondui.bean.response.GetGagListResponse;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.MyRecyclerView;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GroupBanQueryOneResponse;
import com.valvatro.dexin.server.response.JoinGroupResponse;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.activity.UserDetailActivity;
import com.valvatro.dexin.ui.widget.switchbutton.SwitchButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

//群内禁言
public class GroupBannedListActivity extends BaseActivity {
    
    private SwitchButton sw_group_ban;
    private LinearLayout ll_ban_group;
    private MyRecyclerView rl_banned_list;
    private GroupBannendListAdapter groupBannendListAdapter;
    private String groupId;
    /**
     * Group mute state from the status query; it is used only to set the switch's first value.
     */
    private boolean isBan;
    /**
     * Operator's nickname from the "config" preferences (empty if unset), carried in the
     * notifications sent to the whole group.
     */
    private String currentUserName;
    /**
     * Set to true by a user toggle. Success resets it; after a failure, the switch revert fires
     * the listener once more, and that call is only swallowed and resets the flag.
     */
    private boolean isSetSilenting = false;
    /**
     * The adapter is built over this same list, so clearing, refilling and notifying it updates
     * the rows; adapter.remove also changes this list.
     */
    private List<GetGagListResponse.ResultBean> datas = new ArrayList<>();
    /**
     * Visible only while at least one member is muted.
     */
    private TextView tv_ban_tag;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_banned_list);
        initView();
        setTitle("群内禁言");
        groupId = getIntent().getStringExtra("groupId");
        currentUserName = getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginnickname", "");
        // attachListener relies on the adapter that initView created, so initView has to run
        // first.
        getGroupBanStatus();
        attachListener();
        getGroupBanList();
    }
    
    private void getGroupBanList() {
        // On code 200 the rows are replaced wholesale; on failure the old rows stay.
        AsyncTaskManager.getInstance(this).request(1114, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String result) throws HttpException {
                return action.getGagList(groupId);
            }
            
            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(GroupBannedListActivity.this);
                if (result != null) {
                    GetGagListResponse gagListResponse = (GetGagListResponse) result;
                    if (gagListResponse.getCode() == 200) {
                        datas.clear();
                        datas.addAll(gagListResponse.getResult());
                        groupBannendListAdapter.notifyDataSetChanged();
                        // An empty result hides the muted-members tag.
                        tv_ban_tag.setVisibility(datas.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }
            
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(GroupBannedListActivity.this);
            }
        });
    }
    
    private void attachListener() {
        groupBannendListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // convert registers only the release button for child clicks.
                if (view.getId() == R.id.btn_release) {
                    //解除禁言
                    releaseBanned(position);
                }
            }
        });
        
        groupBannendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the member's detail page, passing a Friend built from the row's id,
                // nickname and avatar, plus the group id.
                GetGagListResponse.ResultBean resultBean = (GetGagListResponse.ResultBean) adapter.getItem(position);
                if (resultBean == null)
                    return;
                Intent intent = new Intent(GroupBannedListActivity.this, UserDetailActivity.class);
                intent.putExtra("friend", new Friend(resultBean.getUser_id(), resultBean.getNickname(), Uri.parse(resultBean.getPortrait_uri())));
                intent.putExtra("group_id", groupId);
                startActivity(intent);
            }
        });
    }
    
    /**
     * The tapped member is captured and its current row is looked up to remove it after the server confirms.
     */
    private void releaseBanned(int position) {
        // A null item means the position no longer maps to a row, so nothing is sent.
        GetGagListResponse.ResultBean resultBean = groupBannendListAdapter.getItem(position);
        if (resultBean == null)
            return;
        AsyncTaskManager.getInstance(this).request(1113, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String result) throws HttpException {
                return action.cancelGroupSilent(new String[]{resultBean.getUser_id()}, groupId);
            }
            
            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(GroupBannedListActivity.this);
                if (result != null) {
                    JoinGroupResponse groupRes = (JoinGroupResponse) result;
                    if (groupRes.getCode() == 200) {
                        showMsg("解除禁言成功");
                        // Notification type "8" names the operator and the released member, and is
                        // sent only to that member.
                        GroupNotificationMessage message = new GroupNotificationMessage("8", getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginnickname", ""), resultBean.getNickname());
                        RongIM.getInstance().sendDirectionalMessage(Conversation.ConversationType.GROUP, groupId, message, new String[]{resultBean.getUser_id()}, null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                                // 消息本地数据库存储成功的回调
                            }
                            
                            @Override
                            public void onSuccess(Message message) {
                                // 消息通过网络发送成功的回调
                            }
                            
                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                // 消息发送失败的回调
                            }
                        });
                        // The row is found again by user id, because its position may have changed
                        // while the request ran. If it is already gone, nothing is removed;
                        // otherwise the first match is removed from datas and the display.
                        for (int i = 0; i < datas.size(); i++) {
                            if (TextUtils.equals(datas.get(i).getUser_id(), resultBean.getUser_id())) {
                                groupBannendListAdapter.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
            
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(GroupBannedListActivity.this);
                // A failed release leaves the row in the list.
                showMsg("解除禁言失败");
            }
        });
    }
    
    private void initView() {
        rl_banned_list = findViewById(R.id.rl_banned_list);
        sw_group_ban = findViewById(R.id.sw_group_ban);
        ll_ban_group = findViewById(R.id.ll_ban_group);
        rl_banned_list.setLayoutManager(new LinearLayoutManager(this));
        groupBannendListAdapter = new GroupBannendListAdapter(datas);
        // Sets the adapter on the RecyclerView and binds the two together.
        groupBannendListAdapter.bindToRecyclerView(rl_banned_list);
        tv_ban_tag = findViewById(R.id.tv_ban_tag);
    }
    
    private void getGroupBanStatus() {
        // Without a group id no status is fetched, so the switch never gets a listener and
        // toggling it sends nothing.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        AsyncTaskManager.getInstance(this).request(1111, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String result) throws HttpException {
                return action.groupBanQueryOne(groupId);
            }
            
            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GroupBanQueryOneResponse banQueryOneResponse = (GroupBanQueryOneResponse) result;
                    if (banQueryOneResponse.getCode() == 200) {
                        // The server reports 1 for a muted group; any other value counts as not
                        // muted.
                        isBan = (banQueryOneResponse.getResult().getIsBan() == 1);
                        // Set before the listener is attached, so this first value triggers no
                        // request.
                        sw_group_ban.setChecked(isBan);
                        sw_group_ban.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean is) {
                                // Example: the user turns the switch on and the request fails.
                                // setChecked(false) fires this listener with the flag still true,
                                // so the flag is only reset and no cancel is sent.
                                if (isSetSilenting) {
                                    isSetSilenting = false;
                                } else {
                                    isSetSilenting = true;
                                    LoadDialog.show(GroupBannedListActivity.this);
                                    setSilence(is);
                                }
                            }
                        });
                    }
                }
            }
            
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                
            }
        });
    }
    
    /**
     * isSet true adds mute for the whole group and false cancels it. Each path notifies the whole
     * group on success and puts the switch back on failure.
     */
    private void setSilence(boolean isSet) {
        if (isSet) {
            AsyncTaskManager.getInstance(GroupBannedListActivity.this).request(1112, new OnDataListener() {
                @Override
                public Object doInBackground(int requestCode, String result) throws HttpException {
                    return action.groupBanAdd(new String[]{groupId});
                }
                
                @Override
                public void onSuccess(int requestCode, Object result) {
                    // A null result or a non-200 code counts as failure; the switch goes back to
                    // off, and the flag swallows that revert.
                    if (result == null || ((JoinGroupResponse) result).getCode() != 200) {
                        LoadDialog.dismiss(GroupBannedListActivity.this);
                        showMsg("设置禁言失败");
                        sw_group_ban.setChecked(false);
                        return;
                    }
                    if (result != null) {
                        JoinGroupResponse groupRes = (JoinGroupResponse) result;
                        if (groupRes.getCode() == 200) {
                            LoadDialog.dismiss(GroupBannedListActivity.this);
                            showMsg("设置禁言成功");
                            // Clears the guard so that the next user toggle sends a request.
                            isSetSilenting = false;
                            // Type "9" with the operator's nickname announces the mute to the
                            // whole group through an ordinary send.
                            GroupNotificationMessage message = new GroupNotificationMessage("9", currentUserName);
                            RongIM.getInstance().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP, message), "GroupNotificationMessage", null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {
                                    // 消息本地数据库存储成功的回调
                                }
                                
                                @Override
                                public void onSuccess(Message message) {
                                    // 消息通过网络发送成功的回调
                                }
                                
                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    // 消息发送失败的回调
                                }
                            });
                        }
                    }
                }
                
                @Override
                public void onFailure(int requestCode, int state, Object result) {
                    LoadDialog.dismiss(GroupBannedListActivity.this);
                    showMsg("设置禁言失败");
                    sw_group_ban.setChecked(false);
                }
            });
        } else {
            // The cancel path mirrors the add path: a failure puts the switch back on, and success
            // sends type "10".
            AsyncTaskManager.getInstance(GroupBannedListActivity.this).request(1113, new OnDataListener() {
                @Override
                public Object doInBackground(int requestCode, String result) throws HttpException {
                    return action.groupBanCancel(new String[]{groupId});
                }
                
                @Override
                public void onSuccess(int requestCode, Object result) {
                    if (result == null || ((JoinGroupResponse) result).getCode() != 200) {
                        LoadDialog.dismiss(GroupBannedListActivity.this);
                        showMsg("取消禁言失败");
                        // A failed cancel puts the switch back on; the flag swallows that revert.
                        sw_group_ban.setChecked(true);
                        return;
                    }
                    if (result != null) {
                        JoinGroupResponse groupRes = (JoinGroupResponse) result;
                        if (groupRes.getCode() == 200) {
                            LoadDialog.dismiss(GroupBannedListActivity.this);
                            showMsg("取消禁言成功");
                            // Clears the guard so that the next user toggle sends a request.
                            isSetSilenting = false;
                            GroupNotificationMessage message = new GroupNotificationMessage("10", currentUserName);
                            RongIM.getInstance().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP, message), "GroupNotificationMessage", null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {
                                    // 消息本地数据库存储成功的回调
                                }
                                
                                @Override
                                public void onSuccess(Message message) {
                                    // 消息通过网络发送成功的回调
                                }
                                
                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    // 消息发送失败的回调
                                }
                            });
                        }
                    }
                }
                
                @Override
                public void onFailure(int requestCode, int state, Object result) {
                    LoadDialog.dismiss(GroupBannedListActivity.this);
                    showMsg("取消禁言失败");
                    sw_group_ban.setChecked(true);
                }
            });
        }
    }
    
    /**
     * Binds each muted member's avatar, nickname and time left, and registers the release button
     * for child clicks.
     */
    static class GroupBannendListAdapter extends BaseQuickAdapter<GetGagListResponse.ResultBean, BaseViewHolder> {
        public GroupBannendListAdapter(List<GetGagListResponse.ResultBean> data) {
            super(R.layout.item_banned_list_layout, data);
        }
        
        @Override
        protected void convert(BaseViewHolder helper, GetGagListResponse.ResultBean item) {
            ImageLoaderManager.getInstance().displayAvatar(item.getPortrait_uri(), (ImageView) helper.getView(R.id.iv_head));
            // getTime is treated as epoch seconds, and the minutes left are (time - now in
            // seconds) / 60 with integer division. Example: an end time 3599 s ahead gives 59,
            // which is passed to DateUtil.getBannedDes.
            helper.setText(R.id.tv_group_detail_name, item.getNickname())
                  .setText(R.id.tv_group_person_number, String.format("约%s解禁", DateUtil.getBannedDes((int) ((item.getTime() - System.currentTimeMillis() / 1000) / 60))));
            helper.addOnClickListener(R.id.btn_release);
        }
    }
}
