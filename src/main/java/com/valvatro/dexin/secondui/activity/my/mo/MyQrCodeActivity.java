/*
 * Shows a QR card for the signed-in user when no "type" extra is given, or for a group when one
 * is, with the group passed as a serialized object in a Bundle. The QR bitmap is built on a worker
 * thread and handed to mHandler, which sets it on the main thread. The "config" preferences supply
 * the login id, nickname, address and portrait. A "CHANGEINFO" receiver is registered in initData
 * and removed in onDestroy. The more button opens a bottom dialog whose save action asks for
 * storage permission and then snapshots the card into the gallery.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.ImgUtils;
import com.valvatro.dexin.secondui.util.MyBottomDialogUtil;
import com.valvatro.dexin.secondui.util.QRcodeImageUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.response.GetGroupInfoResponse;
import com.valvatro.dexin.server.widget.SelectableRoundedImageView;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imageloader.core.ImageLoader;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的二维码
 */

public class MyQrCodeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private ImageView iv_qr;
    private TextView tv_user_name, tv_address;
    private SelectableRoundedImageView mImageView;
    private AppCompatTextView tv;
    private TextView tips;
    private ImageView qr_head;
    private FrameLayout ll_code;
    private String mCurrentUser;
    private int type = -1;
    public static final String TYPE = "type";
    public static final String GROUP_INFO = "group_info";
    public static final String IS_OPEN = "is_open";
    public static final String CREATED_ID = "created_id";
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private static final int QR_LOAD_SUCCESS = 0;

    /**
     * Built during construction on the main thread, so it delivers to the main looper; bitmaps
     * from the worker threads reach iv_qr only through here, and any other message code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == QR_LOAD_SUCCESS) {
                iv_qr.setImageBitmap((Bitmap) msg.obj);
            }
        }
    };
    /**
     * Only the group branch assigns this, so it stays 0 for the personal card; 0 means the group
     * code is generated and the more button shown, any other value shows the notice text and hides
     * the button.
     */
    private int isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        setHeadVisibility(View.VISIBLE);
        // initSharedPre must run before initData and createQRecode because both read sp, and
        // findView must run before anything writes to the views.
        initSharedPre();
        findView();
        // -1 is the default when the extra is absent and selects the personal card.
        type = getIntent().getIntExtra(TYPE, -1);
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        mCurrentUser = sharedPreferences.getString("userid", "");
        if (type == -1) {
            setTitle("我的二维码", false);
            initData();
            String loginid = getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginid", "");
            // Personal card: no group image and isGroup false, so createQRecode uses the cached
            // login portrait as the logo instead.
            createQRecode("http://iim.sample-host.example/userId::" + loginid, "", false);
        } else {
            setTitle("群二维码", false);
            tips.setText("推荐二维码");
            Bundle bundle = getIntent().getBundleExtra(GROUP_INFO);
            GetGroupInfoResponse.ResultBean result = (GetGroupInfoResponse.ResultBean) bundle.getSerializable(GROUP_INFO);
            // A bundle without the group object leaves the screen without a group card.
            if (result == null) {
                return;
            }
            // The portrait comes from the locally held group entity rather than the response; if
            // it is not found, the early return also skips the right-button setup below.
            SecondGroupEntity groupEntity = SecondUserInfoManger.getInstance().getGroupEntityByID(result.getId());

            if (groupEntity == null) {
                return;
            }

            String imgPath = groupEntity.getPortraitUri();
            if (result != null) {
                ImageLoaderManager.getInstance().displayGroup(imgPath, mImageView);
                tv_user_name.setText(result.getName());
                isOpen = result.getIs_open();
                // For example is_open 0 renders the code with the group portrait as logo; 1
                // renders no code and shows tv instead.
                if (isOpen == 0) {
                    createQRecode("http://iim.sample-host.example/groupId::" + result.getId(), imgPath, true);
                } else {
                    tv.setVisibility(View.VISIBLE);
                }
            }
        }
        // Reached for the personal card with isOpen still 0, so that card keeps the more button.
        if (isOpen == 0) {
            setRightButton(getResources().getDrawable(R.drawable.more), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomDialog();
                }
            });
        } else {
            // mBtnRight comes from BaseActivity; hiding it removes the only way to reach the save
            // dialog.
            mBtnRight.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化SharedPreferences信息
     */
    private void initSharedPre() {
        sp = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Empty preference values leave the layout's default text and image in place, but the receiver
     * below writes the nickname and address even when empty; qr_head is loaded once and is not
     * refreshed by the receiver.
     */
    private void initData() {
        String loginNickName = sp.getString("loginnickname", "");
        if (!TextUtils.isEmpty(loginNickName)) {
            tv_user_name.setText(loginNickName);
        }
        String myAddress = sp.getString("myAddress", "");
        if (!TextUtils.isEmpty(myAddress)) {
            tv_address.setText(myAddress);
        }
        String loginPortrait = sp.getString("loginPortrait", "");
        if (!TextUtils.isEmpty(loginPortrait)) {
            ImageLoaderManager.getInstance().displayAvatar(loginPortrait, mImageView);
        }
        // qr_head is looked up here rather than in findView, so only the personal card sets its
        // image.
        qr_head = (ImageView) findViewById(R.id.qr_head);
        ImageLoaderManager.getInstance().displayAvatar(loginPortrait, qr_head);
        BroadcastManager.getInstance(MyQrCodeActivity.this).addAction("CHANGEINFO", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tv_user_name.setText(sp.getString("loginnickname", ""));
                tv_address.setText(sp.getString("myAddress", ""));
                String loginPortrait = sp.getString("loginPortrait", "");
                if (!TextUtils.isEmpty(loginPortrait)) {
                    ImageLoaderManager.getInstance().displayAvatar(loginPortrait, mImageView);
                }
            }
        });
    }

    /**
     * Both branches do the same work and differ only in the logo source; loadImageSync blocks
     * while fetching, which is why each runs on a new Thread and returns the result through
     * mHandler.
     */
    private void createQRecode(String url, String groupImgUrl, boolean isGroup) {
        if (isGroup) {
            // With no group image the code is made without a logo.
            new Thread() {
                @Override
                public void run() {
                    new QRcodeImageUtils(MyQrCodeActivity.this).createQRcodeImage(url, TextUtils.isEmpty(groupImgUrl) ? null : ImageLoader.getInstance().loadImageSync(groupImgUrl), new QRcodeImageUtils.QRcodeBitmapListener() {
                        @Override
                        public void getQRcodeBitmap(Bitmap bitmap) {
                            // obtainMessage packs the bitmap as obj under QR_LOAD_SUCCESS, and
                            // sendToTarget queues it for handleMessage on the main thread.
                            Message msg = mHandler.obtainMessage(QR_LOAD_SUCCESS, bitmap);
                            msg.sendToTarget();
                        }
                    });
                }
            }.start();
        } else {
            String loginNickName = sp.getString("loginnickname", "");
            final String cachePortrait = sp.getString("loginPortrait", "");
            // Same rule for the personal card: no cached portrait means a code without a logo.
            String loginid = sp.getString("loginid", "a");
            new Thread() {
                @Override
                public void run() {
                    new QRcodeImageUtils(MyQrCodeActivity.this).createQRcodeImage(url, TextUtils.isEmpty(cachePortrait) ? null : ImageLoader.getInstance().loadImageSync(cachePortrait), new QRcodeImageUtils.QRcodeBitmapListener() {
                        @Override
                        public void getQRcodeBitmap(Bitmap bitmap) {
                            Message msg = mHandler.obtainMessage(QR_LOAD_SUCCESS, bitmap);
                            msg.sendToTarget();
                        }
                    });
                }
            }.start();
        }
    }


    private void findView() {
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        mImageView = (SelectableRoundedImageView) findViewById(R.id.img_my_portrait);
        tv = (AppCompatTextView) findViewById(R.id.tv);
        tips = (TextView) findViewById(R.id.tips);
        ll_code = (FrameLayout) findViewById(R.id.ll_code);
    }

    /**
     * The layout's save entry dismisses the dialog before asking for permission, so a system
     * prompt is not stacked on top of it; cancel only dismisses.
     */
    private void showBottomDialog() {
        MyBottomDialogUtil myBottomDialogUtil = new MyBottomDialogUtil(this);
        myBottomDialogUtil.showMyBottomDialog(R.layout.dialog_my_qr, (view, dialog) -> {
            TextView tv_save = view.findViewById(R.id.tv_save);
            tv_save.setOnClickListener(v -> {
                //将底部弹窗dismiss
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //申请读写SD卡权限
                requestPermission();
            });
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(v -> {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        });
    }

    /**
     * Passed to EasyPermissions with the request; the grant and deny callbacks below do not check
     * it.
     */
    private static final int REQUEST_CODE_SAVE_IMG = 10;

    /**
     * From API 23 storage access is granted at runtime, so it is checked first; if missing,
     * EasyPermissions shows the rationale and asks, and a grant arrives in onPermissionsGranted;
     * older versions save directly.
     */
    private void requestPermission() {
        //申请权限的判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, permissions)) {
                saveImage();
            } else {
                EasyPermissions.requestPermissions(this, "保存图片需要读取sd卡的权限", REQUEST_CODE_SAVE_IMG, permissions);
            }
        } else {
            saveImage();
        }
    }

    //保存图片到本地
    private void saveImage() {

        //保存图片到本地相册中
        ll_code.setDrawingCacheEnabled(true);
        // The drawing cache is a snapshot of whatever ll_code shows now, so a save made before the
        // QR bitmap arrives captures the card without the code.
        ll_code.buildDrawingCache();
        Bitmap b = ll_code.getDrawingCache();
        // The cache is destroyed in both branches to release the snapshot bitmap after each
        // attempt.
        if (ImgUtils.saveImageToGallery(this, b)) {
            ToastHelper.showToast("保存图片成功！", MyQrCodeActivity.this);
            ll_code.destroyDrawingCache();
        } else {
            ToastHelper.showToast("保存图片失败，请重试！", MyQrCodeActivity.this);
            ll_code.destroyDrawingCache();
        }

    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any grant, whatever the request code or list, triggers the save.
        saveImage();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Handle permission denied, e.g. by showing specific dialog

        //perms就在list集合里
        //你需要跳到应用信息里的activity，就在这里再弹出一个对话窗口
        boolean permanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(this, perms);
        // Only a permanent denial sends the user to the app settings; an ordinary denial does
        // nothing, and the user can tap save again.
        if (permanentlyDenied) {
            new AppSettingsDialog
                    .Builder(this)
                    .build()
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs in both modes, including the group card, where initData never registered the
        // action.
        BroadcastManager.getInstance(MyQrCodeActivity.this).destroy("CHANGEINFO");
        super.onDestroy();
    }
}
