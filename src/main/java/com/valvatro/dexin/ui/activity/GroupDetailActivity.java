/*
 * Shows and edits one group's settings through numbered requests. Each code passed to request() is
 * answered off the UI thread by doInBackground, which picks the matching action call, and the
 * answer returns to onSuccess or onFailure, which update the views. Edits made in other screens
 * come back through onActivityResult. It stores the new value in newName, newNickname or newNotice
 * before asking the server, and the view shows that value only once the server answers 200.
 * isCreator, derived from the loaded group info, decides which rows respond and whether leaving
 * quits or dismisses.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.secondui.activity.group.GroupDataActivity;
import com.valvatro.dexin.secondui.activity.group.SetGroupMessageActivity;
import com.valvatro.dexin.secondui.activity.group.SetGroupNoticeActivity;
import com.valvatro.dexin.secondui.activity.my.Groupmanager;
import com.valvatro.dexin.secondui.activity.my.ReportActivity;
import com.valvatro.dexin.secondui.activity.second.SettingIMBackgroundActivity;
import com.valvatro.dexin.secondui.bean.response.GetSaveGroupResponse;
import com.valvatro.dexin.secondui.bean.response.SaveGroupResponse;
import com.valvatro.dexin.secondui.bean.response.SetBulletionResponse;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.DismissGroupResponse;
import com.valvatro.dexin.server.response.GetGroupInfoResponse;
import com.valvatro.dexin.server.response.QuitGroupResponse;
import com.valvatro.dexin.server.response.SetGroupDisplayNameResponse;
import com.valvatro.dexin.server.response.SetGroupNameResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.DialogWithYesOrNoUtils;
import com.valvatro.dexin.server.widget.LoadDialog;

/**
 * Settings of a group chat ("TargetId" is the group id): name, members count, my nickname in the
 * group, notice, group data, chat background, saving the group to the contact list, report, and leaving.
 * The creator may also rename the group, edit the notice, manage it, and dismisses it instead of
 * quitting. Leaving returns RESULT_OK with "quit" set; a changed background, RESULT_OK alone.
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes routed through request(), doInBackground and onSuccess/onFailure; each case in those
     * methods is keyed by one of them.
     */
    private static final int GET_GROUP_INFO = 1;
    private static final int GET_SAVE_GROUP = 2;
    private static final int SAVE_GROUP = 3;
    private static final int SET_GROUP_NAME = 4;
    private static final int SET_DISPLAY_NAME = 5;
    private static final int SET_NOTICE = 6;
    private static final int QUIT_GROUP = 7;
    private static final int DISMISS_GROUP = 8;

    /**
     * Codes for startActivityForResult, read back in onActivityResult; their range, 10 to 14, does
     * not overlap the request codes above.
     */
    private static final int EDIT_NAME = 10;
    private static final int EDIT_NICKNAME = 11;
    private static final int EDIT_NOTICE = 12;
    private static final int MANAGE_GROUP = 13;
    private static final int SET_BACKGROUND = 14;

    private String groupId;
    /**
     * Last loaded group info, null until the first GET_GROUP_INFO succeeds; the manager row reads
     * its open flag and sends 0 while it is still null.
     */
    private GetGroupInfoResponse.ResultBean mGroup;
    /**
     * False until showGroup runs, so before the info arrives a tap on the name row is refused and
     * the leave button quits rather than dismisses.
     */
    private boolean isCreator;

    private ImageView ivPortrait;
    private TextView tvGroupName, tvMemberCount, tvNickname, tvNotice;
    private View llManager;
    private CheckBox cbSaveGroup;
    private Button btnQuit;

    /**
     * A value chosen in an editor screen and waiting for the server; doInBackground sends it and
     * onSuccess displays it, so it must be assigned before its request is made.
     */
    private String newName, newNickname, newNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        setTitle("群组信息");
        groupId = getIntent().getStringExtra("TargetId");

        ivPortrait = (ImageView) findViewById(R.id.iv_group_portrait);
        tvGroupName = (TextView) findViewById(R.id.tv_group_name);
        tvMemberCount = (TextView) findViewById(R.id.tv_member_count);
        tvNickname = (TextView) findViewById(R.id.tv_group_nickname);
        tvNotice = (TextView) findViewById(R.id.tv_group_notice);
        llManager = findViewById(R.id.ll_group_manager);
        cbSaveGroup = (CheckBox) findViewById(R.id.cb_save_group);
        btnQuit = (Button) findViewById(R.id.btn_quit_group);

        findViewById(R.id.ll_group_name).setOnClickListener(this);
        findViewById(R.id.ll_group_nickname).setOnClickListener(this);
        findViewById(R.id.ll_group_notice).setOnClickListener(this);
        findViewById(R.id.ll_group_data).setOnClickListener(this);
        findViewById(R.id.ll_chat_bg).setOnClickListener(this);
        findViewById(R.id.ll_report).setOnClickListener(this);
        llManager.setOnClickListener(this);
        cbSaveGroup.setOnClickListener(this);
        btnQuit.setOnClickListener(this);

        // One loading dialog covers both initial requests; whichever response reaches onSuccess or
        // onFailure first dismisses it.
        LoadDialog.show(mContext);
        request(GET_GROUP_INFO);
        request(GET_SAVE_GROUP);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Codes not handled here fall through to the base class.
        switch (requestCode) {
            case GET_GROUP_INFO:
                return action.getGroupInfo(groupId);
            case GET_SAVE_GROUP:
                return action.getSaveGroup(groupId);
            case SAVE_GROUP:
                // The checkbox has already toggled itself when its click listener fires, so the
                // value sent is the one the user just chose.
                return action.saveGroup(groupId, cbSaveGroup.isChecked());
            case SET_GROUP_NAME:
                return action.setGroupName(groupId, newName);
            case SET_DISPLAY_NAME:
                return action.setGroupDisplayName(groupId, newNickname);
            case SET_NOTICE:
                return action.setBulletion(groupId, newNotice);
            case QUIT_GROUP:
                return action.quitGroup(groupId);
            case DISMISS_GROUP:
                return action.dissmissGroup(groupId);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        LoadDialog.dismiss(mContext);
        // A null result is handled as a failure with state 0, so a SAVE_GROUP with no answer still
        // reverts the checkbox in onFailure.
        if (result == null) {
            onFailure(requestCode, 0, null);
            return;
        }
        switch (requestCode) {
            case GET_GROUP_INFO:
                GetGroupInfoResponse info = (GetGroupInfoResponse) result;
                // A non-200 code or an empty result leaves the views as they were, with no toast.
                if (info.getCode() == 200 && info.getResult() != null) {
                    showGroup(info.getResult());
                }
                break;
            case GET_SAVE_GROUP:
                // Code 200 means the group is in the user's saved list.
                cbSaveGroup.setChecked(((GetSaveGroupResponse) result).getCode() == 200);
                break;
            case SAVE_GROUP:
                // Any code other than 200 undoes the user's toggle, so a box just checked becomes
                // unchecked again, and a toast reports the failure.
                if (((SaveGroupResponse) result).getCode() != 200) {
                    cbSaveGroup.setChecked(!cbSaveGroup.isChecked());
                    NToast.shortToast(mContext, "设置失败");
                }
                break;
            case SET_GROUP_NAME:
                if (((SetGroupNameResponse) result).getCode() == 200) {
                    tvGroupName.setText(newName);
                    // The "update_shop_group" broadcast announces the changed group; left() sends
                    // the same one after leaving.
                    BroadcastManager.getInstance(mContext).sendBroadcast("update_shop_group");
                } else {
                    NToast.shortToast(mContext, "群名称修改失败");
                }
                break;
            case SET_DISPLAY_NAME:
                if (((SetGroupDisplayNameResponse) result).getCode() == 200) {
                    tvNickname.setText(newNickname);
                } else {
                    NToast.shortToast(mContext, "群昵称修改失败");
                }
                break;
            case SET_NOTICE:
                if (((SetBulletionResponse) result).getCode() == 200) {
                    tvNotice.setText(newNotice);
                } else {
                    NToast.shortToast(mContext, "群公告发布失败");
                }
                break;
            case QUIT_GROUP:
                if (((QuitGroupResponse) result).getCode() == 200) {
                    left("已退出群组");
                } else {
                    NToast.shortToast(mContext, "退出群组失败");
                }
                break;
            case DISMISS_GROUP:
                if (((DismissGroupResponse) result).getCode() == 200) {
                    left("群组已解散");
                } else {
                    NToast.shortToast(mContext, "解散群组失败");
                }
                break;
        }
    }

    /**
     * Caches the group and sets isCreator by comparing the "userid" that LoginActivity writes to
     * the "config" preferences with the group's creator id. The manager row's visibility and the
     * leave button's label follow from it. It runs again after the manager screen returns, so both
     * are recomputed from fresh data.
     */
    private void showGroup(GetGroupInfoResponse.ResultBean group) {
        mGroup = group;
        String userId = getSharedPreferences("config", MODE_PRIVATE).getString("userid", "");
        isCreator = userId.equals(group.getCreatorId());
        tvGroupName.setText(group.getName());
        // Example: a member count of 12 is formatted as "群成员(12)".
        tvMemberCount.setText(String.format("群成员(%d)", group.getMemberCount()));
        ImageLoaderManager.getInstance().displayAvatar(group.getPortraitUri(), ivPortrait);
        llManager.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        btnQuit.setText(isCreator ? "解散群组" : "删除并退出");
    }

    /** Forgets the group locally, tells the group lists and closes with RESULT_OK and "quit". */
    private void left(String message) {
        NToast.shortToast(mContext, message);
        SecondUserInfoManger.getInstance().deleteGroupFromDB(groupId);
        BroadcastManager.getInstance(mContext).sendBroadcast("update_shop_group");
        // The "quit" extra tells the caller that the group was left, unlike the plain RESULT_OK
        // sent after a background change.
        setResult(RESULT_OK, new Intent().putExtra("quit", true));
        finish();
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        LoadDialog.dismiss(mContext);
        // Reverses the toggle made by the click, because the server did not store the new state.
        if (requestCode == SAVE_GROUP) {
            cbSaveGroup.setChecked(!cbSaveGroup.isChecked());
        }
        super.onFailure(requestCode, state, result);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_group_name:
                // Only the creator may rename; while the group info is still loading, every user
                // is refused here.
                if (!isCreator) {
                    NToast.shortToast(mContext, "只有群主可以修改群名称");
                    return;
                }
                intent = new Intent(this, SetGroupMessageActivity.class);
                intent.putExtra(SetGroupMessageActivity.SET_GROUP_MSG_TYPE, SetGroupMessageActivity.TYPE_SET_GROUP_NAME);
                intent.putExtra("text", tvGroupName.getText().toString());
                startActivityForResult(intent, EDIT_NAME);
                break;
            case R.id.ll_group_nickname:
                // The nickname editor gets no extras; its answer comes back under
                // "group_nick_name".
                startActivityForResult(new Intent(this, UpdateGroupNikeNameActivity.class), EDIT_NICKNAME);
                break;
            case R.id.ll_group_notice:
                intent = new Intent(this, SetGroupNoticeActivity.class);
                // The notice screen receives whether this user created the group, along with the
                // notice text currently shown.
                intent.putExtra("isCreated", isCreator);
                intent.putExtra("text", tvNotice.getText().toString());
                startActivityForResult(intent, EDIT_NOTICE);
                break;
            case R.id.ll_group_manager:
                intent = new Intent(this, Groupmanager.class);
                intent.putExtra("GroupId", groupId);
                intent.putExtra("TargetId", groupId);
                // The group id is sent under both "GroupId" and "TargetId"; "isOpen" is 0 while
                // mGroup is still null.
                intent.putExtra("isOpen", mGroup == null ? 0 : mGroup.getIs_open());
                startActivityForResult(intent, MANAGE_GROUP);
                break;
            case R.id.ll_group_data:
                startActivity(new Intent(this, GroupDataActivity.class));
                break;
            case R.id.ll_chat_bg:
                intent = new Intent(this, SettingIMBackgroundActivity.class);
                intent.putExtra("targetId", groupId);
                startActivityForResult(intent, SET_BACKGROUND);
                break;
            case R.id.ll_report:
                ReportActivity.group(this, groupId);
                break;
            case R.id.cb_save_group:
                // Nothing changes locally here, because the checkbox already shows the new value
                // and SAVE_GROUP sends it.
                LoadDialog.show(mContext);
                request(SAVE_GROUP);
                break;
            case R.id.btn_quit_group:
                // The creator flag is captured at the tap. The confirmed request therefore matches
                // the question the dialog asked, even if the group info reloads while the dialog
                // is open.
                final boolean dismiss = isCreator;
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, dismiss ? "确定解散该群组吗？" : "确定退出该群组吗？",
                        new DialogWithYesOrNoUtils.DialogCallBack() {
                            @Override
                            public void executeEvent() {
                                LoadDialog.show(mContext);
                                request(dismiss ? DISMISS_GROUP : QUIT_GROUP);
                            }

                            @Override
                            public void executeEditEvent(String editText) {
                            }

                            @Override
                            public void updatePassword(String oldPassword, String newPassword) {
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor changes nothing and sends no request.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case EDIT_NAME:
                // Name and notice both come back under SetGroupMessageActivity.SET_GROUP_MSG; the
                // views change only when the server confirms.
                newName = data.getStringExtra(SetGroupMessageActivity.SET_GROUP_MSG);
                LoadDialog.show(mContext);
                request(SET_GROUP_NAME);
                break;
            case EDIT_NICKNAME:
                newNickname = data.getStringExtra("group_nick_name");
                LoadDialog.show(mContext);
                request(SET_DISPLAY_NAME);
                break;
            case EDIT_NOTICE:
                newNotice = data.getStringExtra(SetGroupMessageActivity.SET_GROUP_MSG);
                LoadDialog.show(mContext);
                request(SET_NOTICE);
                break;
            case MANAGE_GROUP:
                // Reloads the group without the loading dialog, so showGroup recomputes the
                // creator flag, the manager row and the button label.
                request(GET_GROUP_INFO);
                break;
            case SET_BACKGROUND:
                // Passes the background change on to the screen that opened this one; this screen
                // stays open.
                setResult(RESULT_OK);
                break;
        }
    }
}
