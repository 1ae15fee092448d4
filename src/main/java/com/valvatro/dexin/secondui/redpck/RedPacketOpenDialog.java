/*
 * Shows a full-screen red packet dialog with the sender's avatar, name and remark. Tapping open
 * plays a frame animation, then claims the packet through one of three server calls, chosen by the
 * packet's open type and market flag. The packet arrives as a parcelable argument set by
 * newInstance and is read in onActivityCreated, along with the logged-in user's nickname and id
 * from the "config" preferences. Each claim callback does nothing once the fragment is no longer
 * resumed; otherwise it shows a toast or opens RedPacketRobDetailActivity, then dismisses. The
 * isOpening flag blocks repeat opens, closing and detail navigation until onDismiss clears it.
 */
package com.valvatro.dexin.secondui.redpck;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.valvatro.dexin.R;
import com.valvatro.dexin.message.RedPckNotificationMessage;
import com.valvatro.dexin.secondui.bean.response.ReceiveGroupResponse;
import com.valvatro.dexin.secondui.bean.response.ReceivePrivateRedPckResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.server.utils.MD5;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.utils.NToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import rx.Subscriber;

/**
 * 红包弹窗
 */

public class RedPacketOpenDialog extends DialogFragment implements View.OnClickListener {
    public static final int RED_PCK_CASH = 1;
    public static final int RED_PCK_SECOND = 2;

    private TextView tvPrice, tvCommend, tvTips;
    private ImageView iv_open, btn_open, iv_shop;
    /**
     * Frame animation taken from btn_open once red_animation is set on it; it is started on open
     * and stopped in onDismiss if still running.
     */
    private AnimationDrawable mDrawable;
    /**
     * Sound pool and the id of the loaded coin sound; the sound is played only after a successful
     * normal group claim.
     */
    private SoundPool mSoundPool;
    private int mLoad;
    private RedDialogEntity entity;
    private Button btn_close;
    /**
     * Set by the first tap on open and cleared only in onDismiss, so further open taps, the close
     * button and the details row are ignored while a claim is pending.
     */
    private boolean isOpening;
    private LinearLayout ll_see_details;
    private TextView tv_shop_name, tv_red_pck_type, tv_unit;//红包单位
    /**
     * Nickname and id of the logged-in user, used for the sender check and as the claimer in
     * notifications; both are empty strings when the preference keys are missing.
     */
    private String currentUserName, currentId;


    /**
     * Stores the entity under the "data" key; onActivityCreated reads it back with the same key,
     * and fragment arguments are kept when the fragment is re-created.
     */
    public static RedPacketOpenDialog newInstance(RedDialogEntity entity) {
        RedPacketOpenDialog instance = new RedPacketOpenDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", entity);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Stretches the dialog window to fill the screen and tints it with red_pack_bg; both null
     * checks skip this when there is no dialog or window yet.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red_pack_bg)));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NLog.e("RedPacketOpenDialog", "onCreateView");
        return inflater.inflate(R.layout.dialog_red_packet_open, container, false);
    }

    /**
     * Views are found through getView(), so initView can only run here, after onCreateView has
     * returned the inflated layout. setViews is skipped when no entity was passed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        entity = getArguments().getParcelable("data");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        currentUserName = sharedPreferences.getString("loginnickname", "");
        currentId = sharedPreferences.getString("userid", "");
        initView();
        attachListener();
        if (entity != null) {
            setViews();
        }
    }

    /**
     * Fills the avatar, which is cropped to a circle, and the title from the entity, then picks
     * the message text and whether the details row shows.
     */
    private void setViews() {
        ImageLoaderManager.getInstance().displayImage(entity.getHeadImg(), iv_shop, RequestOptions.bitmapTransform(new CircleCrop()));
        tv_shop_name.setText(entity.getBossName() + "的红包");
        // Status 3 marks an expired packet: both open views are hidden, and a non-market sender is
        // told the money went back to the balance, while anyone else sees the expired text.
        if (entity.getStatus() == 3) {//已过期
            btn_open.setVisibility(View.GONE);
            iv_open.setVisibility(View.GONE);
            if (!entity.isMarket()) {
                if (entity.getBossId().equals(currentId))
                    tvCommend.setText("24小时无人领取,\n红包已退还至余额");
                else
                    tvCommend.setText("已超过24小时,\n红包已过期");
            } else {
                tvCommend.setText("已超过24小时,\n红包已过期");
            }
        } else {
            // An empty or null remark falls back to the default greeting.
            tvCommend.setText(TextUtils.isEmpty(entity.getRemark()) ? "恭喜发财，大吉大利" : entity.getRemark());
        }

        // The details row shows only for a non-market group packet viewed by its own sender;
        // market packets never show it.
        if (entity.isMarket()) {
            ll_see_details.setVisibility(View.GONE);
        } else {
            if (entity.getBossId().equals(currentId) && entity.getOpenType().equals("group_red_pck"))
                ll_see_details.setVisibility(View.VISIBLE);
            else
                ll_see_details.setVisibility(View.GONE);
        }
    }

    /**
     * Besides binding views, this swaps the open button image for red_animation and casts it to
     * AnimationDrawable, so that resource must be an animation-list or the cast throws.
     */
    private void initView() {
        iv_shop = getView().findViewById(R.id.iv_shop);
        tv_shop_name = getView().findViewById(R.id.tv_shop_name);
        tv_red_pck_type = getView().findViewById(R.id.tv_red_pck_type);
        btn_open = getView().findViewById(R.id.btn_open);
        iv_open = getView().findViewById(R.id.iv_open);
        btn_close = getView().findViewById(R.id.red_close);
        tvPrice = getView().findViewById(R.id.tv_red_price);
        tvCommend = getView().findViewById(R.id.tv_red_commend);
        tvTips = getView().findViewById(R.id.tv_tips);//查看领取记录或领取详情
        tv_unit = getView().findViewById(R.id.tv_unit);
        ll_see_details = getView().findViewById(R.id.ll_see_details);
        ll_see_details.setOnClickListener(this);
        btn_open.setImageResource(R.drawable.red_animation);
        mDrawable = (AnimationDrawable) btn_open.getDrawable();
        // Up to 12 simultaneous streams on the voice-call stream; load runs asynchronously and
        // returns the id later passed to play.
        mSoundPool = new SoundPool(12, AudioManager.STREAM_VOICE_CALL, 5);
        mLoad = mSoundPool.load(getActivity(), R.raw.red_coins, 1);
    }

    /**
     * ll_see_details is not here because initView already set its listener; all these views route
     * to onClick.
     */
    private void attachListener() {
        btn_open.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        tvTips.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_open://开红包，播放动画后领取
                // Only the first tap goes on; the flag stays set until onDismiss.
                if (isOpening) return;
                isOpening = true;
                // The static open image is hidden so the frame animation shows during the wait.
                if (mDrawable != null) {
                    iv_open.setVisibility(View.GONE);
                    mDrawable.start();
                }
                // The claim starts 1000 ms after the tap so the animation plays first. Private
                // packets go to openRedpack. Group packets go to openMarketRedPck when marked as
                // market, otherwise to openGroupRedPck. Any other open type sends no request.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("private_red_pck".equals(entity.getOpenType()))
                            openRedpack();
                        else if ("group_red_pck".equals(entity.getOpenType())) {
                            if (entity.isMarket()) openMarketRedPck();
                            else openGroupRedPck();
                        }
                    }
                }, 1000);
                break;
            case R.id.red_close:
                NLog.e("RedPacketOpenDialog", "close");
                // Close is ignored while a claim is pending.
                if (!isOpening) dismiss();
                break;
            case R.id.tv_tips://查看领取详情
                boolean isDetailText = "查看领取详情".equals(tvTips.getText().toString());
                break;
            case R.id.ll_see_details://点击查看红包详情
                // Also blocked during a claim; the detail screen is keyed by the packet id, and
                // the dialog closes after starting it.
                if (isOpening) return;
                Intent intent = new Intent(getActivity(), RedPacketRobDetailActivity.class);
                intent.putExtra("im_red_pck_id", entity.getRedPckId());
                startActivity(intent);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Claims a market packet with a signed request, and returns without a request when the packet
     * id is empty. time is the current Unix time in whole seconds, as text: 1234567 ms gives
     * "1234". The signature is the MD5 of that text followed by a fixed suffix, and both are sent
     * together.
     */
    private void openMarketRedPck() {
        if (TextUtils.isEmpty(entity.getRedPckId())) return;
        String time = "" + System.currentTimeMillis() / 1000;
        String s = MD5.encrypt(time + "miaoyin", true);
        HttpMethods.getInstance().receiveMarket(s, time, entity.getRedPckId(),
                new Subscriber<ReceiveGroupResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Results can arrive after the user has left the screen; when the fragment
                        // is not resumed, nothing is shown and the dialog is not dismissed.
                        if (!RedPacketOpenDialog.this.isResumed()) {
                            return;
                        }
                        // The toast is posted to the UI thread through the activity, and is
                        // skipped if the fragment is already detached.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "领取失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        dismiss();
                    }

                    @Override
                    public void onNext(ReceiveGroupResponse response) {
                        if (!RedPacketOpenDialog.this.isResumed()) {
                            return;
                        }
                        // On code 200 the detail screen opens, also receiving the conversation
                        // target id as to_im_id for market packets.
                        if (response.getCode() == 200) {
                            Intent intent = new Intent(getActivity(), RedPacketRobDetailActivity.class);
                            intent.putExtra("im_red_pck_id", entity.getRedPckId());
                            if (entity.isMarket()) {
                                intent.putExtra("to_im_id", entity.getTargetid());
                            }
                            startActivity(intent);

                        } else if (response.getCode() == 2000004) {
                            // Code 2000004 gets the daily-limit message instead of the server
                            // text.
                            NToast.shortToast(getContext(), "您今日的红包领取机会已用完，明天再来领取吧!");
                        } else {
                            // Any other code shows the server message; concatenating with an empty
                            // string turns a null message into the text "null".
                            Toast.makeText(getActivity(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Every result that passes the resumed check closes the dialog.
                        dismiss();
                    }
                });
    }

    /**
     * Claims a normal group packet by packet id and group target id. On success it waits another
     * 1500 ms, plays the coin sound, then opens the detail screen and notifies the sender. It
     * returns without a request when the packet id is empty.
     */
    private void openGroupRedPck() {
        if (TextUtils.isEmpty(entity.getRedPckId())) return;
        HttpMethods.getInstance().receiveGroup(entity.getRedPckId(), entity.getTargetid(),
                new Subscriber<ReceiveGroupResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!RedPacketOpenDialog.this.isResumed()) {
                            return;
                        }
                        Toast.makeText(getActivity(), "领取失败", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    public void onNext(ReceiveGroupResponse receiveGroupResponse) {
                        if (!RedPacketOpenDialog.this.isResumed()) {
                            return;
                        }
                        if (receiveGroupResponse.getCode() == 200) {
                            // new Handler() binds to the calling thread's looper, so the delayed
                            // work runs on that same thread.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSoundPool.play(mLoad, 1, 1, 0, 0, 1);
                                    // The fragment may have paused during the 1500 ms wait; then
                                    // navigation and dismiss are skipped, but the sound and the
                                    // notification still go out.
                                    if (RedPacketOpenDialog.this.isResumed()) {
                                        Intent intent = new Intent(getActivity(), RedPacketRobDetailActivity.class);
                                        intent.putExtra("im_red_pck_id", entity.getRedPckId());
                                        startActivity(intent);
                                        dismiss();
                                    }
                                    //只通知发红包的人
                                    RedPckNotificationMessage mestRed = new RedPckNotificationMessage("2", currentId, currentUserName, entity.getBossId(), entity.getBossName());
                                    // A directional group message reaches only the listed user
                                    // ids, here just the sender. It carries type "2" with the
                                    // claimer's and sender's ids and names, and its send results
                                    // are not acted on.
                                    RongIM.getInstance().sendDirectionalMessage(Conversation.ConversationType.GROUP, entity.getTargetid(), mestRed, new String[]{entity.getBossId()}, null, null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {

                                        }

                                        @Override
                                        public void onSuccess(Message message) {

                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }
                            }, 1500);
                        } else {
                            // A non-200 code shows the server message and closes the dialog with
                            // no sound or notification.
                            Toast.makeText(getActivity(), "" + receiveGroupResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                });
    }

    /**
     * Claims a one-to-one packet by id alone, and returns without a request when the id is empty.
     * On success it opens the detail screen, dismisses, and then sends a notification into the
     * private conversation.
     */
    private void openRedpack() {
        if (TextUtils.isEmpty(entity.getRedPckId())) return;
        HttpMethods.getInstance().receivePerson(entity.getRedPckId(),
                new Subscriber<ReceivePrivateRedPckResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!RedPacketOpenDialog.this.isResumed()) {
                            return;
                        }
                        Toast.makeText(getActivity(), "领取失败", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    public void onNext(ReceivePrivateRedPckResponse response) {
                        if (!RedPacketOpenDialog.this.isResumed()) {
                            return;
                        }
                        if (response.getCode() == 200) {
                            Intent intent = new Intent(getActivity(), RedPacketRobDetailActivity.class);
                            intent.putExtra("im_red_pck_id", entity.getRedPckId());
                            startActivity(intent);
                            dismiss();
                            // Type "1" marks a private claim, as "2" marks a group claim in
                            // openGroupRedPck. It is sent to the target id of the private
                            // conversation, and its send results are not acted on.
                            RedPckNotificationMessage mest = new RedPckNotificationMessage("1", currentId, currentUserName, entity.getBossId(), entity.getBossName());
                            RongIM.getInstance().sendMessage(Message.obtain(entity.getTargetid(), Conversation.ConversationType.PRIVATE, mest), null, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {

                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                }

                            });
                        } else {
                            Toast.makeText(getActivity(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                });
    }

    /**
     * Stops the frame animation if it is still running and clears isOpening, so a later tap on
     * open is accepted again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDrawable != null && mDrawable.isRunning()) {
            mDrawable.stop();
        }
        isOpening = false;
        super.onDismiss(dialog);

    }
}
