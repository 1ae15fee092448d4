/*
 * Lets a manager choose how long, in minutes, one group member is muted, then sends that to the
 * server and notifies the member. The Intent supplies the member as a parcelable "friend" and the
 * group id as "groupId". Four preset radio buttons and a custom option each write bannedTime; the
 * custom option opens a day/hour/minute picker, and only a confirmed choice in it sets the value.
 * Tapping the header's right text runs setSilent, which checks the inputs and calls addGroupSilent
 * in the background. On a 200 code it sends a directional group notification to the muted member
 * and finishes with RESULT_OK.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.message.GroupNotificationMessage;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.JoinGroupResponse;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

// 禁言设置
public class BannedSettingActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Member to be muted; setSilent refuses to go on while it is null.
     */
    private Friend friend;
    private String groupId;
    /**
     * The listeners below uncheck this button and clear radioGroup by hand, so a preset and the
     * custom option are never left checked together.
     */
    private RadioButton ll_custom_time;
    /**
     * Shows the custom duration confirmed in the picker; it is cleared when the custom option is
     * unchecked.
     */
    private TextView time;
    private RadioButton rb_ten_min, rb_one_hour, rb_twelve_hour, rb_one_day;
    private RadioGroup radioGroup;
    /**
     * Built on the first custom selection and reused afterwards, so the wheels keep their last
     * position.
     */
    private OptionsPickerView pvNoLinkOptions;
    /**
     * Mute length in minutes; it is sent to the server and carried in the notification message.
     */
    private int bannedTime = -1;// -1代表未选择
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banned_setting);
        
        friend = getIntent().getParcelableExtra("friend");
        groupId = getIntent().getStringExtra("groupId");
        initView();
        setTitle("禁言时长");

        // The right header text acts as the confirm button, and its taps arrive in
        // onHeadRightTxtOnClick.
        setRightText3("确定");
        attachListener();
    }
    
    private void attachListener() {
        // Presets are in minutes: 10, 60, 12 * 60 = 720 and 24 * 60 = 1440. Only checking a preset
        // writes bannedTime; unchecking one leaves the value unchanged.
        rb_ten_min.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                if (check) {
                    ll_custom_time.setChecked(false);
                    bannedTime = 10;
                }
            }
        });

        rb_one_hour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                if (check) {
                    ll_custom_time.setChecked(false);
                    bannedTime = 60;
                }
            }
        });

        rb_twelve_hour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                if (check) {
                    ll_custom_time.setChecked(false);
                    bannedTime = 12 * 60;
                }
            }
        });

        rb_one_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                if (check) {
                    ll_custom_time.setChecked(false);
                    bannedTime = 24 * 60;
                }
            }
        });

        ll_custom_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                // The picker is built lazily the first time custom is chosen and only re-shown
                // after that. bannedTime is reset here and set again only when a value is confirmed in the picker.
                if (check) {
                    radioGroup.clearCheck();
                    bannedTime = -1;
                    if (pvNoLinkOptions == null)
                        initTimePicker();
                    else
                        pvNoLinkOptions.show();
                } else {
                    // Unchecking custom only clears the label; when a preset caused the uncheck,
                    // that preset's listener supplies bannedTime.
                    time.setText("");
                }
            }
        });
    }
    
    private void initView() {
        radioGroup = findViewById(R.id.radioGroup);
        
        rb_ten_min = findViewById(R.id.rb_ten_min);
        rb_one_hour = findViewById(R.id.rb_one_hour);
        rb_twelve_hour = findViewById(R.id.rb_twelve_hour);
        rb_one_day = findViewById(R.id.rb_one_day);
        time = findViewById(R.id.time);
        ll_custom_time = findViewById(R.id.ll_custom_time);
    }
    
    /**
     * Opens the duration picker for a click on the ll_custom_time view, building it on first use
     * just as the checked-change path does.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_custom_time) {
            if (pvNoLinkOptions == null)
                initTimePicker();
            else
                pvNoLinkOptions.show();
        }
    }
    
    private void initTimePicker() {
        // Three wheels: 0–29 days, 0–23 hours and 0–59 minutes. Their labels are joined for
        // display, e.g. "2天3小时15分钟".
        List<String> days = new ArrayList<>(), hours = new ArrayList<>(), mins = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            days.add(i + "天");
        }
        for (int i = 0; i < 24; i++) {
            hours.add(i + "小时");
        }
        for (int i = 0; i < 60; i++) {
            mins.add(i + "分钟");
        }
        pvNoLinkOptions = new OptionsPickerBuilder(BannedSettingActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i, int i1, int i2, View v) {
                time.setText(days.get(i) + hours.get(i1) + mins.get(i2));
                // Example: wheels at 2, 3 and 15 give 2 * 24 * 60 + 3 * 60 + 15 = 3075 minutes.
                bannedTime = i * 24 * 60 + i1 * 60 + i2;
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int i, int i1, int i2) {
                        if (i == days.size() - 1) {//最大天数时小时和分钟只能为0
                            if (i1 != 0 || i2 != 0) {
                                // Snaps to 29 days, 0 hours and 0 minutes, so the largest value
                                // that can be confirmed is 29 * 1440 = 41760 minutes.
                                pvNoLinkOptions.setSelectOptions(days.size() - 1, 0, 0);
                            }
                        }
                        if (i == 0 && i1 == 0 && i2 == 0) {//禁言为0时的处理
                            // Moves the minute wheel to 1, so a confirmed duration is never 0.
                            pvNoLinkOptions.setSelectOptions(0, 0, 1);
                        }
                    }
                })
                .isDialog(false)
                .build();
        // setNPicker gives three independent wheels; the limits between them are enforced only by
        // the change listener above.
        pvNoLinkOptions.setNPicker(days, hours, mins);
        // Starts at 6 days, 6 hours and 6 minutes, which is 6 * 1440 + 6 * 60 + 6 = 9006 minutes
        // if it is confirmed untouched.
        pvNoLinkOptions.setSelectOptions(6, 6, 6);
        pvNoLinkOptions.show();
    }
    
    @Override
    public void onHeadRightTxtOnClick(View view) {
        setSilent();
    }
    
    private void setSilent() {
        if (friend == null || TextUtils.isEmpty(groupId)) {
            showMsg("用户数据异常");
            return;
        }
        // Also catches the case where custom was checked but the picker was closed without
        // confirming, since checking custom resets the value to -1.
        if (bannedTime == -1) {
            showMsg("请先选择禁言时间");
            return;
        }
        // The loading dialog is dismissed in both onSuccess and onFailure.
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(1112, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String result) throws HttpException {
                // Sends a single user id together with the duration in minutes.
                return action.addGroupSilent(new String[]{friend.getUserId()}, groupId, bannedTime);
            }
            
            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(BannedSettingActivity.this);
                // A null result or a code other than 200 dismisses the dialog, shows nothing and
                // keeps this screen open.
                if (result != null) {
                    JoinGroupResponse groupRes = (JoinGroupResponse) result;
                    if (groupRes.getCode() == 200) {
                        showMsg("设置禁言成功");
                        // Notification type "15" carries the operator's nickname from the "config"
                        // preferences (empty if unset), the muted member's name and the minutes.
                        GroupNotificationMessage message = new GroupNotificationMessage("15", getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginnickname", ""), friend.getName(), bannedTime);
                        // A directional send, so only the muted member gets this group message;
                        // the outcome of the send is ignored.
                        RongIM.getInstance().sendDirectionalMessage(Conversation.ConversationType.GROUP, groupId, message, new String[]{friend.getUserId()}, null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                                //消息本地数据库存储成功的回调
                            }
                            
                            @Override
                            public void onSuccess(Message message) {
                                //消息通过网络发送成功的回调
                            }
                            
                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                //消息发送失败的回调
                            }
                        });
                        // RESULT_OK tells the caller that the mute was applied; finishing does not
                        // wait for the message send to complete.
                        setResult(RESULT_OK);
                        BannedSettingActivity.this.finish();
                    }
                }
            }
            
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(BannedSettingActivity.this);
                showMsg("设置禁言失败");
            }
        });
    }
}
