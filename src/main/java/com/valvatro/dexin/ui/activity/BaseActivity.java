/*
 * Supplies a shared base for screens: onCreate installs a fixed layout holding a header bar and a
 * ViewFlipper container, and the overridden setContentView methods add each subclass layout into
 * that container instead of replacing the window content. The header helpers act on views looked
 * up in onCreate, so they work only after super.onCreate has run. Network work goes through the
 * shared AsyncTaskManager, with this activity as the default OnDataListener: its doInBackground
 * returns null and its onFailure maps failure states to toasts. Group joining, user lookup and
 * permission helpers chain a SealAction call with UI steps in anonymous listeners. EventBus
 * registration is opt-in and is undone in onDestroy.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONException;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.message.GroupNotificationMessage;
import com.valvatro.dexin.secondui.activity.group.ApplyGroupActivity;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.frag.GroupApplyDialogFragment;
import com.valvatro.dexin.secondui.util.DensityUtil;
import com.valvatro.dexin.secondui.view.dialog.MyDialog;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetGroupInfoResponse;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;
import com.valvatro.dexin.server.response.JoinGroupResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Abstract although it declares no abstract method, so each screen must subclass it. It is also
 * its own OnDataListener, so the request(...) wrappers route results back into the overridable
 * doInBackground, onSuccess and onFailure below.
 */
public abstract class BaseActivity extends FragmentActivity implements OnDataListener {
    /**
     * Set to this activity in onCreate. The anonymous listeners below use it for toasts, loading
     * dialogs and starting group chats.
     */
    protected Context mContext;
    /**
     * Shared manager instance fetched in onCreate. The request and cancelRequest wrappers skip
     * silently while it is still null.
     */
    public AsyncTaskManager mAsyncTaskManager;
    //是否开启EventBus
    private boolean openEventBus;
    //区分扫一扫
    public static final int REQUEST_SCAN = 0X123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Calls the superclass directly because this class overrides setContentView to add views
        // into the container. The base layout must be in place before the findViewById calls
        // below.
        super.setContentView(R.layout.layout_base);
        //强制使用垂直方向
        try {
            // Any exception from forcing portrait is swallowed, so creation continues either way.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        //语音控制播放键
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //初始化context变量
        mContext = this;
        // Runs before the header views are looked up, so an overriding setStatusBar must not touch
        // those fields; they are still null at this point.
        setStatusBar();
        //映射视图控件
        mContentView = (ViewFlipper) super.findViewById(R.id.layout_container);
        // These lookups fill the header fields that every title and button helper relies on. Each
        // id must exist in layout_base, or the later helpers throw NullPointerException.
        mHeadLayout = super.findViewById(R.id.layout_head);
        mHeadRightText = (TextView) findViewById(R.id.text_right);
        mBtnLeft = (Button) super.findViewById(R.id.btn_left);
        mBtnRight = (Button) super.findViewById(R.id.btn_right);
        mTitle = (TextView) super.findViewById(R.id.tv_title);
        mBaseLine = super.findViewById(R.id.view_base_line);
        // The divider starts hidden; showBaseLine(View.VISIBLE) brings it back.
        mBaseLine.setVisibility(View.GONE);
        mBtnBackDrawable = super.getResources().getDrawable(R.drawable.back_left);
        // Bounds must be set explicitly because setCompoundDrawables, used by setTitle, draws
        // nothing for a drawable without bounds. The drawable's minimum size is used.
        mBtnBackDrawable.setBounds(0, 0, mBtnBackDrawable.getMinimumWidth(), mBtnBackDrawable.getMinimumHeight());
        mAsyncTaskManager = AsyncTaskManager.getInstance(getApplicationContext());
        // Created last, so action is null until onCreate finishes. The group and user helpers call
        // it inside their background steps.
        action = new SealAction(mContext);
    }

    /**
     * Reads the platform status_bar_height dimension by name; an id of 0 means the resource is
     * missing and the height stays 0.
     */
    public int getStateBarHeight() {
        int height = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        // Covers both a missing resource and an implausibly small value: anything under 10 px is
        // replaced by 20 dp converted to pixels by DensityUtil.
        if (height < 10) {
            height = DensityUtil.dip2px(this, 20.0F);
        }
        return height;
    }

    /**
     * Protected so a screen can replace the status bar treatment. onCreate calls it once, before
     * any header view exists.
     */
    protected void setStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清
        //所以如果你是这种情况,请使用以下代码, 设置状态使用深色文字图标风格, 否则你可以选择性注释掉这个if内容
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * Null until the end of onCreate. The group and user helpers read it from their background
     * steps.
     */
    protected SealAction action;

    public SealAction getAction() {
        return action;
    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Copies the window attributes, edits alpha (0 is fully transparent, 1 opaque) and
        // re-applies them; the change appears only once setAttributes is called.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    public void showMsg(String message) {
        // Creates the toast with no text and then sets it. showToast below does the same job in
        // one makeText call.
        Toast toast = Toast.makeText(this, null, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    /**
     * Convenience launcher. Each overload builds an explicit intent for the class, requests the
     * right-to-left slide animation and starts it; they differ only in the extras attached.
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        startActivity(intent);
    }

    public void startActivity(Class<?> cls, String code) {
        Intent intent = new Intent(this, cls);
        // The value goes under the extra key "code", and the target screen must read that exact
        // key.
        intent.putExtra("code", code);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        startActivity(intent);
    }

    //内容容器
    private ViewFlipper mContentView;

    /**
     * Adds the view as a child of the ViewFlipper instead of replacing the window, so the header
     * from layout_base stays on screen. A second call adds a second child, which the flipper keeps
     * hidden while the first is displayed.
     */
    @Override
    public void setContentView(View contentView) {
        // FILL_PARENT is the older name for MATCH_PARENT, so the content fills the container in
        // both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
        mContentView.addView(contentView, params);
    }

    public void showToast(String title) {
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null bundle is allowed and adds no extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        startActivity(intent);
    }

    /**
     * The result comes back through onActivityResult under the same requestCode.
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 根据返回码提示信息
     *
     * @param returnCode
     */
    public void showReturnMsg(int returnCode) {
        // Maps a fixed set of server return codes to messages. Any other code, including 1000,
        // shows nothing here.
        if (200 == returnCode) {
            showMsg("发送成功");
        } else if (5000 == returnCode) {
            showMsg("发送失败，超过频率限制");
        } else if (400 == returnCode) {
            showMsg("错误的请求");
        } else if (500 == returnCode) {
            showMsg("网络开小差了，请稍后再试");
        } else if (2000 == returnCode) {
            showMsg("验证码过期");
        }
    }

    //手机号正则表达式
    public boolean isMobile(String mobile) {
        // Empty or null input returns false before the pattern is compiled. The pattern accepts
        // exactly 11 characters: a leading 1, a two-character branch and eight digits. For
        // example, "13812345678" matches through [3][0-9] followed by 12345678, while
        // "12012345678" fails because no branch starts with 2.
        if (!TextUtils.isEmpty(mobile)) {
            Pattern p = Pattern.compile("^[1](([3][0-9])|([4][5,7,9])|([5][4,6,9])|([6][6])|([7][3,5,6,7,8])|([8][0-9])|([9][8,9]))[0-9]{8}$");
            return p.matcher(mobile).matches();
        } else {
            return false;
        }
    }

    //是否JSON
    public boolean isCheckJson(String result) {
        // Returns true only when the text parses as a JSON object whose integer "code" is 200.
        // Invalid JSON or a missing "code" throws inside the try, and the method returns false
        // without a message.
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (200 == code) {
                return true;
            }
            // Scans the whole raw response text, not a single field. Any occurrence of "login"
            // anywhere selects the wrong-password message for code 1000; otherwise code 1000 shows
            // the wrong-verification-code message.
            if (result.contains("login")) {
                if (1000 == code) {
                    showMsg("密码错误");
                }
            } else {
                if (1000 == code) {
                    showMsg("验证码错误");
                }
            }
            // Runs for every non-200 code, after the 1000 branch. showReturnMsg has no 1000 case,
            // so code 1000 produces exactly one message.
            showReturnMsg(code);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inflates with a null parent, so layout_* attributes on the layout's root are not applied
     * from the XML. The View overload then supplies full-size parameters.
     */
    @Override
    public void setContentView(int layoutResID) {
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        this.setContentView(contentView);
    }

    /**
     * The two lookaheads reject strings made only of digits or only of letters, and the body
     * allows 8 to 16 letters, digits or underscores. For example, "abc12345" and "abc_1234" pass,
     * "abcdefgh" fails as all letters and "1234567" fails as too short. A null argument throws
     * NullPointerException.
     */
    public boolean ispass(String psw) {
        //数字、字母、下划线混合 8-16
        return psw.matches("^(?![0-9]+$)(?![a-zA-Z]+$)([0-9A-Za-z]|_){8,16}$");
    }

    /**
     * *************************************返回头部标题栏视图、按钮***********************************************
     */
    protected View mHeadLayout;

    /**
     * The header views are assigned in onCreate from layout_base. The setters further down can
     * swap the left and right buttons for other Button instances, and every helper then acts on
     * the replacement.
     */
    protected Button mBtnLeft;
    protected Button mBtnRight;
    protected TextView mHeadRightText;
    private View mBaseLine;
    protected TextView mTitle;
    /**
     * Back arrow placed on the left button by setTitle unless isHideBack is set. Its bounds are
     * set in onCreate; a replacement passed to setBackButtonDrawable needs bounds of its own, or
     * it is not drawn.
     */
    private Drawable mBtnBackDrawable;

    public void setHeadVisibility(int visibility) {
        mHeadLayout.setVisibility(visibility);
    }

    public void setHeadLeftButtonVisibility(int visibility) {
        this.mBtnLeft.setVisibility(visibility);
    }

    /**
     * Replaces the back arrow with plain text. A later setTitle call without isHideBack puts the
     * arrow back beside the text.
     */
    public void setLeftTextVisibility(String text) {
        this.mBtnLeft.setText(text);
        this.mBtnLeft.setCompoundDrawables(null, null, null, null);
        this.mBtnLeft.setVisibility(View.VISIBLE);
    }

    public void setLeftTextVisibility(String text, View.OnClickListener onClickListener) {
        this.setLeftTextVisibility(text);
        // Replaces whatever click listener the left button had.
        this.mBtnLeft.setOnClickListener(onClickListener);
    }

    public void setHeadRightButtonVisibility(int visibility) {
        this.mBtnRight.setVisibility(visibility);
    }

    /**
     * Null-checked, unlike most helpers here, so it is a no-op if the field was never filled.
     */
    public void hideRightButton() {
        if (mBtnRight != null && mBtnRight.getVisibility() == View.VISIBLE) {
            this.mBtnRight.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the drawable as the button background, not as a compound drawable. If mBtnRight is
     * null, nothing happens.
     */
    public void setRightButton(Drawable background, View.OnClickListener clickListener) {
        if (mBtnRight != null) {
            this.mBtnRight.setBackground(background);
            this.mBtnRight.setOnClickListener(clickListener);
            this.mBtnRight.setVisibility(View.VISIBLE);
        }
    }

    public void showBaseLine(int visibility) {
        this.mBaseLine.setVisibility(visibility);
    }

    /**
     * The right button and the right text share the header's right side, so the button is hidden
     * whenever text is shown. The text background is cleared so only the coloured text appears.
     * color is a packed ARGB int, not a resource id.
     */
    public void setRightText(String text, int color) {
        this.mBtnRight.setVisibility(View.GONE);
        this.mHeadRightText.setText(text);
        this.mHeadRightText.setTextColor(color);
        this.mHeadRightText.setBackground(null);
        this.mHeadRightText.setVisibility(View.VISIBLE);
    }

    /**
     * Black-text shortcut for setRightText.
     */
    public void setRightText2(String text) {
        this.setRightText(text, Color.BLACK);
    }

    public void setRightText2(String text, View.OnClickListener onClickListener) {
        this.setRightText(text, Color.BLACK);
        this.mHeadRightText.setOnClickListener(onClickListener);
    }

    /**
     * Unlike setRightText, keeps the text's current colour and background and only swaps the
     * visible element.
     */
    public void setRightText3(String text) {
        this.mBtnRight.setVisibility(View.GONE);
        this.mHeadRightText.setVisibility(View.VISIBLE);
        this.mHeadRightText.setText(text);
    }

    public void setRightText3(String text, View.OnClickListener onClickListener) {
        this.setRightText3(text);
        this.mHeadRightText.setOnClickListener(onClickListener);
    }

    /**
     * Overrides the platform setTitle so a resource id updates the custom header text instead of
     * the window title; the back arrow is shown.
     */
    @Override
    public void setTitle(int resid) {
        this.setTitle(this.getString(resid), false);
    }

    public void setTitle(int resid, boolean isHideBack) {
        this.setTitle(this.getString(resid), isHideBack);
    }

    public void setTitle(String title) {
        this.setTitle(title, false);
    }

    /**
     * isHideBack clears every compound drawable on the left button. Otherwise the arrow goes on
     * the left side and the other three sides are cleared.
     */
    public void setTitle(String title, boolean isHideBack) {
        this.mTitle.setText(title);
        if (isHideBack) {
            this.mBtnLeft.setCompoundDrawables(null, null, null, null);
        } else {
            this.mBtnLeft.setCompoundDrawables(mBtnBackDrawable, null, null, null);
        }
    }

    /**
     * Same drawable handling as the two-argument form. A null onBack leaves the left button's
     * current listener in place.
     */
    public void setTitle(String title, boolean isHideBack, View.OnClickListener onBack) {
        this.mTitle.setText(title);
        if (isHideBack) {
            this.mBtnLeft.setCompoundDrawables(null, null, null, null);
        } else {
            this.mBtnLeft.setCompoundDrawables(mBtnBackDrawable, null, null, null);
        }
        if (onBack != null) {
            this.mBtnLeft.setOnClickListener(onBack);
        }
    }

    /**
     * Unlike showTitleView, does not null-check the header, so it requires onCreate to have run.
     */
    public void setTitleHide() {
        mHeadLayout.setVisibility(View.GONE);
    }

    public void showTitleView() {
        if (mHeadLayout != null && mHeadLayout.getVisibility() != View.VISIBLE) {
            mHeadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Default background step for request(...) calls made with this activity as listener; it
     * returns null. A subclass that uses those wrappers must override it, switching on requestCode
     * to pick the server call.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        return null;
    }

    /**
     * Receives whatever doInBackground returned for the same requestCode; does nothing here.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    //返回键点击事件
    public void onHeadLeftButtonClick(View v) {
        // Public with a single View parameter, which is the shape an XML onClick handler needs. It
        // ends the activity.
        finish();
    }

    /**
     * Empty hooks that subclasses override for the right button and right text.
     */
    public void onHeadRightButtonClick(View view) {

    }

    public void onHeadRightTxtOnClick(View view) {

    }

    public Button getHeadLeftButton() {
        return mBtnLeft;
    }

    /**
     * Only swaps the field. The old button stays in the layout with its listener, and the new one
     * is not added to any layout here.
     */
    public void setHeadLeftButton(Button mBtnLeft) {
        this.mBtnLeft = mBtnLeft;
    }

    public Button getHeadRightButton() {
        return mBtnRight;
    }

    public void setHeadRightButton(Button mBtnRight) {
        this.mBtnRight = mBtnRight;
    }

    public Drawable getHeadBackButtonDrawable() {
        return mBtnBackDrawable;
    }

    /**
     * Takes effect on the next setTitle call, not on the button as it is now.
     */
    public void setBackButtonDrawable(Drawable mBtnBackDrawable) {
        this.mBtnBackDrawable = mBtnBackDrawable;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to the analytics agent in matching pairs. A subclass
        // override must call super to keep them paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Each wrapper routes results back to this activity's doInBackground, onSuccess and onFailure.
     * If mAsyncTaskManager is null, nothing is sent and no callback fires.
     */
    public void request(final int requestCode) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(requestCode, this);
        }
    }

    /**
     * Passes an extra id string to the manager along with the request code.
     */
    public void request(String id, final int requestCode) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(id, requestCode, this);
        }
    }

    /**
     * showDialog is handed to the manager along with the request code.
     */
    public void request(final int requestCode, boolean showDialog) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(requestCode, showDialog, this);
        }
    }

    public void cancelRequest() {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.cancelRequest();
        }
    }

    /**
     * Maps three failure states to toasts and ignores any other state. requestCode and result are
     * not consulted, so a subclass needing per-request handling overrides this.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (state) {
            case -200:
                NToast.shortToast(mContext, "网络问题请稍后重试");
                break;
            case -400:
                NToast.shortToast(mContext, "当前网络不可用");
                break;
            case -999:
                NToast.shortToast(mContext, "请求失败");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 点击空白处隐藏软键盘.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach the activity's onTouchEvent, so this runs
        // for taps on blank areas. On finger lift with a focused view, it hides the keyboard and
        // returns the hide result without calling super. Other actions, or no focus, fall through
        // to super.
        if (this.getCurrentFocus() != null) {
            /**点击空白位置 隐藏软键盘*/
            if (event.getAction() == MotionEvent.ACTION_UP) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Fetches the group info. A member is sent into the chat, a full group is reported, and
     * otherwise ApplyGroupActivity opens with the group object. A null or non-200 response does
     * nothing. The context argument is used only as the intent's source; this activity starts it.
     */
    public void joinGroupByScan(String targetId, Context context) {
        AsyncTaskManager.getInstance(this).request(297, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getGroupInfo(targetId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                GetGroupInfoResponse response = (GetGroupInfoResponse) result;
                if (response != null && response.getCode() == 200) {
                    // An isJoin value of 1 marks current membership.
                    if (response.getResult().getIsJoin() == 1) {
                        RongIM.getInstance().startGroupChat(mContext, response.getResult().getId(), response.getResult().getName());
                    } else {
                        // Fullness is decided by equality. With 500 members of 500 the message
                        // shows; with 499 of 500 the apply screen opens.
                        if (response.getResult().getMemberCount() == response.getResult().getMaxMemberCount()) {
                            showMsg("该群已满员");
                            return;
                        }
                        Intent intent = new Intent(context, ApplyGroupActivity.class);
                        // The result object travels as the "bean" extra, so it must be
                        // Serializable or Parcelable for putExtra to accept it.
                        intent.putExtra("bean", response.getResult());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                showMsg("获取群信息失败");
            }
        });
    }

    /**
     * Same lookup as joinGroupByScan. A non-member of an open group (is_open equal to 1) gets the
     * application dialog; otherwise a full group is reported, and any other group is joined
     * directly through enterShopGroupById without the square red packet flag.
     */
    public void joinGroup(String targetId) {
        AsyncTaskManager.getInstance(this).request(297, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getGroupInfo(targetId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                GetGroupInfoResponse response = (GetGroupInfoResponse) result;
                if (response != null && response.getCode() == 200) {
                    if (response.getResult().getIsJoin() == 1) {
                        RongIM.getInstance().startGroupChat(mContext, response.getResult().getId(), response.getResult().getName());
                    } else {
                        // The open check runs before the full check, so an open group shows the
                        // application dialog even when its member count equals the maximum.
                        if (response.getResult().getIs_open() == 1) {
                            //显示申请入群的dialog
                            GroupApplyDialogFragment.newInstance(response.getResult().getId(),
                                    response.getResult().getName(),
                                    response.getResult().getPortraitUri(),
                                    response.getResult().getCreatorId(),
                                    response.getResult().getType())
                                    .show(getSupportFragmentManager(), "GroupApplyDialogFragment");
                            return;
                        }
                        if (response.getResult().getMemberCount() == response.getResult().getMaxMemberCount()) {
                            showMsg("该群已满员");
                            return;
                        }
                        enterShopGroupById(response.getResult().getId(),
                                response.getResult().getName(),
                                response.getResult().getPortraitUri(),
                                response.getResult().getCreatorId(),
                                response.getResult().getType());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                showMsg("获取群信息失败");
            }
        });
    }

    /**
     * Variant without the is_open check: a non-member joins directly unless the group is full.
     * joinGroupResult, if non-null, is notified only from onFailure, not for a non-200 response or
     * a full group.
     */
    public void joinGroup(String targetId, JoinGroupResult joinGroupResult) {
        AsyncTaskManager.getInstance(this).request(297, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getGroupInfo(targetId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                GetGroupInfoResponse response = (GetGroupInfoResponse) result;
                if (response != null && response.getCode() == 200) {
                    if (response.getResult().getIsJoin() == 1) {
                        RongIM.getInstance().startGroupChat(mContext, response.getResult().getId(), response.getResult().getName());
                    } else {
                        if (response.getResult().getMemberCount() == response.getResult().getMaxMemberCount()) {
                            showMsg("该群已满员");
                            return;
                        }
                        enterShopGroupById(response.getResult().getId(),
                                response.getResult().getName(),
                                response.getResult().getPortraitUri(),
                                response.getResult().getCreatorId(),
                                response.getResult().getType());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                showMsg("获取群信息失败");
                if (null != joinGroupResult) {
                    joinGroupResult.onFail();
                }
            }
        });
    }

    /**
     * Callback holder with a single failure hook. Callers subclass it anonymously.
     */
    public abstract  static class JoinGroupResult {
        public abstract void onFail();
    }

    /**
     * Shows the loading dialog and looks the user up. On a 200 response with a result, it opens
     * UserDetailActivity with a Friend built from the id, nickname and parsed portrait URI. Both
     * callbacks dismiss the dialog first; a null or non-200 response ends silently.
     */
    public void getUserInfoEnterDetail(final String userId) {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(BaseActivity.this).request(1110, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getUserInfoById(userId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(BaseActivity.this);
                if (result != null) {
                    GetUserInfoByIdResponse response = (GetUserInfoByIdResponse) result;
                    if (response.getResult() != null && response.getCode() == 200) {
                        Intent intent = new Intent(BaseActivity.this, UserDetailActivity.class);
                        intent.putExtra("friend", new Friend(response.getResult().getId(), response.getResult().getNickname(), Uri.parse(response.getResult().getPortraitUri())));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(BaseActivity.this);
            }
        });
    }

    /**
     * Builds an intent for this app's system details page. SDK 9 and above use the
     * APPLICATION_DETAILS_SETTINGS action with a URI of "package:" followed by the package name; 8
     * and below open the InstalledAppDetails class with the package name as an extra. The two
     * branches together cover every SDK level.
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }

    /**
     * The positive button opens this app's settings page; the negative button only dismisses the
     * dialog.
     */
    public void openPermissionDialog() {
        new AlertDialog.Builder(this)
                .setMessage("需要开启权限后才能使用")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseActivity.this.startActivity(getAppDetailSettingIntent(BaseActivity.this));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Five-argument form: joins without the square red packet flag.
     */
    public void enterShopGroupById(final String targetId, final String title, final String groupPortraitUri, final String creatorId, final int type) {
        enterShopGroupById(targetId, title, groupPortraitUri, creatorId, type, false);
    }
    /**
     * Submits a join request carrying a message, under its own request code and listener, so the
     * activity's onSuccess is not involved. Code 200 toasts that the application was submitted and
     * 2013 reports a full group. Other codes, and failures, only dismiss the loading dialog.
     */
    public void enterIsOpenGroupById(final String targetId, final String title, final String groupPortraitUri, final String creatorId, final int type, final String message) {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.JoinGroupNew(targetId, message);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(mContext);
                if (result != null) {
                    JoinGroupResponse jgr = (JoinGroupResponse) result;
                    if (jgr.getCode()==200){
                        NToast.shortToast(getApplicationContext(),"申请已提交");
                    }else if (jgr.getCode()==2013){
                        showMsg("该群已满员");
                    }
                }
            }

            /**
             * 失败回调
             */
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(mContext);
            }
        });
    }
    /**
     * Joins directly with JoinGroupNew(targetId, 1). Only on code 200 does it broadcast
     * "update_shop_group", open the group chat, store the group through SecondUserInfoManger and
     * send a group notification carrying the saved nickname and the red packet flag. Failures only
     * dismiss the loading dialog.
     */
    public void enterShopGroupById(final String targetId, final String title, final String groupPortraitUri, final String creatorId, final int type, final boolean isSquareRedPacket) {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.JoinGroupNew(targetId, 1);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(mContext);
                if (result != null) {
                    JoinGroupResponse jgr = null;
                    try {
                        jgr = (JoinGroupResponse) result;
                    } catch (JSONException e) {
                        showMsg("该群已满员");
                    }
                    if (jgr != null && jgr.getCode() == 200) {
                        BroadcastManager.getInstance(BaseActivity.this).sendBroadcast("update_shop_group");
                        RongIM.getInstance().startGroupChat(mContext, targetId, title);
                        // The chat opens before the group is stored and the notification sent; all
                        // three steps use the same targetId and title.
                        SecondGroupEntity group = new SecondGroupEntity(targetId, creatorId, title, groupPortraitUri, type);
                        SecondUserInfoManger.getInstance().putGroupToDB(group);
                        // The nickname comes from the private "config" preferences under
                        // "loginnickname" and defaults to empty when absent.
                        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                        GroupNotificationMessage groupNotificationMessage = new GroupNotificationMessage("5", sharedPreferences.getString("loginnickname", ""));
                        groupNotificationMessage.setIsSquareRedPacket(isSquareRedPacket);
                        RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.GROUP, groupNotificationMessage), null, null, new IRongCallback.ISendMessageCallback() {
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
                }
            }

            /**
             * 失败回调
             */
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(mContext);
            }
        });
    }
    /**
     * 显示软键盘
     *
     * @param v 控件
     */
    public void showKeyboard(View v) {
        // Requests focus first, because the input method attaches to the focused view. Nothing
        // happens when the service is unavailable.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param v 控件
     */
    public void hideKeyboard(View v) {
        // Uses the view's window token, so any view in the window works, not only the focused one.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }



    protected void setOpenEventBus(boolean openEventBus) {
        this.openEventBus = openEventBus;
        if (this.openEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when setOpenEventBus(true) was called, matching the registration above.
        if (openEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Does nothing when ifGoToLogin is false. Otherwise it shows a non-cancelable MyDialog whose
     * confirm button only dismisses it.
     */
    public void openBanAccountDialog(boolean ifGoToLogin){
        if (ifGoToLogin) {
            MyDialog dialog = new MyDialog(mContext);
            dialog.setCancelable(false);
            dialog.setYesOnclickListener(new MyDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }
    /**
     * Uses the framework AlertDialog, not the AndroidX one in openPermissionDialog, with
     * MyDialogTheme. Back and outside touches cannot cancel it, so the confirm button, which runs
     * listener, is the user's only way to close it.
     */
    public void showAlert(Context context, String messages,
                               DialogInterface.OnClickListener listener) {
        android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(
                context, R.style.MyDialogTheme);

        b.setMessage(messages);
        b.setCancelable(false);
        b.setPositiveButton("确定", listener);
        b.show();
    }
}
