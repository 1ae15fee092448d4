/*
 * Extends the base conversation screen with group moderation, a shop-group header and
 * customer-service rating. At start it asks the server whether the user or the group has been
 * reported and banned, whether the group is muted for everyone, and whether the user is personally
 * gagged, then locks or unlocks the RongExtension input bar to match. Broadcasts registered in
 * onActivityCreated and onViewCreated repeat these checks or refresh the header when state changes
 * elsewhere, and onDestroy unregisters them. A personal gag runs a CountDownTimer that refreshes
 * the hint each minute and re-enables input when it ends. Header buttons open the matching detail
 * screen, whose result can close the chat, and the human-evaluation callback feeds the rating
 * dialog, which finishes the activity.
 */
package com.valvatro.dexin.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SealCSEvaluateInfo;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.message.SecondSightMessage;
import com.valvatro.dexin.message.module.SecondMediaMsgSendUtils;
import com.valvatro.dexin.model.SealCSEvaluateItem;
import com.valvatro.dexin.secondui.bean.response.ReportExamineUserResponse;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.view.ShopHeadView;
import com.valvatro.dexin.secondui.view.dialog.MyDialog;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetGagUserResponse;
import com.valvatro.dexin.server.response.GroupBanQueryOneResponse;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.ConversationActivity;
import com.valvatro.dexin.ui.activity.DiscussionDetailActivity;
import com.valvatro.dexin.ui.activity.GroupDetailActivity;
import com.valvatro.dexin.ui.activity.PrivateChatDetailActivity;
import com.valvatro.dexin.ui.widget.BottomEvaluateDialog;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imlib.CustomServiceConfig;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.cs.CustomServiceManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConversationFragmentEx extends MyConversationFragment {

    /**
     * The message list found in onCreateView; it gets the header's scroll listener and the fling
     * touch listener, and is scrolled to the bottom when a plugin or emoticon board opens.
     */
    private AutoRefreshListView listView;
    /**
     * Starts empty and is set from the conversation URI's targetId in initFragment; it is used for
     * every server query, broadcast filter and detail screen, and ShopHeaderListener.onMore may
     * replace it again.
     */
    private String mTargetId = "";
    /**
     * Stays null unless the group turns out to be a shop group, so every use is guarded by a null
     * check.
     */
    private ShopHeadView headView;
    /**
     * Set by the shop-group callback in onViewCreated; onDestroy reads it to decide whether the
     * three shop-header broadcasts need to be unregistered.
     */
    boolean isShopGroup;
    /**
     * The logged-in user's id from the "config" preferences, defaulting to an empty string; it is
     * sent with the personal report and gag queries.
     */
    private String currentUserId;

    /**
     * Non-null only while a personal gag countdown is running; getUserBannedStatus creates it once
     * and onDestroy or an ungag result cancels it and clears it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Optional receiver for announcement bars; when it is null, onShowAnnounceView drops the
     * announcement.
     */
    private OnShowAnnounceListener onShowAnnounceListener;
    /**
     * Fed by the list's touch listener so that vertical flings can show or hide the shop header.
     */
    private GestureDetector gestureDetector;
    /**
     * Filled by the human-evaluate callback set in onCreate; stays null until that callback fires,
     * and is handed to the rating dialog as is.
     */
    private List<SealCSEvaluateItem> mEvaluateList;
    /**
     * The rating dialog currently on screen, kept so that a second rating request can dismiss the
     * first before showing a new one.
     */
    private BottomEvaluateDialog dialog;

    /**
     * Packs the target id under "to_im_id" and the group flag under "isGroup"; onActivityCreated
     * reads "isGroup" from the arguments, so the fragment must be created with arguments like
     * these.
     */
    public static ConversationFragmentEx newInstance(String userId, boolean isGroup) {
        ConversationFragmentEx fragment = new ConversationFragmentEx();
        Bundle bundle = new Bundle();
        bundle.putString("to_im_id", userId);
        bundle.putBoolean("isGroup", isGroup);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The input bar from the conversation layout; the silence and gag handlers enable or disable
     * its text field and its voice, plugin and emoticon toggles.
     */
    private RongExtension rongExtension;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongIMClient.getInstance().setCustomServiceHumanEvaluateListener(new CustomServiceManager.OnHumanEvaluateListener() {
            @Override
            public void onHumanEvaluate(JSONObject info) {
                SealCSEvaluateInfo  sealCSEvaluateInfo = new SealCSEvaluateInfo(info);
                mEvaluateList = sealCSEvaluateInfo.getSealCSEvaluateInfoList();
            }
        });
        gestureDetector = new GestureDetector(getContext(), new MyGestureDetector());
        currentUserId = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("userid", "");
    }

    /**
     * Asks the server whether the whole group is muted, except when the cached group entity names
     * the current user as creator, in which case nothing is requested and the input stays as it
     * is. With no cached entity the request is always made. A result of isBan 1 locks the input;
     * any other value goes through setSilenceUI(false), which goes on to check the user's personal
     * gag.
     */
    private void syncGroupSilenceStatus() {
        SecondGroupEntity entity = SecondUserInfoManger.getInstance().getGroupEntityByID(mTargetId);
        if (entity != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            String creatId = sharedPreferences.getString("userid", "");
            if (creatId.equals(entity.getCreatorId())) {//如果是群主则不请求接口
                return;
            }
        }
        // Each request in this class uses its own request code (1111, 1112, 1113, 1115); the
        // server call runs in doInBackground and the response is cast and handled in onSuccess.
        AsyncTaskManager.getInstance(getActivity()).request(1111, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getActivity()).groupBanQueryOne(mTargetId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GroupBanQueryOneResponse response = (GroupBanQueryOneResponse) result;
                    // Only a code of 200 changes the UI; other codes and failures leave the input
                    // bar untouched.
                    if (response.getCode() == 200) {
                        setSilenceUI(response.getResult().getIsBan() == 1);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    /**
     * Checks whether the current user's account has been banned after reports; a banned_status of
     * 1 shows a dialog that cannot be cancelled, and its only button closes the activity, so a
     * banned user cannot stay in the chat.
     */
    private void syncUserReportStatus() {
        //检测个人是否被封
        AsyncTaskManager.getInstance(getActivity()).request(1112, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getActivity()).getReportUserExamine(currentUserId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    ReportExamineUserResponse response = (ReportExamineUserResponse) result;
                    if (response.getCode() == 200) {
                        if (response.getResult().getBanned_status() == 1) {
                            MyDialog dialog = new MyDialog(getActivity(), "由于您的账号被多人举报，系统禁用该账号聊天功能一周");
                            dialog.setCancelable(false);
                            dialog.setYesOnclickListener(new MyDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    /**
     * Same check and dialog as syncUserReportStatus, but for the group being viewed and with the
     * group ban message; the server returns the same response type for both checks.
     */
    private void syncGroupReportStatus() {
        AsyncTaskManager.getInstance(getActivity()).request(1113, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getActivity()).getReportGroupExamine(mTargetId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    ReportExamineUserResponse response = (ReportExamineUserResponse) result;
                    if (response.getCode() == 200) {
                        if (response.getResult().getBanned_status() == 1) {
                            MyDialog dialog = new MyDialog(getActivity(), "由于该群组已被多人举报，系统已经封禁该群组");
                            dialog.setCancelable(false);
                            dialog.setYesOnclickListener(new MyDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rongExtension = view.findViewById(R.id.rc_extension);
        listView = findViewById(findViewById(view, R.id.rc_layout_msg_list), R.id.rc_list);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            SecondUserInfoManger.getInstance().setShopGroupTag(mTargetId, new SecondUserInfoManger.GetGroupInfoListener() {
                @Override
                public void isShopGroup(boolean isShop) {
                    isShopGroup = isShop;
                    if (isShopGroup) {
                        FrameLayout layout = view.findViewById(R.id.con_head);
                        headView = new ShopHeadView(getContext());
                        headView.bindRongExtension(rongExtension);
                        headView.setTargetId(mTargetId);
                        headView.setListener(new ShopHeaderListener());
                        layout.removeAllViews();
                        layout.addView(headView);
                        listView.addOnScrollListener(headView);

                        // Returns false so that the list still scrolls normally; the detector only
                        // watches the touch stream for vertical flings.
                        listView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (gestureDetector != null)
                                    gestureDetector.onTouchEvent(event);
                                return false;
                            }
                        });
                        // Each receiver reads the group id from the "String" extra, or the Group
                        // from "parcelable", and acts only when it matches this conversation: an
                        // invite shows the header's more option, a kick hides it, and an info
                        // update redraws the header.
                        BroadcastManager.getInstance(getActivity()).addAction("group_invite", new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (intent != null) {
                                    String groupId = intent.getStringExtra("String");
                                    if (groupId != null) {
                                        try {
                                            if (groupId.equals(mTargetId))
                                                headView.showMore(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });

                        BroadcastManager.getInstance(getActivity()).addAction("group_kick", new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (intent != null) {
                                    String groupId = intent.getStringExtra("String");
                                    if (groupId != null) {
                                        try {
                                            if (groupId.equals(mTargetId))
                                                headView.showMore(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });

                        BroadcastManager.getInstance(getActivity()).addAction("group_info_update", new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (intent != null) {
                                    Group group = intent.getParcelableExtra("parcelable");
                                    if (group != null) {
                                        try {
                                            if (group.getId().equals(mTargetId)) {
                                                headView.updateView(group);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments().getBoolean("isGroup")) {
            syncGroupSilenceStatus();
            syncGroupReportStatus();
            // A mute change for this group carries its state in the "Position" extra; a missing
            // extra falls back to -1, which counts as unmuted, so the personal gag is then checked
            // again.
            BroadcastManager.getInstance(getActivity()).addAction("group_slience_change", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String targetId = intent.getStringExtra("String");
                    if (mTargetId.equals(targetId)) {
                        setSilenceUI(intent.getIntExtra("Position", -1) == 1);
                    }
                }
            });
            // Any change in the group's gag list re-queries this user's own gag, whatever group
            // the broadcast was about.
            BroadcastManager.getInstance(getActivity()).addAction("group_banned_person_change", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    getUserBannedStatus();
                }
            });
        }
        syncUserReportStatus();
        // The report broadcast shows the banned dialog without checking any extra, then finishes
        // the activity once the user confirms.
        BroadcastManager.getInstance(getActivity()).addAction("im_report_user", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MyDialog dialog = new MyDialog(getActivity(), "由于您的账号被多人举报，系统禁用该账号聊天功能一周");
                dialog.setCancelable(false);
                dialog.setYesOnclickListener(new MyDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onDestroy() {
        BroadcastManager.getInstance(getActivity()).destroy("im_report_user");
        //消息列表滚动监听
        if (headView != null) {
            listView.removeOnScrollListener(headView);
        }
        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            BroadcastManager.getInstance(getActivity()).destroy("group_slience_change");
            BroadcastManager.getInstance(getActivity()).destroy("group_banned_person_change");
            if (isShopGroup) {
                BroadcastManager.getInstance(getActivity()).destroy("group_invite");
                BroadcastManager.getInstance(getActivity()).destroy("group_kick");
                BroadcastManager.getInstance(getActivity()).destroy("group_info_update");
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * With yes, clears and disables the text field, centres a mute hint and disables the voice,
     * plugin and emoticon toggles. With no, it does not re-enable anything itself; it asks
     * getUserBannedStatus, so a user gagged individually stays locked after the group mute ends.
     * Nothing happens when the input bar or its text field is missing.
     */
    private void setSilenceUI(boolean yes) {
        if (rongExtension != null) {
            if (rongExtension.getInputEditText() != null) {
                if (yes) {
                    rongExtension.getInputEditText().setText("");
                    rongExtension.getInputEditText().setEnabled(false);
                    rongExtension.getInputEditText().setGravity(Gravity.CENTER);
                    rongExtension.getInputEditText().setHint("全员禁言中");
                    rongExtension.getInputEditText().setHintTextColor(Color.BLACK);
                    rongExtension.findViewById(R.id.rc_voice_toggle).setEnabled(false);
                    rongExtension.findViewById(R.id.rc_plugin_toggle).setEnabled(false);
                    rongExtension.findViewById(R.id.rc_emoticon_toggle).setEnabled(false);
                } else {
                    getUserBannedStatus();
                }
            }
        }
    }

    /**
     * Queries this user's gag in the current group. An isSlient of 0 stops any countdown and
     * re-enables the text field and the three toggles. Otherwise getTime is taken as the end of
     * the gag in epoch seconds: with an end 3725 seconds from now, timeOff is 3725 and the hint
     * gets 3725 / 60 = 62 minutes formatted by DateUtil.getBannedDes.
     */
    private void getUserBannedStatus() {
        AsyncTaskManager.getInstance(getActivity()).request(1115, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getGagUser(mTargetId, currentUserId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetGagUserResponse response = (GetGagUserResponse) result;
                    if (response.getCode() == 200) {
                        if (response.getResult().getIsSlient() == 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            rongExtension.getInputEditText().setEnabled(true);
                            rongExtension.getInputEditText().setGravity(Gravity.CENTER_VERTICAL);
                            rongExtension.getInputEditText().setHint("");
                            rongExtension.findViewById(R.id.rc_voice_toggle).setEnabled(true);
                            rongExtension.findViewById(R.id.rc_plugin_toggle).setEnabled(true);
                            rongExtension.findViewById(R.id.rc_emoticon_toggle).setEnabled(true);
                        } else {
                            // Whole seconds, so that the subtraction uses the same unit as the
                            // server's end time.
                            long systemTime = System.currentTimeMillis() / 1000;
                            final long timeOff = response.getResult().getTime() - systemTime;
                            rongExtension.getInputEditText().setText("");
                            rongExtension.getInputEditText().setEnabled(false);
                            rongExtension.getInputEditText().setGravity(Gravity.CENTER);
                            rongExtension.getInputEditText().setHint(String.format("禁言中,约%s后解禁", DateUtil.getBannedDes((int) (timeOff / 60))));
                            rongExtension.getInputEditText().setHintTextColor(Color.BLACK);
                            rongExtension.findViewById(R.id.rc_voice_toggle).setEnabled(false);
                            rongExtension.findViewById(R.id.rc_plugin_toggle).setEnabled(false);
                            rongExtension.findViewById(R.id.rc_emoticon_toggle).setEnabled(false);
                            // A timer that is already running is kept, so a second gag response
                            // only rewrites the hint. The countdown runs timeOff seconds and ticks
                            // each minute; a zero or negative timeOff makes CountDownTimer call
                            // onFinish at once, re-enabling the input.
                            if (countDownTimer == null) {
                                countDownTimer = new CountDownTimer(timeOff * 1000, 60000) {//每60秒更新一次提示
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // In the last minute the hint is left as it was rather
                                        // than showing zero minutes, until onFinish clears it.
                                        if (millisUntilFinished < 1 * 60 * 1000) {
                                            return;
                                        }
                                        // The remaining milliseconds become whole minutes:
                                        // 1,500,000 ms gives 25.
                                        rongExtension.getInputEditText().setHint(String.format("禁言中,约%s后解禁", DateUtil.getBannedDes((int) (millisUntilFinished / 60000))));
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Re-enables exactly what the gag branch disabled, without
                                        // asking the server again.
                                        rongExtension.getInputEditText().setEnabled(true);
                                        rongExtension.getInputEditText().setGravity(Gravity.CENTER_VERTICAL);
                                        rongExtension.getInputEditText().setHint("");
                                        rongExtension.findViewById(R.id.rc_voice_toggle).setEnabled(true);
                                        rongExtension.findViewById(R.id.rc_plugin_toggle).setEnabled(true);
                                        rongExtension.findViewById(R.id.rc_emoticon_toggle).setEnabled(true);
                                    }
                                };
                                countDownTimer.start();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        if (uri != null) {
            mTargetId = uri.getQueryParameter("targetId");
        }
    }

    @Override
    public void onReadReceiptStateClick(Message message) {
        Conversation.ConversationType type = message.getConversationType();
        if (Conversation.ConversationType.GROUP.equals(type)) {

        }
    }

    @Override
    public void onWarningDialog(String msg) {
        boolean hasChatRoomAction = getUri().getLastPathSegment().equals("chatroom");

        if (!hasChatRoomAction) {
            super.onWarningDialog(msg);
        }
    }

    /**
     * Always answers true to the base class.
     */
    @Override
    public boolean showMoreClickItem() {
        return true ;
    }

    @Override
    public void onShowAnnounceView(String content, String targetId) {
        if (onShowAnnounceListener != null) {
            onShowAnnounceListener.onShowAnnounceView(content, targetId);
        }
    }

    public void setOnShowAnnounceBarListener(OnShowAnnounceListener listener) {
        this.onShowAnnounceListener = listener;
    }

    /**
     * Implemented by the host to show a group announcement bar for the given text and target id.
     */
    public interface OnShowAnnounceListener {
        void onShowAnnounceView(String content, String announceTargetId);
    }


    /**
     * Replaces any rating dialog still showing with a new one built from mEvaluateList, which may
     * be null if no evaluate callback has arrived. Both submitting and cancelling end the chat
     * activity; a submission first sends the star level, solve status, speciality, suggestion and
     * dialogId for this target to the customer service with no result callback.
     */
    public void showStartDialog(final String dialogId) {

        if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
        }
        dialog = new BottomEvaluateDialog(getActivity(), mEvaluateList);
        dialog.show();
        dialog.setEvaluateDialogBehaviorListener(new BottomEvaluateDialog.OnEvaluateDialogBehaviorListener() {
            @Override
            public void onSubmit(int starLevel, String speciality, CustomServiceConfig.CSEvaSolveStatus problemSolve, String suggestion) {
                RongIMClient.getInstance().evaluateCustomService(
                        mTargetId,
                        starLevel,
                        problemSolve,
                        speciality,
                        suggestion,
                        dialogId, null);
                if((dialog != null) && (getActivity() != null)) {
                    getActivity().finish();
                }
            }

            @Override
            public void onCancel() {
                if((dialog != null) && (getActivity() != null)) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onShowStarAndTabletDialog(String dialogId) {
        showStartDialog(dialogId);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        if ((activity != null) && (activity.isFinishing())) {
            RongIMClient.getInstance().setCustomServiceHumanEvaluateListener(null);
        }
    }

    /**
     * Turns vertical flings longer than 100 raw pixels into header directions: from y 500 to y 650
     * is a downward fling and sets direction 1, from 650 to 500 sets 0. Shorter or horizontal
     * flings go to the default handler, and both directions are consumed even when there is no
     * header.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 != null && e2 != null) {
                if (e2.getRawY() - e1.getRawY() > 100) {
                    //向下滑
                    if (headView != null) {
                        headView.setDirection(1);
                    }
                    return true;
                } else if (e1.getRawY() - e2.getRawY() > 100) {
                    //向上滑
                    if (headView != null) {
                        headView.setDirection(0);
                    }
                    return true;
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /** The title bar's settings button: the conversation's detail screen, as the shop header's "more". */
    public void onHeadRightButtonClick() {
        new ShopHeaderListener().onMore(0);
    }

    /**
     * Handles the shop header's buttons and, through onHeadRightButtonClick, the title bar's
     * settings button.
     */
    private class ShopHeaderListener implements ShopHeadView.OnHeadViewClickListener {

        @Override
        public void onBack() {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (activity instanceof ConversationActivity) {
                ((ConversationActivity) activity).onHeadLeftButtonClick();
            } else {
                activity.finish();
            }
        }

        @Override
        public void onMore(int shopId) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            if (mConversationType == Conversation.ConversationType.PUBLIC_SERVICE
                    || mConversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
                RongIM.getInstance().startPublicServiceProfile(activity,
                        mConversationType, mTargetId);
                return;
            }

            try {
                UriFragment fragment = (UriFragment) getChildFragmentManager().getFragments().get(0);
                Uri uri = fragment.getUri();
                mTargetId = uri.getQueryParameter("targetId");
                if (TextUtils.isEmpty(mTargetId)) {
                    NToast.shortToast(activity, "讨论组尚未创建成功");
                }
            } catch (Exception e) {
                Log.e("MyConversationFragment", "异常了：" + e.toString());
            }
            // Groups and private chats use request code 500, which onActivityResult checks for a
            // quit result; discussions use 166. Other conversation types open nothing.
            if (mConversationType == Conversation.ConversationType.GROUP) {
                Intent intent = new Intent(activity, GroupDetailActivity.class);
                intent.putExtra("shop_id", shopId);
                intent.putExtra("conversationType", Conversation.ConversationType.GROUP);
                intent.putExtra("TargetId", mTargetId);
                startActivityForResult(intent, 500);
            } else if (mConversationType == Conversation.ConversationType.PRIVATE) {
                Intent intent = new Intent(activity, PrivateChatDetailActivity.class);
                intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE);
                intent.putExtra("TargetId", mTargetId);
                startActivityForResult(intent, 500);
            } else if (mConversationType == Conversation.ConversationType.DISCUSSION) {
                Intent intent = new Intent(activity, DiscussionDetailActivity.class);
                intent.putExtra("TargetId", mTargetId);
                startActivityForResult(intent, 166);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A group left or dismissed in its detail screen (500) closes its chat and leaves the
        // conversation list; a changed background (500 or 166) is shown again in onResume.
        if (requestCode == 500 && data != null && data.getBooleanExtra("quit", false)) {
            // Removes the conversation from the list before closing the chat, so the group that
            // was left does not appear again in the list.
            RongIM.getInstance().removeConversation(mConversationType, mTargetId, null);
            getActivity().finish();
        }
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup extensionBoard) {
        if (!rongExtension.isExtensionExpanded()) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.requestFocusFromTouch();
                    listView.setSelection(listView.getCount());
                }
            }, 100);
        }
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
        if (!rongExtension.isExtensionExpanded()) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.requestFocusFromTouch();
                    listView.setSelection(listView.getCount());
                }
            }, 100);
        }
    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> originalImages, boolean issue) {
        for (Map.Entry<String, Integer> entry : originalImages.entrySet()) {
            int type = entry.getValue();
            String path = entry.getKey();
            NLog.e("onImageResult", path + "");
            switch (type) {
                case 1:
                    SecondMediaMsgSendUtils.sendImageMessage(ImageMessage.obtain(Uri.parse(path), Uri.parse(path), false), mTargetId, mConversationType);
                    break;
                case 3:
                    SecondSightMessage mediaMessage = new SecondSightMessage(Uri.parse(path), RongUtils.getVideoDuration(RongContext.getInstance(), path) / 1000);
                    SecondMediaMsgSendUtils.sendSightMessage(mediaMessage, mTargetId, mConversationType);
                    break;
            }
        }
    }
}
