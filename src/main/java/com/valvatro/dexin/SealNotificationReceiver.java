package com.valvatro.dexin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.valvatro.dexin.secondui.messagecenter.MessageCenterActivity;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message) {
        Log.d("sns","onNotificationMessageArrived");
        // Returning true reports the arrival as handled by this receiver.
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message) {
        Log.d("sns","onNotificationMessageClicked");
        // This is an exact text match: if the pushed wording changes, these taps fall through to
        // the conversation path below.
        if(message.getConversationType() == RongPushClient.ConversationType.SYSTEM && message.getPushContent().equals("有人添加你了")){
            Intent intent = new Intent(context, MessageCenterActivity.class);
            // A receiver context is not an Activity, so starting an activity from it requires a
            // new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        // Offline-message and admin pushes mark the tap as coming from push, while other sources
        // keep false.
        String isFromPush = "false";

        if (message.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE)) {
            isFromPush = "true";
        } else if (message.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_ADMIN)) {
            isFromPush = "true";
        }

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon();
        builder.appendPath("conversation").appendPath(message.getConversationType().getName())
                .appendQueryParameter("targetId", message.getTargetId())
                .appendQueryParameter("title", TextUtils.isEmpty(message.getPushTitle())?message.getTargetUserName():message.getPushTitle())//pushTitle 可能为空
                .appendQueryParameter("isFromPush", isFromPush);
        intent.setData(builder.build());

        // Restricts the implicit intent to this app's own components.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
        return true;
    }

    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        super.onThirdPartyPushState(pushType, action, resultCode);
    }
}
