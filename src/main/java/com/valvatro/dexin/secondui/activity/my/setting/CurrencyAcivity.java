/*
 * General settings screen. The first row opens BgSealAcitivity and the second opens
 * SettingIMBackgroundActivity with isGeneral set to true. The clear-records row opens a bottom
 * popup that dims the window. Confirming clears all private and group conversations through
 * RongIM, then reports the result in a message. Only on success does it post EventMsg(26) on the
 * default EventBus, so subscribers hear only of a successful clear.
 */
package com.valvatro.dexin.secondui.activity.my.setting;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.second.SettingIMBackgroundActivity;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.util.Otin;
import com.valvatro.dexin.secondui.view.TextViewPlus;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

public class CurrencyAcivity extends BaseActivity implements View.OnClickListener {

    private TextViewPlus ids_st1;
    private TextViewPlus ids_st2;
    private LinearLayout root;
    private TextView tv_clear_chat_records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_currency_layout);
        initView();
    }

    private void initView() {
        setTitle("通用");
        ids_st1 = (TextViewPlus) findViewById(R.id.ids_st1);
        ids_st2 = (TextViewPlus) findViewById(R.id.ids_st2);
        tv_clear_chat_records = (TextView) findViewById(R.id.tv_clear_chat_records);

        ids_st1.setOnClickListener(this);
        ids_st2.setOnClickListener(this);
        tv_clear_chat_records.setOnClickListener(this);

        root = (LinearLayout) findViewById(R.id.root);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ids_st1:
                startActivity(new Intent(this, BgSealAcitivity.class));
                break;
            case R.id.ids_st2:
                Intent intent = new Intent(this, SettingIMBackgroundActivity.class);
                intent.putExtra("isGeneral", true);
                startActivity(intent);
                break;

            case R.id.tv_clear_chat_records:
                initPopupWindow();
                break;
        }
    }

    /**
     * Builds a new popup on each call. The window is dimmed to 0.5 before showing, and the dismiss
     * listener restores it to 1, so every way of closing (cancel, confirm or an outside tap)
     * undims it.
     */
    public void initPopupWindow() {
        final LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.exit_dilog, null);//泡泡窗布局
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow的宽
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow的高
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        Otin.backgroundAlpha(0.5f, CurrencyAcivity.this);
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the popup take the back key and touches while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Otin.backgroundAlpha(1f, CurrencyAcivity.this);
                popupWindow.setFocusable(false);
            }
        });
        TextView titleTxt = (TextView) popupView.findViewById(R.id.tip1);//标题
        TextView id_Ports_msg = (TextView) popupView.findViewById(R.id.ids_st10);//第一个按钮
        TextView cancelButton = (TextView) popupView.findViewById(R.id.ids_st9);//取消按钮
        titleTxt.setText("将删除所有个人和群的聊天记录");
        id_Ports_msg.setText("清空聊天记录");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        id_Ports_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear runs asynchronously, so the popup closes right away and the result
                // message arrives later through the callback.
                clearChatRecords();

                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }


    private void clearChatRecords() {
        // Only PRIVATE and GROUP conversations are passed in, so other conversation types are left
        // alone.
        RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                showMsg("清除聊天记录成功");
                EventBus.getDefault().post(new EventMsg(26));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The failure path shows a message only and posts no event.
                showMsg("清除聊天记录失败");
            }
        }, Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP);
    }

}
