/*
 * Lets the user set a chat background from the album or the camera, or reset it, either for the
 * general background or for one conversation. The caller passes targetId and isGeneral as extras.
 * When isGeneral is true the path goes to shared preferences under generalIMbg; otherwise an
 * IMbackGroundEntity for targetId goes to IMBackgroundUtils. Each click first checks permissions,
 * and the grant callback repeats the same action. onActivityResult then copies the chosen image
 * into the background folder, saves its path and finishes with RESULT_OK.
 */
package com.valvatro.dexin.secondui.activity.second;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.find.CameraActivity;
import com.valvatro.dexin.secondui.activity.publish.view.MediaSelectorActivity;
import com.valvatro.dexin.secondui.entity.IMbackGroundEntity;
import com.valvatro.dexin.secondui.util.IMBackgroundUtils;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.SPUtils;

import io.rong.common.FileUtils;
import io.rong.imkit.utilities.PermissionCheckUtil;

import java.io.File;
import java.util.ArrayList;

public class SettingIMBackgroundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The permission request codes (16, 17) differ from the activity-result codes (0, 1), so
     * onRequestPermissionsResult and onActivityResult each switch on their own set.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 17;
    private static final int REQUEST_STORAGE_PERMISSION = 16;
    private static final int SELECT_PHOTO = 0;
    private static final int SELECT_CAMERA = 1;

    private DrawableTextView select_album;
    private DrawableTextView take_photo;
    private DrawableTextView resume;


    private String targetId;
    /**
     * Defaults to false when the extra is missing, so a caller must set it to change the general
     * background rather than one conversation's.
     */
    private boolean isGeneral;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_imbackground);
        targetId  = getIntent().getStringExtra("targetId");
        isGeneral = getIntent().getBooleanExtra("isGeneral",false);
        initView();
        setTitle("聊天背景");
    }
    private void initView() {
        select_album = (DrawableTextView) findViewById(R.id.select_album);
        take_photo = (DrawableTextView) findViewById(R.id.take_photo);
        resume = (DrawableTextView) findViewById(R.id.resume);
        select_album.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        resume.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case  R.id.select_album:
                // A true return opens the album at once; otherwise the answer arrives later in
                // onRequestPermissionsResult under REQUEST_STORAGE_PERMISSION.
                if(PermissionCheckUtil.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION)){
                    openPhoto();
                }
                break;
            case  R.id.take_photo:
                // Needs both storage and camera, and the grant callback treats a denial of either
                // one as failure.
                if(PermissionCheckUtil.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION)){
                    openCamera();
                }
                break;
            case R.id.resume:
                // Reset uses the same storage choice as a picked image but writes an empty path.
                // With isGeneral false and no targetId nothing is written, yet the screen still
                // returns RESULT_OK.
                if(isGeneral){
                    SPUtils.put(this,"generalIMbg","");
                }else{
                    if(!TextUtils.isEmpty(targetId)){
                        IMbackGroundEntity entity = new IMbackGroundEntity(targetId, "");
                        IMBackgroundUtils.getInstance().setIMbg(entity);
                    }
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void openPhoto() {
        MediaSelectorActivity.single(this , SELECT_PHOTO);
    }

    private void openCamera() {

        Intent intent = new Intent(this,CameraActivity.class);
        // Passes 257 to CameraActivity unchanged as the camera feature extra; the reply is read in
        // onActivityResult under SELECT_CAMERA.
        intent.putExtra("key_camera_feature",257);
        startActivityForResult(intent,SELECT_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_STORAGE_PERMISSION:
                // Only the first entry is checked because a single permission was requested; an
                // empty array, as when the request is interrupted, shows the message.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //打开相册
                    openPhoto();
                }else{
                    showMsg("缺少读取存储卡权限");
                }
                break;
            case REQUEST_CAMERA_PERMISSION:
                boolean permissionDenied = false;
                // Scans the results and stops at the first denial; an empty array leaves
                // permissionDenied false, so the camera opens.
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        permissionDenied = true;
                        break;
                    }
                }

                if (!permissionDenied) {
                    openCamera();
                } else {
                    // On denial it only tells the user which permissions are missing.
                    showMsg("缺少相机或存储卡权限");
                }
                break;
        }
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns are ignored for both request codes, and the screen stays
        // open.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case SELECT_CAMERA:
                    String result = data.getStringExtra("key_path");
                    if(!TextUtils.isEmpty(result)){
                        // The copy is named from the current time in milliseconds, for example
                        // 1234567890123.jpg, so successive photos get different file names.
                        String filename = System.currentTimeMillis() + ".jpg";
                        File file = FileUtils.copyFile(new File(result), IMBackgroundUtils.getInstance().getIM_BG_PATH(), filename);
                        // The screen finishes only when the copy succeeded; a null file leaves it
                        // open with nothing saved.
                        if(file != null){
                            //修改会话对应的背景路径
                            if(isGeneral){
                                SPUtils.put(this,"generalIMbg",file.getPath());
                            }else{
                                if(!TextUtils.isEmpty(targetId)){
                                    IMbackGroundEntity entity = new IMbackGroundEntity(targetId, file.getPath());
                                    IMBackgroundUtils.getInstance().setIMbg(entity);
                                }
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                    break;
                case SELECT_PHOTO:
                    // The selector returns a list of paths and only the first is used; a null or
                    // empty list leaves the screen open.
                    ArrayList<String> list = data.getStringArrayListExtra("key_result_data");
                    if(list != null && list.size() >0 ){
                        String path = list.get(0);
                        // Here IMBackgroundUtils makes the copy and picks its name and folder,
                        // unlike the camera branch, which names the file itself.
                        File temp = IMBackgroundUtils.getInstance().copyFile(path);
                        if(temp!= null){
                            if(isGeneral){
                                SPUtils.put(this,"generalIMbg",temp.getPath());
                            }else{
                                if(!TextUtils.isEmpty(targetId)){
                                    IMbackGroundEntity entity = new IMbackGroundEntity(targetId, temp.getPath());
                                    IMBackgroundUtils.getInstance().setIMbg(entity);
                                }
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                break;
            }

        }
    }
}
