/*
 * Renders RtcMessage call records in the chat list and starts a new call when one is tapped.
 * newView inflates the bubble and stores a ViewHolder as the view's tag. bindView reads that tag
 * back and sets the bubble side, icon side and outcome text from the message direction and
 * operasType. getContentSummary gives the conversation-list preview from chatType. A tap chains
 * two async requests, room creation and then the callee's profile lookup, before opening
 * ChatSingleActivity, the same sequence RtcPlugin runs from the input panel.
 */
package com.valvatro.dexin.anxinui.webrtc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dds.webrtclib.WebRTCManager;
import com.dds.webrtclib.bean.InviteUserBean;
import com.dds.webrtclib.bean.ToUserBean;
import com.dds.webrtclib.ui.ChatSingleActivity;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;
import com.google.gson.Gson;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = RtcMessage.class)
public class RtcMessageProvider extends IContainerItemProvider.MessageProvider<RtcMessage> {

    @Override
    public void bindView(View v, int position, RtcMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Sent records use the right-hand bubble with the icon on the right. Received ones mirror
        // this on the left and phrase cancelled and rejected as done by the other party.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
            holder.content.setRightDrawable(R.mipmap.ic_rtc_chat);
            // Code "1" shows cancelled, "2" rejected and "3" the duration; a code matching no case
            // sets no text.
            switch (content.getOperasType()) {
                case "1":
                    holder.content.setText("已取消");
                    break;
                case "2":
                    holder.content.setText("已拒绝");
                    break;
                case "3":
                    //通话时长
                    if (TextUtils.isEmpty(content.getTimeStr())) {
                        // An empty duration leaves the method without setting any text.
                        return;
                    }
                    // timeStr is whole seconds, split into zero-padded minutes and seconds. For
                    // "125", m=2 and s=5, giving "02:05". For "3725" the result is "62:05", since
                    // minutes are never carried into hours.
                    int timeI = Integer.parseInt(content.getTimeStr());
                    int m = timeI / 60;
                    int s = timeI % 60;
                    String mStr = String.format("%02d", m);
                    String sStr = String.format("%02d", s);
                    String times = mStr + ":" + sStr;
                    holder.content.setText("通话时长：" + times);
                    break;
            }
        } else {
            holder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
            holder.content.setLeftDrawable(R.mipmap.ic_rtc_chat);
            switch (content.getOperasType()) {
                case "1":
                    holder.content.setText("对方已取消");
                    break;
                case "2":
                    holder.content.setText("对方已拒绝");
                    break;
                case "3":
                    //通话时长
                    if (TextUtils.isEmpty(content.getTimeStr())) {
                        return;
                    }
                    int timeI = Integer.parseInt(content.getTimeStr());
                    int m = timeI / 60;
                    int s = timeI % 60;
                    String mStr = String.format("%02d", m);
                    String sStr = String.format("%02d", s);
                    String times = mStr + ":" + sStr;
                    holder.content.setText("通话时长：" + times);
                    break;
            }
        }
    }

    @Override
    public Spannable getContentSummary(RtcMessage rtcMessage) {
        String text = "[语音通话]";
        // Only "0" gets the video label; every other chatType, including "1", gets the voice
        // label.
        if(rtcMessage.getChatType().equals("0")){
            //视频
            text = "[视频通话]";
        }else{
            text = "[语音通话]";
        }
        return new SpannableString(text);
    }

    @Override
    public void onItemClick(View view, int i, RtcMessage rtcMessage, UIMessage message) {
        Context context = view.getContext();
        // The logged-in user's id, nickname and portrait come from the "config" preferences, and
        // missing keys read as empty strings.
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        final String userId = sp.getString("loginid", "");
        final String nickname = sp.getString("loginnickname", "");
        final String portarit = sp.getString("loginPortrait", "");
        String targetId = message.getTargetId();
        String senderId = message.getSenderUserId();
        // Picks the other party. If the conversation target is not the current user, the target is
        // the callee; otherwise the sender is. For user A viewing a chat whose target is B, the
        // callee is B whoever sent the record.
        if (!targetId.equals(userId)) {
            senderId = targetId;
        }
        // If the resolved party is still the current user there is no one to call, so the tap ends
        // with a toast.
        if (senderId.equals(userId)) {
            ToastHelper.showToast("获取用户信息异常", context);
            return;
        }
        // A copy is needed because senderId is reassigned above, and the anonymous listener can
        // only capture an effectively final variable.
        String finalTargetId = senderId;
        AsyncTaskManager.getInstance(context).request(1092, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(context).crate_room(userId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetRoomIdResponse getRoomIdResponse = (GetRoomIdResponse) result;
                    if (getRoomIdResponse.getCode() == 200) {
                        // Only code 200 continues. The room id is stored in WebRTCManager and is
                        // also embedded in the invite JSON handed on to the call screen. Any other
                        // code ends the flow without a message.
                        WebRTCManager.getInstance().setConnectConfig(1, getRoomIdResponse.getResult().getRoomId());
                        InviteUserBean mInviteUserBean = new InviteUserBean(
                                "invite",
                                getRoomIdResponse.getResult().getRoomId(),
                                "2",
                                new String[]{finalTargetId},
                                new InviteUserBean.DataBean(userId, new InviteUserBean.DataBean.UserBean(userId, nickname, portarit)),
                                "invite");
                        String inviteObj = new Gson().toJson(mInviteUserBean);
                        getToUserInfo(context, finalTargetId, inviteObj);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // A failed room request only shows a server error toast.
                ToastHelper.showToast("服务器异常",context);
            }
        });

    }

    /**
     * Looks up the callee's nickname and portrait and opens the call screen with them and the
     * invite JSON. The screen opens only for a non-null response that has a result and code 200,
     * and a failed lookup shows nothing.
     */
    private void getToUserInfo(Context context,String targetId,String inviteObj) {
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

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated without a parent. bindView casts this view's tag back to ViewHolder, so every
        // view passed to bindView must come from this method.
        View mView = LayoutInflater.from(context).inflate(R.layout.meaagse_rtc_ui, null);
        ViewHolder holder = new ViewHolder();
        holder.bg = (LinearLayout) mView.findViewById(R.id.bg);
        holder.content = (DrawableTextView) mView.findViewById(R.id.content);
        mView.setTag(holder);
        return mView;
    }

    private static class ViewHolder {
        LinearLayout bg;
        DrawableTextView content;
    }
}
