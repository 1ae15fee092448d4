/*
 * Keeps a switch in step with the RongIM notification quiet hours. The switch starts from the
 * current quiet span. Each user flip calls setNotice, which sends the new quiet hours through
 * RongIM. A failed call shows a message and sets the switch back. The listener is detached around
 * that revert, so the revert does not send a second request.
 */
package com.valvatro.dexin.secondui.activity.my.setting;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * New-message notice setting. Turning notices off sets the IM quiet hours to the whole day
 * (from 00:00:00 for 1439 minutes); turning them on clears the quiet span.
 */
public class InformationAcivity extends BaseActivity {

    /**
     * Starting at 00:00:00, 1439 minutes reaches 23:59, which is one minute short of a full 24 ×
     * 60 = 1440.
     */
    private static final int WHOLE_DAY_MINUTES = 23 * 60 + 59;

    private Switch swNewMessage;

    private final CompoundButton.OnCheckedChangeListener noticeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setNotice(isChecked);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_information);
        initView();
    }

    private void initView() {
        setTitle("新消息通知");
        swNewMessage = (Switch) findViewById(R.id.sw_new_message);
        // A span of 0 or less means no quiet hours, so the switch shows on. The switch is set
        // before the listener is attached, so this first setChecked does not call setNotice.
        swNewMessage.setChecked(RongIMClient.getInstance().getNotificationQuietSpanMinutes() <= 0);
        swNewMessage.setOnCheckedChangeListener(noticeListener);
    }

    private void setNotice(final boolean receive) {
        // receive true sends a span of 0, which clears the quiet hours; receive false sends 1439
        // minutes from midnight.
        RongIM.getInstance().setNotificationQuietHours("00:00:00", receive ? 0 : WHOLE_DAY_MINUTES,
                new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        showMsg(receive ? "已开启新消息通知" : "已关闭新消息通知");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        showMsg("设置失败");
                        // Puts the switch back without setting the quiet hours again.
                        swNewMessage.setOnCheckedChangeListener(null);
                        swNewMessage.setChecked(!receive);
                        // The listener is attached again, so later taps by the user still reach
                        // setNotice.
                        swNewMessage.setOnCheckedChangeListener(noticeListener);
                    }
                });
    }
}
