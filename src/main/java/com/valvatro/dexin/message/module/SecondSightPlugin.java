/*
 * Adds a "拍摄" camera entry to the chat extension panel that captures a photo or short video and
 * sends it to the current conversation. onClick records the conversation type and target id,
 * checks media and runtime permissions, and opens CameraActivity for a result, asking for
 * permissions first if needed. onActivityResult later reads the captured file and passes it to
 * SecondMediaMsgSendUtils according to its extension. The stored fields link these two calls, so
 * onClick must run before a result arrives.
 */
package com.valvatro.dexin.message.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.SecondSightMessage;
import com.valvatro.dexin.secondui.activity.find.CameraActivity;
import com.valvatro.dexin.server.utils.NLog;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.utils.RongOperationPermissionUtils;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

public class SecondSightPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {
    /**
     * Set in onClick and read in onActivityResult; they hold the conversation of the most recent
     * click.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_sight_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍摄";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        // When media operation is not permitted, the click does nothing.
        if (RongOperationPermissionUtils.isMediaOperationPermit(currentFragment.getActivity())) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (PermissionCheckUtil.checkPermissions(currentFragment.getActivity(), permissions)) {
                openCamera(currentFragment, extension);
            } else {
                // 255 is the request code; the answer comes back through onRequestPermissionResult
                // on this object.
                extension.requestPermissionForPluginResult(permissions, 255, this);
            }
        }
    }

    private void openCamera(Fragment currentFragment, RongExtension extension) {
        if (currentFragment != null) {
            Intent intent = new Intent(currentFragment.getActivity(), CameraActivity.class);
            intent.putExtra("isSight", true);
            // Started through the extension with this plugin as the receiver, so the result for
            // code 111 is delivered to onActivityResult.
            extension.startActivityForPluginResult(intent, 111, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                String path = "file://" + data.getStringExtra("key_path");
                NLog.e("SecondSightPlugin", "" + path);
                if (!TextUtils.isEmpty(path)) {
                    if (path.endsWith(".jpg")) {
                        // The same file serves as both the thumbnail and the local image.
                        SecondMediaMsgSendUtils.sendImageMessage(ImageMessage.obtain(Uri.parse(path), Uri.parse(path), false),
                                targetId, conversationType);
                    } else if (path.endsWith(".mp4")) {
                        // The duration is divided by 1000 with integer division, so a value of
                        // 15500 becomes 15.
                        SecondSightMessage sightMessage = new SecondSightMessage(Uri.parse(path), RongUtils.getVideoDuration(RongContext.getInstance(), path) / 1000);
                        SecondMediaMsgSendUtils.sendSightMessage(sightMessage, targetId, conversationType);
                    }
                }
            }
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment currentFragment, RongExtension extension, int requestCode,
                                             String[] permissions, int[] grantResults) {
        // Rechecks the permissions instead of reading grantResults, then either opens the camera
        // or shows which permissions were not granted; returning true reports the result as
        // handled.
        if (PermissionCheckUtil.checkPermissions(currentFragment.getActivity(), permissions)) {
            openCamera(currentFragment, extension);
        } else {
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(currentFragment.getActivity(), permissions, grantResults));
        }
        return true;
    }
}
