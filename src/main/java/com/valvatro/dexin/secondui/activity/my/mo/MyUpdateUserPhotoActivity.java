/*
 * Shows the user's stored avatar and lets them replace it with a camera shot or a gallery pick,
 * view it full size, or save it to the gallery. A new image goes through PhotoUtils to
 * onPhotoResult, which requests an upload token. When the token reply arrives, onSuccess passes
 * the domain and token to uploadImage2, which uploads the file to Qiniu storage. The upload's
 * completion handler builds imageUrl and starts UP_LOAD_PORTRAIT to record the URL on the server.
 * A 200 reply updates the "loginPortrait" preference, the shown image, RongIM's current user info
 * and portraitUri, then broadcasts CHANGEINFO. A single LoadDialog is shown before the token
 * request and is dismissed by the later steps.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.publish.widget.SquareImageView;
import com.valvatro.dexin.secondui.bean.response.PhotoEntity;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.ImgUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.util.preview.PhotoActivity;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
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

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.listener.SimpleImageLoadingListener;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MyUpdateUserPhotoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for fetching the upload token; it always runs before UP_LOAD_PORTRAIT for each
     * new avatar.
     */
    private static final int GET_QI_NIU_TOKEN = 128;
    /**
     * Permission request codes checked in onRequestPermissionsResult, which retries the camera or
     * gallery action once every permission is granted.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 17;
    private static final int REQUEST_SELECT_PERMISSION = 18;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Set only in the upload completion handler and read by doInBackground for UP_LOAD_PORTRAIT,
     * so the upload must finish before that request starts.
     */
    private String imageUrl;
    private SquareImageView mImageView;
    private static final int UP_LOAD_PORTRAIT = 8;
    /**
     * Built on the first upload and reused for later ones.
     */
    private UploadManager uploadManager;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private BottomMenuDialog dialog;
    private PhotoUtils photoUtils;
    /**
     * Kept from onPhotoResult until the token reply, because uploadImage2 needs the file only
     * after the token arrives.
     */
    private Uri selectUri;
    private ImageView iv_right;
    /**
     * Source for the display, the full-size view and the save option; replaced with the new URL
     * after a successful server update.
     */
    private String portraitUri;//头像Uri
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 101;
    /**
     * EasyPermissions code for the save-image request; onPermissionsGranted saves for whatever
     * code it receives.
     */
    private static final int REQUEST_CODE_SAVE_IMG = 10;
    /**
     * Filled when the save option finishes loading the image, and written out by saveImage.
     */
    private Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_head_photo);
        showTitle();
        initView();
        // Also creates photoUtils, which the menu's camera and gallery actions need.
        initPortraitImg();
    }

    private void showTitle() {
        setTitle("个人头像",false);
        getHeadRightButton().setBackground(getResources().getDrawable(R.drawable.more));
        getHeadRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });

    }


    private void initView() {

    }

    private void initPortraitImg() {
        mImageView = (SquareImageView) findViewById(R.id.img_my_portrait);
        mImageView.setOnClickListener(this);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        editor = sp.edit();
        sp.getString("loginnickname", "");
        portraitUri = sp.getString("loginPortrait", "");
        ImageLoaderManager.getInstance().displayImage(portraitUri, mImageView);
        setPortraitChangeListener();
    }

    private void setPortraitChangeListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                // A null Uri, or one without a path, is ignored, and no dialog or request starts.
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    selectUri = uri;
                    LoadDialog.show(MyUpdateUserPhotoActivity.this);
                    request(GET_QI_NIU_TOKEN);
                }
            }

            @Override
            public void onPhotoCancel() {

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including home, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_my_portrait://查看头像大图
                showPhotoDetail();
                break;
        }
    }

    /**
     * 查看头像大图
     */
    private void showPhotoDetail() {
        ArrayList<PhotoEntity> photo = new ArrayList<>();
        // The preview receives a one-item list holding the current portraitUri.
        PhotoEntity photoEntity = new PhotoEntity(portraitUri);
        photo.add(photoEntity);
        Intent photo_show = new Intent(this, PhotoActivity.class);
        photo_show.putParcelableArrayListExtra("photo_show", photo);
        startActivity(photo_show);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case UP_LOAD_PORTRAIT:
                return action.setUserAvatar(imageUrl);
            case GET_QI_NIU_TOKEN:
                return action.getQiNiuToken();
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result skips both branches.
        if (result != null) {
            switch (requestCode) {
                case UP_LOAD_PORTRAIT:
                    SetNameResponse setPortraitResponse = (SetNameResponse) result;
                    if (setPortraitResponse.getCode() == 200) {
                        // commit() writes synchronously, so the next initPortraitImg reads the new
                        // URL.
                        editor.putString("loginPortrait", imageUrl);
                        editor.commit();
                        DebugLog.e("上传头像success_imageUrl:" + imageUrl + "-----");
                        ImageLoaderManager.getInstance().displayImage(imageUrl, mImageView);
                        if (RongIM.getInstance() != null) {
                            // The IM user record is rebuilt from the stored id and nickname plus
                            // the new image URL.
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo(sp.getString("loginid", ""), sp.getString("loginnickname", ""), Uri.parse(imageUrl)));
                        }
                        portraitUri = imageUrl;
                        // Lets other screens that listen for CHANGEINFO refresh the avatar.
                        BroadcastManager.getInstance(mContext).sendBroadcast("CHANGEINFO");
                        NToast.shortToast(mContext, getString(R.string.portrait_update_success));
                    }
                    // Dismissed for any reply code, but only a 200 shows the success toast and
                    // changes stored data.
                    LoadDialog.dismiss(mContext);
                    break;
                case GET_QI_NIU_TOKEN:
                    QiNiuTokenResponse qiNiuTokenResponse = (QiNiuTokenResponse) result;
                    NLog.e("修改onSuccess:", qiNiuTokenResponse.getCode());
                    // On a non-200 code nothing uploads, a message shows and the loading dialog is dismissed.
                    if (qiNiuTokenResponse.getCode() == 200) {
                        // The loading dialog stays up through the upload; the upload's failure
                        // branch or the portrait request's callbacks dismiss it.
                        uploadImage2(qiNiuTokenResponse.getResult().getDomain(), qiNiuTokenResponse.getResult().getToken(), selectUri);
                    } else {
                        NToast.shortToast(mContext, "设置头像请求失败");
                        LoadDialog.dismiss(mContext);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case UP_LOAD_PORTRAIT:
            case GET_QI_NIU_TOKEN:
                NToast.shortToast(mContext, "设置头像请求失败");
                LoadDialog.dismiss(mContext);
                break;
        }
    }

    /**
     * 弹出相机等对话框
     */
    private void showPhotoDialog() {
        // A menu that is still showing is closed before the reference is replaced by a new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(mContext, "拍照", "从手机相册选择", "取消", "保存图片");

        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Runs after the menu closes. If permission has to be asked first,
                // onRequestPermissionsResult finishes the action.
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

        dialog.setSaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the current portrait as a Bitmap asynchronously. The permission check and
                // save run only in the completion callback, so bitmap is set before saveImage
                // reads it on this path.
                ImageLoader.getInstance().loadImage(portraitUri, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        bitmap = loadedImage;
                        requestPermission();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 请求拍照权限
     */
    private void requestTakePicture() {

        // When this call returns true the camera opens at once; otherwise the grant result arrives
        // in onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION.
        if (PermissionCheckUtil.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION)) {
            photoUtils.takePicture(this);
        }
    }

    /**
     * 请求从手机相册选取的权限
     */
    private void requestSelectPicture() {
        // Same pattern as the camera request but without the camera permission; a later grant is
        // handled under REQUEST_SELECT_PERMISSION.
        if (PermissionCheckUtil.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SELECT_PERMISSION)) {
            photoUtils.selectPicture(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoUtils 的拍照、选图、裁剪请求码
        if (requestCode == 2 || requestCode == 3 || requestCode == 4) {
            // PhotoUtils completes the take, pick or crop step and reports through the listener
            // set in setPortraitChangeListener.
            photoUtils.onActivityResult(this, requestCode, resultCode, data);
        }
        // 从系统设置页返回
        if(requestCode == 16061){
            saveImage();
        }
    }

    public void uploadImage2(final String domain, final String token, Uri selectUri) {
        if (TextUtils.isEmpty(domain) && TextUtils.isEmpty(token) && TextUtils.isEmpty(selectUri.toString())) {
            throw new RuntimeException("upload parameter is null!");
        }
        // Uses only the Uri's path, so the Uri must point to a local file.
        File sendFile = new File(selectUri.getPath());
        long timeMillis = System.currentTimeMillis();
        int random = new Random().nextInt(10000000);
        // For example, a time of 1000 ms and a random value of 42 give the key
        // user/avatar/1000-42.png. The random part is always below 10000000, which keeps keys from
        // the same millisecond apart.
        final String uploadKey = "user/avatar/" + String.valueOf(timeMillis) + "-" + String.valueOf(random) + ".png";
        if (uploadManager == null) {
            // With these settings a 1 MiB file is over the 512 KiB threshold and goes up as four
            // 256 KiB chunks, while smaller files go up in one request.
            Configuration config = ApiHostSetting.uploadHost(new Configuration.Builder())
                    //分片上传时，每片的大小
                    .chunkSize(256 * 1024)
                    //启用分片上传阀值
                    .putThreshhold(512 * 1024)
                    .connectTimeout(10) // 链接超时（秒）
                    .responseTimeout(60) // 服务器响应超时（秒）
                    .recorder(null)  // 分片上传时，已上传片记录器
                    .recorder(null, null)    // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                    .build();

            uploadManager = new UploadManager(config);

        }
        // The handler runs later. On failure it dismisses the dialog; on success the portrait
        // request's callbacks dismiss it.
        uploadManager.put(sendFile, uploadKey, token, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject codeResponse) {
                if (info.isOK()) {
                    try {
                        // The key reported by Qiniu becomes the URL path, instead of reusing the
                        // locally built uploadKey.
                        String codeIMG = (String) codeResponse.get("key");
                        DebugLog.e("key:" + codeIMG + "---------");
                        imageUrl = "http://" + domain + "/" + codeIMG;
                        if (!TextUtils.isEmpty(imageUrl)) {
                            request(UP_LOAD_PORTRAIT);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    NToast.shortToast(mContext, getString(R.string.upload_portrait_failed));
                    LoadDialog.dismiss(mContext);
                }
            }
        }, null);
    }

    /**
     * 保存图片
     */
    private void requestPermission() {
        // Below Android 6.0, storage permissions are granted at install time, so the save runs
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if (EasyPermissions.hasPermissions(mContext, perms)) {
                saveImage();
            } else {
                // The outcome comes back through onPermissionsGranted or onPermissionsDenied.
                EasyPermissions.requestPermissions(this, "保存图片需要读取sd卡的权限", REQUEST_CODE_SAVE_IMG, perms);
            }
        } else {
            saveImage();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_CAMERA_PERMISSION){
            // Every entry must be PERMISSION_GRANTED; a single denial routes to
            // openPermissionDialog instead of the camera.
            boolean isGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if(isGranted){
                photoUtils.takePicture(this);
            }else
                openPermissionDialog();
        }

        // Same all-granted check for the gallery request, retrying selectPicture on success.
        if(requestCode == REQUEST_SELECT_PERMISSION){
            boolean isGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if(isGranted) {
                photoUtils.selectPicture(this);
            }else
                openPermissionDialog();
        }
    }

    private void saveImage() {
        // Writes whatever bitmap currently holds, so the save option's image load must have
        // finished first; the toast reflects the boolean that ImgUtils returns.
        boolean saveImg = ImgUtils.saveImageToGallery(this, bitmap);
        if (saveImg) {
            ToastHelper.showToast("保存图片成功！", this);
        } else {
            ToastHelper.showToast("保存图片失败，请稍后重试！", this);
        }
    }

    // 成功的回调方法
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
            saveImage();
    }

    // 失败的回调方法
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //当用户拒绝了您的请求，并且选择 (“不再询问”) 时,这里需要进行处理
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Opens the app's system settings screen. Returning from it reaches onActivityResult,
            // which retries the save.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

}
