/*
 * Shows the user's recommendation QR code and saves it to the gallery. On create it reads the
 * login fields from the "config" preferences, builds the same registration link as the recommend
 * screen and loads the portrait through ImageLoader. The QR code, made from the link and the
 * portrait, is then drawn into the image view. The save button checks storage permissions on API
 * 23 and above. Once they are granted, either already or through the EasyPermissions callback,
 * saveQR captures the ll_code layout's drawing cache and writes it with ImgUtils.
 */
package com.valvatro.dexin.secondui.activity.my.person;

import android.Manifest;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.ImgUtils;
import com.valvatro.dexin.secondui.util.QRcodeImageUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的二维码
 * */
public class RecommendQrActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code passed to EasyPermissions with the storage permission request.
     */
    private static final int REQUEST_CODE_SAVE_IMG = 10;
    private Button btn_save;
    private ImageView iv_qr;
    /**
     * Container whose rendered pixels are saved, so everything drawn inside it, not only the QR
     * image, ends up in the picture.
     */
    private LinearLayout ll_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_qr);

        setTitle(getString(R.string.my_vediry_code), false);

        initView();
        // Runs after initView because the async callback writes into iv_qr, which must already be
        // bound.
        createQR();
    }

    private void initView() {
        iv_qr = findViewById(R.id.iv_qr);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        ll_code = findViewById(R.id.ll_code);
    }

    private void createQR() {
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        String nickname = sp.getString("loginnickname", "");
        String cachePortrait = sp.getString("loginPortrait", "");
        String recommendPhone = sp.getString("loginphone", "");

        // With no portrait URI the screen shows a toast and the QR view is left without a
        // generated code.
        if (TextUtils.isEmpty(cachePortrait)) {
            ToastHelper.showToast(getResources().getString(R.string.wx_share_error), this);
            return;
        }
        ImageLoader.getInstance().loadImage(cachePortrait,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // A failed load leaves loadedImage null, so no QR code is generated.
                if (loadedImage != null) {
                    String shareUrl = "http://share.example/#/shareRegister?recommendPhone=" + recommendPhone + "&nickname=" + nickname + "&recommendRegion=" + getRecommendRegion();
                    QRcodeImageUtils qRcodeImageUtils = new QRcodeImageUtils(RecommendQrActivity.this);
                    qRcodeImageUtils.createQRcodeImage(shareUrl, loadedImage, new QRcodeImageUtils.QRcodeBitmapListener() {
                        @Override
                        public void getQRcodeBitmap(Bitmap qrCodeBitmap) {
                            // The generated bitmap replaces whatever the ImageView showed from the
                            // layout.
                            iv_qr.setImageBitmap(qrCodeBitmap);
                        }
                    });


                }
            }
        });
    }

    /**
     * Same lookup as the recommend screen: the "86" key of "config", or "" when unset.
     */
    private String getRecommendRegion(){
        SharedPreferences sharedPreferences = RecommendQrActivity.this.getSharedPreferences("config", MODE_PRIVATE);
        return sharedPreferences.getString("86", "");
    }

    @Override
    public void onClick(View v) {
        // Only the save button is wired to this listener.
        switch (v.getId()) {
            case R.id.btn_save:
                requestPermission();
                break;
        }
    }

    private void requestPermission() {
        // Below API 23 permissions are granted at install time, so the save runs directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // 判断否外置读取权限和写入权限
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // 检测是否拥有权限
            if (EasyPermissions.hasPermissions(this, permissions)) {
                // 保存二维码图片方法
                saveQR();
            } else {
                // 获取权限方法
                EasyPermissions.requestPermissions(this, "保存图片需要读取sd卡的权限", REQUEST_CODE_SAVE_IMG, permissions);
            }
        }else {
            saveQR();
        }

    }

    // 保存二维码图片方法
    private void saveQR() {
        // The drawing cache must be enabled and built before getDrawingCache returns a bitmap of
        // the layout's current pixels.
        ll_code.setDrawingCacheEnabled(true);
        ll_code.buildDrawingCache();
        boolean result = ImgUtils.saveImageToGallery(RecommendQrActivity.this, ll_code.getDrawingCache());
        if (result) {
            ToastHelper.showToast("保存推荐二维码成功", RecommendQrActivity.this);
            // Both branches free the cache, so the next save captures a freshly rendered layout.
            ll_code.destroyDrawingCache();

        } else {
            ToastHelper.showToast("保存推荐二维码失败，请重试", RecommendQrActivity.this);
            ll_code.destroyDrawingCache();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached after the user grants the permissions asked for in requestPermission; the save
        // then proceeds.
        saveQR();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a permanent denial the system dialog no longer appears, so the app settings screen
        // is offered; after an ordinary denial nothing happens and the user can tap save again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
