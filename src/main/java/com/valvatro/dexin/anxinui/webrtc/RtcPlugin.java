/*
 * Chat input panel plugin that starts a video call with the conversation's target. onClick checks
 * the SDK's media-operation permit and the camera and microphone permissions. showDialog then
 * creates a call room, builds an invite and passes it to getToUserInfo, which fetches the callee's
 * profile and opens ChatSingleActivity. Missing permissions are requested with this object as the
 * callback, and that callback only reports a refusal. The caller's identity is reread from the
 * "config" preferences on every click.
 */
package com.valvatro.dexin.anxinui.webrtc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.dds.webrtclib.WebRTCManager;
import com.dds.webrtclib.bean.InviteUserBean;
import com.dds.webrtclib.bean.ToUserBean;
import com.dds.webrtclib.ui.ChatSingleActivity;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;
import com.google.gson.Gson;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utils.RongOperationPermissionUtils;

public class RtcPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {


    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_sight_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "视频通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // 判断是否有系统操作权限
        if (RongOperationPermissionUtils.isMediaOperationPermit(currentFragment.getActivity())) {
            // 动态申请相机和录音权限
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            // If the SDK denies media operations the click does nothing. With both permissions
            // already granted the call flow starts at once; otherwise they are requested with code
            // 255, and the result arrives at onRequestPermissionResult.
            if (PermissionCheckUtil.checkPermissions(currentFragment.getActivity(), permissions)) {
                showDialog(currentFragment,extension);
            } else {
                extension.requestPermissionForPluginResult(permissions, 255, this);
            }
        }
    }

    private RtcBottomDialog rtcBottomDialog;
    /**
     * Shows no dialog itself: it reads the caller's id, nickname and portrait, then asks the
     * server to create a room for that id.
     */
    private void showDialog(Fragment currentFragment,RongExtension extension) {
        SharedPreferences sp = currentFragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        final String userId = sp.getString("loginid", "");
        final String nickname = sp.getString("loginnickname", "");
        final String portarit = sp.getString("loginPortrait", "");
        // The activity is captured once so the callbacks still have it if the fragment detaches.
        final Activity activity = currentFragment.getActivity();
        // RtcMessageProvider also uses request code 1092 for the same room creation.
        AsyncTaskManager.getInstance(activity).request(1092, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(activity).crate_room(userId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetRoomIdResponse getRoomIdResponse = (GetRoomIdResponse) result;
                    // On code 200 the room id is stored in WebRTCManager and embedded in an invite
                    // addressed to extension.getTargetId(), the conversation's target. Any other
                    // code ends the flow silently, while a request failure shows a server error
                    // toast.
                    if (getRoomIdResponse.getCode() == 200) {
                        WebRTCManager.getInstance().setConnectConfig(1, getRoomIdResponse.getResult().getRoomId());
                        InviteUserBean mInviteUserBean = new InviteUserBean(
                                "invite",
                                getRoomIdResponse.getResult().getRoomId(),
                                "2",
                                new String[]{extension.getTargetId()},
                                new InviteUserBean.DataBean(userId, new InviteUserBean.DataBean.UserBean(userId, nickname, portarit)),
                                "invite");
                        String inviteObj = new Gson().toJson(mInviteUserBean);
                        getToUserInfo(activity, extension.getTargetId(), inviteObj);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                ToastHelper.showToast("服务器异常",activity);
            }
        });
    }

    /**
     * This is the same lookup as RtcMessageProvider.getToUserInfo, but it is public and takes an
     * Activity. The call screen opens only for a non-null response with a result and code 200, and
     * a failure is ignored.
     */
    public void getToUserInfo(Activity context,String targetId,String inviteObj) {
        AsyncTaskManager.getInstance(context).request(1110, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(context).getUserInfoById(targetId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetUserInfoByIdResponse getUserInfoByIdResponse = (GetUserInfoByIdResponse) result;
                    if (getUserInfoByIdResponse.getResult() != null && getUserInfoByIdResponse.getCode() == 200) {
                        ToUserBean mToUserBean = new ToUserBean(targetId, getUserInfoByIdResponse.getResult().getNickname(), getUserInfoByIdResponse.getResult().getPortraitUri());
                        ChatSingleActivity.openActivity(context, true, inviteObj, mToUserBean);
                    }
                }
            }
            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    /**
     * Left empty, since this plugin's flow does not use activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode, String[] permissions, int[] grantResults) {
        // Rechecks the requested permissions and, if any is still missing, shows the SDK's refusal
        // alert. On a grant it does not resume the call, so the user has to tap the plugin again.
        boolean ok = PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions);
        if (!ok) {
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults));
        }
        return true;
    }
}
