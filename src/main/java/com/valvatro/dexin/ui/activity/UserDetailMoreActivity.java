/*
 * Reads the friend, group id, remark and relation flags from the intent, shows only the rows that
 * apply, and routes every row tap through onClick. Network actions use the numbered request codes.
 * Blacklisting and deleting ask first through confirm, while removing from the black list starts
 * at once. All three run in doInBackground and end in onSuccess, which calls done on code 200. The
 * remark and mute rows open other screens, and only the remark screen's result comes back, through
 * onActivityResult.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.activity.group.BannedSettingActivity;
import com.valvatro.dexin.secondui.activity.group.SetFriendRemarkActivity;
import com.valvatro.dexin.secondui.activity.my.ReportActivity;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.AddToBlackListResponse;
import com.valvatro.dexin.server.response.DeleteFriendResponse;
import com.valvatro.dexin.server.response.RemoveFromBlackListResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.server.widget.DialogWithYesOrNoUtils;

/**
 * More actions for a user's profile: remark (friends only), black list (leaving it when the
 * "status" is 31 or 32, blacklisted), delete friend (friends only), report, and the mute setting
 * when opened from a group the current user created. Deleting or a black list change returns
 * RESULT_OK so the profile closes; a new remark returns 301 with "displayName".
 */
public class UserDetailMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes 1 to 3 name server calls for the inherited request flow. SET_REMARK is a
     * startActivityForResult code, and DISPLAY_NAME_CHANGED is a result code returned to the
     * caller.
     */
    private static final int ADD_TO_BLACK_LIST = 1;
    private static final int DELETE_FRIEND = 2;
    private static final int REMOVE_FROM_BLACK_LIST = 3;
    private static final int SET_REMARK = 300;
    private static final int DISPLAY_NAME_CHANGED = 301;

    /**
     * Every action reads the user id from it, so the intent must carry "friend".
     */
    private Friend mFriend;
    private String groupId;
    private String displayName;
    /**
     * Decided once, from "status". It is never refreshed because every successful change closes
     * the screen.
     */
    private boolean blackListed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail_more);
        setTitle("更多");
        mFriend = getIntent().getParcelableExtra("friend");
        groupId = getIntent().getStringExtra("group_id");
        displayName = getIntent().getStringExtra("displayName");
        boolean isFriendship = getIntent().getBooleanExtra("is_friendship", false);
        int status = getIntent().getIntExtra("status", 0);
        // Example: a status of 31 or 32 sets this and the row reads as remove. A missing status
        // gives 0, which leaves it false.
        blackListed = status == 31 || status == 32;
        if (blackListed) {
            ((TextView) findViewById(R.id.tv_black_list)).setText(R.string.remove_black_list);
        }

        View remark = findViewById(R.id.ll_set_remark);
        View delete = findViewById(R.id.ll_delete_friend);
        View banned = findViewById(R.id.ll_banned);
        remark.setVisibility(isFriendship ? View.VISIBLE : View.GONE);
        delete.setVisibility(isFriendship ? View.VISIBLE : View.GONE);
        // The mute row depends on the group check, not on friendship.
        banned.setVisibility(isGroupCreator() ? View.VISIBLE : View.GONE);
        remark.setOnClickListener(this);
        delete.setOnClickListener(this);
        banned.setOnClickListener(this);
        findViewById(R.id.ll_add_black_list).setOnClickListener(this);
        findViewById(R.id.ll_report).setOnClickListener(this);
    }

    /**
     * Muting is offered only when the profile was opened from a group whose stored creator is the
     * current user.
     */
    private boolean isGroupCreator() {
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        // Uses the locally stored group entity. An unknown group means the user is not its
        // creator.
        SecondGroupEntity group = SecondUserInfoManger.getInstance().getGroupEntityByID(groupId);
        String userId = getSharedPreferences("config", MODE_PRIVATE).getString("userid", "");
        return group != null && userId.equals(group.getCreatorId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_set_remark:
                // The current remark is passed along to the remark screen. Its answer comes back
                // to onActivityResult under SET_REMARK.
                Intent intent = new Intent(this, SetFriendRemarkActivity.class);
                intent.putExtra("friendId", mFriend.getUserId());
                intent.putExtra("displayName", displayName);
                startActivityForResult(intent, SET_REMARK);
                break;
            case R.id.ll_add_black_list:
                // Removing from the black list needs no confirmation, unlike adding.
                if (blackListed) {
                    LoadDialog.show(mContext);
                    request(REMOVE_FROM_BLACK_LIST);
                } else {
                    confirm("加入黑名单后，你将不再收到对方的消息", ADD_TO_BLACK_LIST);
                }
                break;
            case R.id.ll_delete_friend:
                confirm("确定删除该好友吗？", DELETE_FRIEND);
                break;
            case R.id.ll_report:
                ReportActivity.user(this, mFriend.getUserId());
                break;
            case R.id.ll_banned:
                Intent banned = new Intent(this, BannedSettingActivity.class);
                // The mute screen starts without a request code, so nothing returns from it here.
                banned.putExtra("friend", mFriend);
                banned.putExtra("groupId", groupId);
                startActivity(banned);
                break;
        }
    }

    /**
     * The request starts only when the dialog's confirm callback runs. The other two callbacks are
     * left empty for this plain yes-or-no dialog.
     */
    private void confirm(String message, final int requestCode) {
        DialogWithYesOrNoUtils.getInstance().showDialog(mContext, message, new DialogWithYesOrNoUtils.DialogCallBack() {
            @Override
            public void executeEvent() {
                // Shown before the request. onSuccess and onFailure both dismiss it.
                LoadDialog.show(mContext);
                request(requestCode);
            }

            @Override
            public void executeEditEvent(String editText) {
            }

            @Override
            public void updatePassword(String oldPassword, String newPassword) {
            }
        });
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case ADD_TO_BLACK_LIST:
                // All three calls act on the same user id, taken from mFriend.
                return action.addToBlackList(mFriend.getUserId());
            case DELETE_FRIEND:
                return action.deleteFriend(mFriend.getUserId());
            case REMOVE_FROM_BLACK_LIST:
                return action.removeFromBlackList(mFriend.getUserId());
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Dismissed before the null check, so a null result still closes the dialog but shows no
        // message.
        LoadDialog.dismiss(mContext);
        if (result == null) {
            return;
        }
        switch (requestCode) {
            case ADD_TO_BLACK_LIST:
                // Only code 200 counts as success. Any other code shows a failure toast and keeps
                // the screen open.
                if (((AddToBlackListResponse) result).getCode() == 200) {
                    NToast.shortToast(mContext, "已加入黑名单");
                    done();
                } else {
                    NToast.shortToast(mContext, "加入黑名单失败");
                }
                break;
            case REMOVE_FROM_BLACK_LIST:
                if (((RemoveFromBlackListResponse) result).getCode() == 200) {
                    NToast.shortToast(mContext, "已移出黑名单");
                    done();
                } else {
                    NToast.shortToast(mContext, "移出黑名单失败");
                }
                break;
            case DELETE_FRIEND:
                if (((DeleteFriendResponse) result).getCode() == 200) {
                    NToast.shortToast(mContext, "已删除好友");
                    done();
                } else {
                    NToast.shortToast(mContext, "删除好友失败");
                }
                break;
        }
    }

    /** Tells the friend lists to reload and closes this screen and the profile behind it. */
    private void done() {
        // The "update_friend" broadcast tells the friend lists to reload.
        BroadcastManager.getInstance(mContext).sendBroadcast("update_friend");
        // RESULT_OK is what tells the profile screen to close as well.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The dialog is closed here, and the base class then handles the failure.
        LoadDialog.dismiss(mContext);
        super.onFailure(requestCode, state, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed remark with data is passed on. A cancelled remark screen leaves this
        // screen open.
        if (requestCode == SET_REMARK && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            intent.putExtra("displayName", data.getStringExtra("displayName"));
            // Result code 301 carries the new "displayName" back to the profile, and this screen
            // closes so the profile can show it.
            setResult(DISPLAY_NAME_CHANGED, intent);
            finish();
        }
    }
}
