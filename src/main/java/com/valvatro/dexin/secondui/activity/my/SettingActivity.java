/*
 * Shows a settings screen whose rows open sub-screens or an about page, and runs logout through a
 * confirmation popup at the bottom of the screen. Taps go through onClick, which ignores rapid
 * repeats and then starts an activity or calls existShow. existShow builds the popup once, dims
 * the window and shows it. The popup's exit button calls logout, which sends the logout request
 * through AsyncTaskManager. On a 200 reply, logout saves the login token for later conversation
 * clearing, clears the badge, broadcasts "EXIT", stores an exit flag and finishes with RESULT_OK.
 */
package com.valvatro.dexin.secondui.activity.my;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.setting.Asactivity;
import com.valvatro.dexin.secondui.activity.my.setting.CurrencyAcivity;
import com.valvatro.dexin.secondui.activity.my.setting.HelpAndFeedBackAcivity;
import com.valvatro.dexin.secondui.activity.my.setting.InformationAcivity;
import com.valvatro.dexin.secondui.activity.my.setting.PrivacyAcivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.bean.response.LoginOutResponse;
import com.valvatro.dexin.secondui.download.AppUtils;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.Otin;
import com.valvatro.dexin.secondui.view.TextViewPlus;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.SPUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextViewPlus ids_st1, ids_st2, ids_st3, ids_st4, ids_st5, ids_st8;
    private LinearLayout ids_st7, root;
    private TextView ids_st9, ids_st10;


    /**
     * Created on the first existShow call and reused by every later one; logout's success path
     * dismisses it.
     */
    private PopupWindow popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        initView();
    }

    private void initView() {
        setTitle("设置");
        ids_st1 = findViewById(R.id.ids_st1);
        ids_st1.setOnClickListener(this);

        ids_st2 = findViewById(R.id.ids_st2);
        ids_st2.setOnClickListener(this);

        ids_st3 = findViewById(R.id.ids_st3);
        ids_st3.setOnClickListener(this);

        ids_st4 = findViewById(R.id.ids_st4);
        ids_st4.setOnClickListener(this);

        ids_st5 = findViewById(R.id.ids_st5);
        ids_st5.setOnClickListener(this);

        ids_st8 = findViewById(R.id.ids_st8);
        ids_st8.setOnClickListener(this);

        ids_st7 = findViewById(R.id.ids_st7);
        ids_st7.setOnClickListener(this);


        ids_st9 = findViewById(R.id.ids_st9);
        // ids_st9 is hidden before the screen is first drawn, and hidden again at the end of
        // initView.
        ids_st9.setVisibility(View.GONE);
        ids_st9.setOnClickListener(this);

        ids_st10 = findViewById(R.id.ids_st10);
        ids_st10.setOnClickListener(this);

        root = findViewById(R.id.root);
        root.setOnClickListener(this);


        ids_st9.setVisibility(View.GONE);
        // The same version name is shown on ids_st8 after the "版本" prefix and is added to the
        // about page address in onClick.
        String get =  AppUtils.getVersionName(this);
        ids_st8.setText("版本" + get);
    }

    @Override
    public void onClick(View v) {
        // When MyUtils reports a fast click, the tap is dropped, so a quick double tap cannot
        // start a screen twice.
        if (MyUtils.getInstance().isFastClick())
            return;
        switch (v.getId()) {
            case R.id.ids_left_back:
                finish();
                existShow();
                break;
            case R.id.ids_st1:
                Otin.startActivity(this, Asactivity.class);
                break;
            case R.id.ids_st2:
                Otin.startActivity(this, InformationAcivity.class);
                break;
            case R.id.ids_st3:
                Otin.startActivity(this, PrivacyAcivity.class);
                break;
            case R.id.ids_st4:
                Otin.startActivity(this, CurrencyAcivity.class);

                break;
            case R.id.ids_st5:
                Otin.startActivity(this, HelpAndFeedBackAcivity.class);
                break;
            // Both rows open the same about page.
            case R.id.ids_st7:
            case R.id.ids_st8:
                Bundle bundle = new Bundle();
                bundle.putBoolean("showTitle", true);
                bundle.putString("title", "关于安信");
                // The version name is sent as the query parameter v, so version 1.2.0 ends the
                // address with ?v=1.2.0.
                bundle.putString("weburl", "http://shop.example/#/about" + "?v=" + AppUtils.getVersionName(this));
                startActivity(ShoppingWebActivity.class, bundle);

                break;
            // Only opens the confirmation popup; the logout request starts from the popup's own
            // exit button.
            case R.id.ids_st10:
                existShow();
                break;
        }
    }

    public void existShow() {

        // Building happens only on the first call; later calls go straight to dimming and showing.
        if (popup == null) {
            View bottomView = getLayoutInflater().inflate(R.layout.exit_dilog, null);
            popup = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);


            // On older Android versions a PopupWindow closes on an outside touch only if it has a
            // background, so an empty BitmapDrawable is set along with outside-touchable and
            // focusable.
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            // These views are looked up in bottomView, not the activity, so they are the popup's
            // own buttons even though their ids match rows on the settings screen.
            TextView exit = bottomView.findViewById(R.id.ids_st10);
            TextView cancel = bottomView.findViewById(R.id.ids_st9);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingActivity.this.popup.dismiss();
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    logout();
                }
            });
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // 在dismiss中恢复透明度
                @Override
                public void onDismiss() {
                    // Undoes the 0.5 dimming set before showing, whether the popup closes by
                    // cancel, outside touch or a successful logout.
                    backgroundAlpha(1f);
                    popup.setFocusable(false);
                }
            });

        }


        // Dims the window to half opacity while the popup is visible; the dismiss listener sets it
        // back to 1.
        backgroundAlpha(0.5f);


        // Anchored to the decor view with Gravity.BOTTOM and zero offsets, so the full-width popup
        // sits at the bottom edge of the window.
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    public void logout() {

        // The loading dialog is closed in onFailure and in onSuccess, except when onSuccess
        // returns early because the activity is destroyed.
        LoadDialog.show(this);

        AsyncTaskManager.getInstance(SettingActivity.this).request(
                1, new OnDataListener() {
                    @Override
                    public Object doInBackground(int requestCode, String parameter)
                            throws HttpException {
                        // loginOut runs in doInBackground, and its returned object is what
                        // onSuccess receives as result.
                        return new SealAction(SettingActivity.this).loginOut();
                    }

                    @Override
                    public void onSuccess(int requestCode, Object result) {
                        // If the activity was destroyed before the reply arrived, nothing is
                        // touched, including the dialog and popup.
                        if (SettingActivity.this.isDestroyed()) {
                            return;
                        }
                        LoadDialog.dismiss(SettingActivity.this);
                        // A null result or any code other than 200 closes only the loading dialog,
                        // so the popup stays open and the user stays on this screen.
                        if (null != result) {
                            LoginOutResponse response = (LoginOutResponse) result;
                            if (response.getCode() == 200) {
                                // The token is saved as the pending clear id before the popup
                                // closes and the "EXIT" broadcast is sent.
                                preClearConversations();
                                popup.dismiss();
                                ShortcutBadger.applyCount(SettingActivity.this, 0);
                                BroadcastManager.getInstance(getApplicationContext()).sendBroadcast("EXIT");
                                SPUtils.put(SettingActivity.this, "is_app_exit", true);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int state, Object result) {
                        LoadDialog.dismiss(SettingActivity.this);
                        // The popup is not dismissed here, so the user can tap exit again to
                        // retry.
                        showMsg("用户退出登录失败");
                    }
                }

        );
    }

    /**
     * 将当前登录标识记为待清除会话的标识
     */
    private void preClearConversations() {
        // Reads loginToken from the "config" preferences; an empty or missing token writes
        // nothing. commit writes synchronously, so the value is stored before logout's success
        // path continues.
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String preClearConversationId = sharedPreferences.getString("loginToken", "");
        if (!TextUtils.isEmpty(preClearConversationId)) {
            editor.putString("preClearConversationId", preClearConversationId);
            editor.commit();
        }
    }

}
