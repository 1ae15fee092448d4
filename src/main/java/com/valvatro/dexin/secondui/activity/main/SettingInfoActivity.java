/*
 * Collects a user's nickname, gender, avatar and region, saves them to the server and to the
 * "config" preferences, then opens SelectGroupAcitivity. onCreate binds the views, requests area
 * data, builds the address popup and fills the form from intent extras. Picking a photo leads
 * through PhotoUtils to a token request (GET_QI_NIU_TOKEN), then a Qiniu upload whose key becomes
 * imageUrl. Picking a region sends SEND_ADDRESS. The next button validates the nickname and calls
 * requestModify. The callbacks share imageUrl, isSelectPhoto, gender and the region fields.
 */
package com.valvatro.dexin.secondui.activity.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.main.selectgroup.SelectGroupAcitivity;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.RequestUtil;
import com.valvatro.dexin.secondui.view.SetMaxLengthWatcher;
import com.valvatro.dexin.secondui.view.popupwindow.AddrPopupWindow;
import com.valvatro.dexin.secondui.view.tone.LineEditText;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.QiNiuTokenResponse;
import com.valvatro.dexin.server.response.SetNameResponse;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.utils.photo.PhotoUtils;
import com.valvatro.dexin.server.widget.BottomMenuDialog;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.server.network.http.ApiHostSetting;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息
 */
public class SettingInfoActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code given to request() and dispatched in doInBackground, onSuccess and onFailure;
     * it must stay distinct from SEND_ADDRESS (1) and UP_LOAD_PORTRAIT (8) because all three share
     * those switches.
     */
    private static final int GET_QI_NIU_TOKEN = 128;

    private RadioButton bn0;
    private RadioButton bn1;
    /**
     * Holds 1 when bn0 is checked and 2 when bn1 is checked; requestModify sends it to setInfo and
     * stores it as "mySex".
     */
    private int gender = 1;// 性別 默認是1
    /**
     * The camera (17) and album (18) request codes tell onRequestPermissionsResult which action to
     * resume once permissions are answered.
     */
    private final static int REQUEST_SELECT_PERMISSION = 18;
    //成功上传头像
    private static final int UP_LOAD_PORTRAIT = 8;

    //成功地址
    private static final int SEND_ADDRESS = 1;

    private SharedPreferences sp;
    /**
     * One editor is reused for every write in this screen; each write path ends with commit(), so
     * values are on disk before the code that reads them back.
     */
    private SharedPreferences.Editor editor;

    private TextView tv_location;//地区

    private LineEditText ids_user;//昵称
    private ImageButton ib_next;//下一步按钮
    private ImageView ids_openCanera;//拍照
    private static final int REQUEST_CAMERA_PERMISSION = 17;

    private ConstraintLayout ll_parent;
    private BottomMenuDialog dialog;

    private PhotoUtils photoUtils;

    /**
     * Set by the photo callback before the token request and read only when the token response
     * arrives, so it carries the picked image across that round trip.
     */
    private Uri selectUri;
    private UploadManager uploadManager;

    private AddrPopupWindow popupWindow;

    /**
     * Filled by the popup's finish callback, sent by SEND_ADDRESS and joined with single spaces
     * into the stored address.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    private String townName;

    /**
     * Comes from the "portraitUri" extra or is built from the Qiniu domain and uploaded key;
     * requestModify refuses to submit while it is null.
     */
    private String imageUrl;
    /**
     * Together with a non-empty nickname, this decides both the next button's selected look and
     * whether onClick allows submitting.
     */
    private boolean isSelectPhoto = false;

    private ImageView iv_head;
    /**
     * Space-separated "province city area town" string; it preselects the popup and, when it has a
     * fourth part, locks the location field.
     */
    private String address = "";
    private static final int MAX_COUNT = 15;

    private TextView tv_area_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // intView must run before initListener because the listeners and intent pre-fill touch the
        // views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_name);
        intView();
        initData();
        // At this point address is still empty because initListener fills it afterwards;
        // showPopupWindow passes the current address again when it opens.
        initPop();
        initListener();
    }

    private void initData() {
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();
        // The spinner stays up until onEventMainThread receives the event with code 32.
        LoadDialog.show(this);
        RequestUtil.requestArea(this, this.getAction());
    }

    private void initListener() {
        ib_next.setOnClickListener(this);
        bn0.setOnCheckedChangeListener(this);
        bn1.setOnCheckedChangeListener(this);
        iv_head.setOnClickListener(this);
        ids_openCanera.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        setPortraitChangeListener();

        // The watcher enforces the MAX_COUNT limit of 15 and also updates the next button state.
        ids_user.addTextChangedListener(new MyTextWatcher(ids_user, MAX_COUNT));

        if (getIntent() != null) {
            // A portrait extra counts as an avatar already chosen, so the user may submit without
            // uploading a new one.
            if (getIntent().getStringExtra("portraitUri") != null) {
                isSelectPhoto = true;
                ImageLoaderManager.getInstance().displayAvatar(getIntent().getStringExtra("portraitUri"), iv_head);
                imageUrl = getIntent().getStringExtra("portraitUri");
            }
            if (getIntent().getStringExtra("nickName") != null) {
                ids_user.setText(getIntent().getStringExtra("nickName"));
            }
            // 地址
            if (getIntent().getStringExtra("area") != null) {
                this.address = getIntent().getStringExtra("area");
                if (!TextUtils.isEmpty(this.address.trim())) {
                    tv_location.setText(address);
                    // Split on single spaces after trimming: "A B C D" gives four parts and locks
                    // the field; "A B C" gives three and leaves it enabled; "A B C  D" gives
                    // ["A","B","C","","D"], whose empty fourth part leaves it enabled.
                    String[] addrs = this.address.trim().split(" ");
                    if (addrs.length > 3 && !TextUtils.isEmpty(addrs[3])) {
                        tv_location.setEnabled(false);
                    } else {
                        tv_location.setEnabled(true);
                    }
                }
            }
            // 地址提示
            int areaType = getIntent().getIntExtra("areaType", 0);
            // Values other than 0, 1 and 2 leave the tip as the layout defines it.
            switch (areaType) {
                case 0:
                    tv_area_tip.setVisibility(View.INVISIBLE);
                    break;
                case 1: // 缺乏地址
                    tv_area_tip.setVisibility(View.VISIBLE);
                    tv_area_tip.setText("请选择您的地区");
                    break;
                case 2:// 地址错误
                    tv_area_tip.setVisibility(View.VISIBLE);
                    tv_area_tip.setText("请更新您的地区选择");
                    break;
            }
            //性別
            int sex = getIntent().getIntExtra("sex", 0);
            // Any value other than 2, including the missing-extra default 0, selects bn0. The
            // checked listeners are already attached, so onCheckedChanged also fires here.
            if (sex == 2) {
                bn1.setChecked(true);
                gender = 2;
            } else {
                bn0.setChecked(true);
                gender = 1;
            }


        }
    }

    private void intView() {
        setTitle("填写资料");
        // Turning on the event bus lets onEventMainThread receive the area-loaded event.
        setOpenEventBus(true);
        ib_next = findViewById(R.id.ib_next);
        bn0 = findViewById(R.id.btn_0);
        bn1 = findViewById(R.id.btn_1);
        ids_user = findViewById(R.id.ids_user);
        iv_head = findViewById(R.id.iv_head);
        tv_location = findViewById(R.id.tv_location);
        ids_openCanera = findViewById(R.id.ids_openCanera);
        ll_parent = findViewById(R.id.ll_parent);
        tv_area_tip = findViewById(R.id.tv_area_tip);
        // mBtnLeft comes from BaseActivity; hiding it removes the title bar's left button on this
        // screen.
        mBtnLeft.setVisibility(View.GONE);
    }


    private void showPopupWindow() {
        // The popup opens even when its data is empty; the message then tells the user that
        // addresses are still loading. The background is dimmed to 0.6 alpha.
        popupWindow.setLevel(1);
        popupWindow.initAddressData(address);
        popupWindow.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(.6f);
        if (popupWindow.getData() == null || popupWindow.getData().size() == 0) {
            showMsg("获取地址中,请稍候");
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // Only code 32 is handled. It closes the spinner from initData and replaces the popup with
        // a new instance built from the current address.
        if (eventMsg.getMsgCode() == 32) {
            LoadDialog.dismiss(this);
            initPop();
        }
    }


    private void initPop() {
        // Height is two thirds of the screen; for example, 1920 px high gives 1920 * 2 / 3 = 1280
        // px.
        popupWindow = new AddrPopupWindow(LayoutInflater.from(this).inflate(R.layout.addr_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels * 2 / 3, true, null, this.address, 0, getAction());
        // Only the first four names are kept; extra4 to extra7 are ignored. The fields are read
        // later by doInBackground for SEND_ADDRESS.
        popupWindow.setChooseFinishListener(new AddrPopupWindow.ChooseFinishListener() {
            @Override
            public void ChooseFinish(String province, String city, String area, String town,
                                     String extra4, String extra5, String extra6, String extra7) {
                provinceName = province;
                cityName = city;
                areaName = area;
                townName = town;
                request(SEND_ADDRESS);
            }
        });
    }


    private void setPortraitChangeListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                // A null URI or one with an empty path is skipped, because uploadImage2 builds a
                // File from uri.getPath().
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    selectUri = uri;
                    //上传
                    LoadDialog.show(SettingInfoActivity.this);
                    // The spinner shown here is dismissed in onSuccess or onFailure for
                    // GET_QI_NIU_TOKEN.
                    request(GET_QI_NIU_TOKEN);
                }
            }

            @Override
            public void onPhotoCancel() {

            }
        });
    }

    public static final int REQUEST_CODE_ASK_PERMISSIONS = 101;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                showPhotoDialog();
                break;
            case R.id.ib_next:
                // The name is trimmed, so leading and trailing spaces never reach the checks or
                // the server; an all-space name becomes empty and is rejected.
                String name = ids_user.getText().toString().trim();

                String nameNoSpaces = name.replace(" ", "");
                if (isSelectPhoto && !TextUtils.isEmpty(name)) {
                    // Each reserved robot name resource is rejected with its own hint, comparing
                    // the exact trimmed text.
                    if (name.equals(getResources().getString(R.string.robot_name))) {
                        NToast.shortToast(SettingInfoActivity.this, getResources().getString(R.string.robot_name_error_hint));
                        return;
                    }
                    if (name.equals(getResources().getString(R.string.robot_name2))) {
                        NToast.shortToast(SettingInfoActivity.this, getResources().getString(R.string.robot_name_error_hint2));
                        return;
                    }
                    if (name.equals(getResources().getString(R.string.robot_name3))) {
                        NToast.shortToast(SettingInfoActivity.this, getResources().getString(R.string.robot_name_error_hint3));
                        return;
                    }

                    // Only robot_name3 also gets a spaced-out check: for example, "A B" is
                    // rejected when "AB" equals that resource.
                    if (name.contains(" ") && nameNoSpaces.equals(getResources().getString(R.string.robot_name3))) {
                        NToast.shortToast(SettingInfoActivity.this, getResources().getString(R.string.robot_name_error_hint4));
                        return;
                    }
                    requestModify();
                } else {
                    NToast.shortToast(SettingInfoActivity.this, "请填写完资料..");
                }
                break;
            case R.id.ids_openCanera:
                requestTakePicture();
                break;
            case R.id.tv_location:
                showPopupWindow();
                break;
        }
    }

    private void requestModify() {
        if (this.imageUrl == null) {
            this.showMsg("请选择头像..");
            return;
        }
        // Request code 1 goes with its own OnDataListener, so the result reaches this anonymous
        // listener rather than the activity's onSuccess, where 1 means SEND_ADDRESS.
        AsyncTaskManager.getInstance(SettingInfoActivity.this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // Runs off the main thread and sends the trimmed nickname, the current gender and
                // imageUrl in one call.
                return new SealAction(SettingInfoActivity.this).setInfo(ids_user.getText().toString().trim(), gender, imageUrl);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (requestCode == 1) {
                    SetNameResponse response = (SetNameResponse) result;
                    if (response.getCode() == 200) {
                        String nickName = ids_user.getText().toString().trim();
                        // Preferences are committed before RongIM is updated, so the sp.getString
                        // reads below already see the new nickname and portrait.
                        editor.putInt("mySex", gender);
                        editor.putString("loginnickname", nickName);
                        editor.putString("loginPortrait", imageUrl);
                        editor.commit();
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo(sp.getString("loginid", ""), sp.getString("loginnickname", ""), Uri.parse(imageUrl)));
                        }
                        // The cache entry and the current user are both rebuilt from "loginid"
                        // (empty when absent) with the new nickname and stored portrait.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(sp.getString("loginid", ""), nickName, Uri.parse(sp.getString("loginPortrait", ""))));
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(sp.getString("loginid", ""), nickName, Uri.parse(sp.getString("loginPortrait", ""))));
                        // finish() removes this screen from the back stack once the profile is
                        // saved.
                        startActivity(new Intent(SettingInfoActivity.this, SelectGroupAcitivity.class));
                        finish();
                    } else if (response.getCode() == 1020) {
                        NToast.shortToast(SettingInfoActivity.this, "昵称有误，请重新输入！");
                    } else {
                        NToast.shortToast(SettingInfoActivity.this, "修改失败！");
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // Any failure only shows a toast; the form stays as filled so the user can retry.
                NToast.shortToast(SettingInfoActivity.this, "请求失败！");
            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.btn_0:
                if (isChecked) {
                    gender = 1;
                }
                break;
            case R.id.btn_1:
                if (isChecked) {
                    gender = 2;
                }
                break;
        }
    }


    /**
     * 显示头像选项
     */
    private void showPhotoDialog() {
        // Closes a dialog still showing before a new one is built, so at most one menu is on
        // screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The confirm listener serves the first option (camera) and the middle listener the album;
        // no listener is set here for the cancel option.
        dialog = new BottomMenuDialog(mContext, "拍照", "从手机相册选择", "取消"); //拍照 手机相册 取消
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                requestTakePicture();
            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                requestSelectPicture();
            }
        });
        dialog.show();
    }

    private void requestTakePicture() {
        // When the helper returns true the picture is taken at once; otherwise the action resumes
        // in onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION.
        if (PermissionCheckUtil.requestPermissions(this, new
                String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION)) {
            photoUtils.takePicture(this);
        }
    }

    private void requestSelectPicture() {
        // Album selection asks only for the storage permissions and resumes under
        // REQUEST_SELECT_PERMISSION.
        if (PermissionCheckUtil.requestPermissions(this, new
                String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SELECT_PERMISSION)) {
            photoUtils.selectPicture(this);
        }

    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SEND_ADDRESS:
                return action.setUpdateMyAddress("中国", provinceName, cityName, areaName, townName);
            case UP_LOAD_PORTRAIT:
                return action.setUserAvatar(imageUrl);
            case GET_QI_NIU_TOKEN:
                return action.getQiNiuToken();
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result is ignored for every code.
        if (result != null) {
            switch (requestCode) {
                case SEND_ADDRESS:
                    SetNameResponse setNameResponse = (SetNameResponse) result;
                    if (setNameResponse == null) return;
                    if (setNameResponse.getCode() == 200) {
                        // The same space-joined form initListener splits; for example, "P", "C",
                        // "A" and "T" are stored as "P C A T".
                        this.editor.putString("myAddress", provinceName + " " + cityName + " " + areaName + " " + townName);
                        this.editor.commit();
                        this.address = provinceName + " " + cityName + " " + areaName + " " + townName;
                        tv_location.setText(address);
                        // A saved region clears the missing-region or wrong-region tip shown on
                        // entry.
                        tv_area_tip.setVisibility(View.INVISIBLE);
                    }
                    break;
                case UP_LOAD_PORTRAIT:
                    SetNameResponse response = (SetNameResponse) result;
                    // On 200 the portrait is saved and shown, the next button state is recomputed,
                    // and RongIM gets the new avatar; the spinner is dismissed in every case.
                    if (response.getCode() == 200) {
                        this.editor.putString("loginPortrait", imageUrl);
                        this.editor.commit();
                        DebugLog.e("上传头像success_imageUrl:" + imageUrl + "-----");
                        ImageLoaderManager.getInstance().displayAvatar(imageUrl, iv_head);
                        isSelectPhoto = true;
                        if (!TextUtils.isEmpty(ids_user.getText().toString())) {
                            ib_next.setSelected(true);
                        } else {
                            ib_next.setSelected(false);
                        }
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo(sp.getString("loginid", ""), sp.getString("loginnickname", ""), Uri.parse(imageUrl)));
                        }
                        NToast.shortToast(SettingInfoActivity.this.mContext, getString(R.string.portrait_update_success));
                    }
                    LoadDialog.dismiss(SettingInfoActivity.this.mContext);
                    break;
                case GET_QI_NIU_TOKEN:
                    QiNiuTokenResponse qiNiuTokenResponse = (QiNiuTokenResponse) result;
                    NLog.e("修改onSuccess:", qiNiuTokenResponse.getCode());
                    if (qiNiuTokenResponse.getCode() == 200) {
                        // The upload is asynchronous, so the spinner below is dismissed right
                        // after it starts rather than when it completes.
                        uploadImage2(qiNiuTokenResponse.getResult().getDomain(), qiNiuTokenResponse.getResult().getToken(), selectUri);
                    }
                    LoadDialog.dismiss(SettingInfoActivity.this.mContext);
                    break;
            }
        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Every failure closes the spinner first; token and portrait failures share one toast.
        LoadDialog.dismiss(SettingInfoActivity.this.mContext);
        switch (requestCode) {
            case SEND_ADDRESS:
                NToast.shortToast(SettingInfoActivity.this.mContext, "地址更改请求失败！");
                break;
            case UP_LOAD_PORTRAIT:
            case GET_QI_NIU_TOKEN:
                NToast.shortToast(SettingInfoActivity.this.mContext, "设置头像请求失败");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照、相册选择、裁剪的请求码
        if (requestCode == 2 ||
                requestCode == 3 ||
                requestCode == 4) {
            // PhotoUtils handles these results and reports back through onPhotoResult or
            // onPhotoCancel.
            photoUtils.onActivityResult(SettingInfoActivity.this, requestCode, resultCode, data);
        }
    }

    /**
     * 上传图片
     *
     * @param domain 七牛的domain
     * @param token  七牛token
     */
    public void uploadImage2(final String domain, String token, Uri uri) {
        if (TextUtils.isEmpty(domain) && TextUtils.isEmpty(token) && TextUtils.isEmpty(uri.toString())) {
            throw new RuntimeException("upload parameter is null!");
        }

        // The URI path must point to a local file, because the upload reads it as a File.
        File file = new File(uri.getPath());
        long timeStamp = System.currentTimeMillis();
        int randomNumber = new Random().nextInt(10000000);
        // The key joins the current milliseconds and a random number from 0 to 9999999; for
        // example, 123456 and 42 give "user/avatar/123456-42.png".
        String key = "user/avatar/" + String.valueOf(timeStamp) + "-" + String.valueOf(randomNumber) + ".png";

        // The manager is built once and reused: 256 * 1024 = 262144-byte chunks, a 512 * 1024-byte
        // put threshold, and 10 and 60 second connect and response timeouts.
        if (uploadManager == null) {
            Configuration config = ApiHostSetting.uploadHost(new Configuration.Builder()).chunkSize(256 * 1024)
                    .putThreshhold(512 * 1024).connectTimeout(10).responseTimeout(60).recorder(null)
                    .recorder(null, null).build();
            uploadManager = new UploadManager(config);
        }
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Only a successful upload updates the avatar; any other outcome shows a
                        // toast and closes the spinner.
                        if (info.isOK()) {
                            try {
                                String uploadedKey = (String) res.get("key");
                                DebugLog.e("key:" + uploadedKey + "---------");
                                SettingInfoActivity.this.imageUrl = "http://" + domain + "/" + uploadedKey;
                                if (!TextUtils.isEmpty(SettingInfoActivity.this.imageUrl)) {
                                    DebugLog.e("上传头像success_imageUrl:" + SettingInfoActivity.this.imageUrl + "-----");
                                    ImageLoaderManager.getInstance().displayAvatar(SettingInfoActivity.this.imageUrl, iv_head);
                                    isSelectPhoto = true;
                                    // Same rule as MyTextWatcher: the button looks enabled only
                                    // when the nickname is non-empty and a photo is set.
                                    if (!TextUtils.isEmpty(ids_user.getText().toString())) {
                                        ib_next.setSelected(true);
                                    } else {
                                        ib_next.setSelected(false);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            NToast.shortToast(SettingInfoActivity.this.mContext, "获取七牛token失败");
                            LoadDialog.dismiss(SettingInfoActivity.this.mContext);
                        }
                    }
                }, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Every result must be granted; an empty grantResults array leaves isAllGranted true,
            // so the camera opens.
            boolean isAllGranted = true;
            for (int permissionResult : grantResults) {
                if (PackageManager.PERMISSION_GRANTED != permissionResult) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                photoUtils.takePicture(SettingInfoActivity.this);
            } else {
                openPermissionDialog();
            }
        }

        // Same check for album selection; any denial opens the permission dialog instead.
        if (requestCode == REQUEST_SELECT_PERMISSION) {
            boolean isAllGranted = true;
            for (int permissionResult : grantResults) {
                if (PackageManager.PERMISSION_GRANTED != permissionResult) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                photoUtils.selectPicture(SettingInfoActivity.this);
            } else {
                openPermissionDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * After the base class enforces the length limit, this updates the next button state. The text
     * is not trimmed here, so a name of only spaces looks enabled but is rejected in onClick.
     */
    class MyTextWatcher extends SetMaxLengthWatcher {


        public MyTextWatcher(EditText editText, int maxLen) {
            super(editText, maxLen);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (s.toString().length() > 0 && isSelectPhoto) {
                ib_next.setSelected(true);
            } else {
                ib_next.setSelected(false);
            }
        }
    }
}
