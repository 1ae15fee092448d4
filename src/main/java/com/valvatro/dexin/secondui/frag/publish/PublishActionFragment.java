/*
 * Presents a bottom sheet with four actions: close, write a text post, pick media from storage, or
 * capture with the camera. The picker and camera each require permissions first; if they are not
 * yet granted, the action resumes in onRequestPermissionsResult once the user allows them. The
 * selected or captured files return through onActivityResult, are wrapped as image or video
 * entries by file suffix, and are passed as a list under "data" to the publish screen.
 */
package com.valvatro.dexin.secondui.frag.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.find.CameraActivity;
import com.valvatro.dexin.secondui.activity.publish.view.MediaSelectorActivity;
import com.valvatro.dexin.secondui.bean.SelectableFileBean;
import com.valvatro.dexin.server.utils.NToast;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishActionFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Activity request codes; onActivityResult uses them to tell picker results from camera
     * results.
     */
    private static final int SELECT_PHOTO = 0;
    private static final int SELECT_CAMERA = 1;

    /**
     * Permission request codes, matched in onRequestPermissionsResult to resume the action that
     * asked.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 16;
    private static final int REQUEST_CAMERA_PERMISSION = 17;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_publish_action, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close_action).setOnClickListener(this);
        view.findViewById(R.id.iv_write_action).setOnClickListener(this);
        view.findViewById(R.id.iv_photo_action).setOnClickListener(this);
        view.findViewById(R.id.iv_camera_action).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_action: //关闭
                dismiss();
                break;
            case R.id.iv_write_action: //写
                // Opens the publish screen with no attached files, then closes the sheet.
                startActivity(new Intent(getContext(), PublishActivity.class));
                dismiss();
                break;
            case R.id.iv_photo_action: // 相册
                // 检查权限，没有就申请
                if (PermissionCheckUtil.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_STORAGE_PERMISSION)) {
                    openPhoto();
                }
                break;
            case R.id.iv_camera_action: // 拍摄
                // The camera path needs storage, audio and camera together; it proceeds only when
                // all are granted.
                if (PermissionCheckUtil.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                        REQUEST_CAMERA_PERMISSION)) {
                    openCamera();
                }
                break;
        }
    }

    private void openPhoto() {
        // The picker's result comes back to onActivityResult under SELECT_PHOTO.
        MediaSelectorActivity.weChat(this, 9, SELECT_PHOTO);
    }

    private void openCamera() {
        // Without a host activity there is no context to build the intent, so nothing is launched.
        if (getActivity() == null) {
            return;
        }
        // Passed unchanged to the camera screen as its feature extra.
        int features = 259;
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("key_camera_feature", features);
        startActivityForResult(intent, SELECT_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // Storage is the only permission asked for here, so the first result decides.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPhoto();
                } else {
                    NToast.shortToast(getContext(), "缺少读取存储卡权限");
                }
                break;
            case REQUEST_CAMERA_PERMISSION:
                boolean deniedPermission = false;
                // Stops at the first denial; any one denied permission blocks the camera.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        deniedPermission = true;
                        break;
                    }
                }
                if (!deniedPermission) {//没有拒绝，走这里
                    openCamera();
                } else {
                    // On any denial it tells the user and does not ask again.
                    NToast.shortToast(getContext(), "缺少相机、录音或存储权限");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or missing result intent leaves the sheet open and starts nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 跳转
            List<SelectableFileBean> list = new ArrayList<>();
            switch (requestCode) {
                case SELECT_PHOTO:
                    ArrayList<String> paths = data.getStringArrayListExtra("key_result_data");
                    // An empty selection neither closes the sheet nor starts the publish screen.
                    if (!paths.isEmpty()) {
                        dismiss(); // 关闭自己回到主页面
                        for (String path : paths) {
                            SelectableFileBean fileBean;
                            // A path ending in "mp4" becomes a video entry, with the path passed
                            // for both arguments; every other path, e.g. "a.jpg", becomes an image
                            // entry.
                            if (path.endsWith("mp4")) {
                                fileBean = SelectableFileBean.video(path, path);
                            } else {
                                fileBean = SelectableFileBean.image(path);
                            }
                            list.add(fileBean);
                        }
                    }
                    break;
                case SELECT_CAMERA: //相机
                    // The camera returns one path, which is classified by the same suffix rule as
                    // picked files.
                    String resultPath = data.getStringExtra("key_path");
                    SelectableFileBean fileBean;
                    if (resultPath.endsWith("mp4")) {
                        fileBean = SelectableFileBean.video(resultPath, resultPath);
                    } else {
                        fileBean = SelectableFileBean.image(resultPath);
                    }
                    list.add(fileBean);
                    dismiss();
                    break;

            }
            // The publish screen opens only when at least one file was collected, carrying the
            // list under "data".
            if (!list.isEmpty()) {
                Intent intent = new Intent(getContext(), PublishActivity.class);
                intent.putExtra("data", (Serializable) list);
                startActivity(intent);
            }
        }
    }
}
