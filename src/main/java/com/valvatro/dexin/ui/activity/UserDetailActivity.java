/*
 * Shows another user's profile page. It reads a Friend, a launch type and some group or shop
 * extras from the intent, fills the name, portrait and signature at once, then fires server
 * requests whose callbacks refresh the same views: user info by id, a feed preview, optionally
 * group info and shop info, and in debug mode the online status. The friendship status from the
 * user-info reply is kept in status and is_friendship and decides whether the message entry or the
 * add/agree button shows. Remark and "more" screens report back through onActivityResult into
 * notiDisplayNameChange, which updates the labels and the IM user cache. Online status reaches the
 * views through a weakly held Handler; onDestroy clears that handler and the broadcast action
 * registered in initMyIdiograph.
 */
package com.valvatro.dexin.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SealAppContext;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.activity.find.bbs.MyRealseActivity;
import com.valvatro.dexin.secondui.activity.group.SetFriendRemarkActivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.adapter.ImgAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.response.PhotoEntity;
import com.valvatro.dexin.secondui.entity.SecondUserEntity;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.secondui.http.bean.response.ShopBaseInfoResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.HorzontalItemDecoration;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.secondui.util.SetBannerUtil;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.util.preview.PhotoActivity;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.AgreeFriendsResponse;
import com.valvatro.dexin.server.response.FriendInvitationResponse;
import com.valvatro.dexin.server.response.GetGroupInfoResponse;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.utils.DensityUtil;
import com.youth.banner.Banner;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.model.UserOnlineStatusInfo;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * User detail page
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for the "type" intent extra. initData and both back handlers compare mType with the
     * literal 1, which is this constant's value. The value 4 selects the shop-owner layout.
     */
    public final static int CLICK_CONVERSATION_USER_PORTRAIT = 1;
    private final static int CLICK_CONTACT_FRAGMENT_FRIEND = 2;
    public final static int SECOND_ADD_FRIEND = 3;
    public final static int CLICK_SHOW_SHOP_USER_PORTRAIT = 4;
    public static final String GROUP_ID = "group_id";
    /**
     * Request codes for the base activity's request(...) call. doInBackground and onSuccess switch
     * on these two codes.
     */
    private final static int AGREE_FRIENDS = 12;
    private final static int SYN_USER_INFO = 10087;

    private ImageView mUserPortrait, mUserSexImg;
    private TextView mUserNickName, mUserLineStatus, mUserMiaoId, mUserPhone, mUserAddress, tv_send_msg;
    private TextView mUserDisplayName;
    private Button mAddFriendButton;
    private Friend mFriend;
    private LinearLayout mChatButtonGroupLinearLayout, mShopNameLinearLayout, llName;
    private TextView tv_personal;
    private Banner logoBanner;

    /**
     * Raw "isFriendStatus" extra, -1 when the extra is absent.
     */
    private int mIsFriendStatus;
    /**
     *통신번호
     */
    private String mPhoneString;
    private boolean mIsFriendsRelationship;
    /**
     * Launch mode from the "type" extra, 0 by default. Mode 1 registers this activity with
     * SealAppContext, so it must be popped again on either back path.
     */
    private int mType;
    /**
     * True only when the last user-info reply reported status 20. It is forwarded to
     * UserDetailMoreActivity.
     */
    private boolean is_friendship;

    private LinearLayout mNoteNameLinearLayout;

    private RecyclerView rl_img;

    /**
     * Built in a field initializer, so the handler binds to the looper of the thread that creates
     * the activity, the main thread. Status messages posted from the IM callback are therefore
     * handled where views may be touched.
     */
    private UserDetailActivityHandler mHandler = new UserDetailActivityHandler(this);
    /**
     * Static, holding the activity only weakly, so a queued status message does not keep a
     * finished activity reachable. handleMessage does nothing once the reference is cleared.
     */
    private static class UserDetailActivityHandler extends Handler {
        private final WeakReference<UserDetailActivity> mActivity;

        public UserDetailActivityHandler(UserDetailActivity activity) {
            this.mActivity = new WeakReference<UserDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            UserDetailActivity activity = mActivity.get();
            if (activity != null) {
                // Made visible for every message, including one with a null status, which falls
                // through to the grey offline text.
                activity.mUserLineStatus.setVisibility(View.VISIBLE);
                UserOnlineStatusInfo statusInfo = (UserOnlineStatusInfo) msg.obj;
                // A customer status above 1 outranks service status and platform. For example, 5
                // shows the ipad_online text in green and 6 the imac_online text. Any other value
                // above 1 leaves the text as it was and only makes it visible.
                if (statusInfo != null && statusInfo.getCustomerStatus() > 1) {
                    if (statusInfo.getCustomerStatus() == 5) {
                        activity.mUserLineStatus.setText(activity.getString(R.string.ipad_online));
                        activity.mUserLineStatus.setTextColor(Color.parseColor("#60E23F"));
                    } else if (statusInfo.getCustomerStatus() == 6) {
                        activity.mUserLineStatus.setText(activity.getString(R.string.imac_online));
                        activity.mUserLineStatus.setTextColor(Color.parseColor("#60E23F"));
                    }
                } else {
                    // A service status of 0 shows offline whatever platform the entry names.
                    if (statusInfo != null && statusInfo.getServiceStatus() == 0) {
                        activity.mUserLineStatus.setTextColor(Color.parseColor("#666666"));
                        activity.mUserLineStatus.setText(R.string.offline);
                    } else {
                        if (statusInfo != null) {
                            // Android and iOS both map to the phone_online text, and PC and Web to
                            // pc_online. Any other platform shows the grey offline text.
                            switch (statusInfo.getPlatform()) {
                                case Platform_Android:
                                    activity.mUserLineStatus.setText(R.string.phone_online);
                                    activity.mUserLineStatus.setTextColor(Color.parseColor("#60E23F"));
                                    break;
                                case Platform_iOS:
                                    activity.mUserLineStatus.setText(R.string.phone_online);
                                    activity.mUserLineStatus.setTextColor(Color.parseColor("#60E23F"));
                                    break;
                                case Platform_PC:
                                    activity.mUserLineStatus.setText(R.string.pc_online);
                                    activity.mUserLineStatus.setTextColor(Color.parseColor("#60E23F"));
                                    break;
                                case Platform_Web:
                                    activity.mUserLineStatus.setText(R.string.pc_online);
                                    activity.mUserLineStatus.setTextColor(Color.parseColor("#60E23F"));
                                    break;
                                default:
                                    activity.mUserLineStatus.setTextColor(Color.parseColor("#666666"));
                                    activity.mUserLineStatus.setText(R.string.offline);
                                    break;
                            }
                        } else {
                            // Reached when the online-status callback returned no entries and
                            // posted a message with a null object.
                            activity.mUserLineStatus.setTextColor(Color.parseColor("#666666"));
                            activity.mUserLineStatus.setText(R.string.offline);
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        initView();
        initData();

    }

    private TextView mShopName;
    private ImageView mShapImg;
    private View mLine_1;

    private void initView() {

        setTitle(R.string.user_details);

        // Turns on the base activity's event-bus option. The @Subscribe method onEventMainThread
        // near the end of this class is the receiver, and it reloads user info on code 33.
        this.setOpenEventBus(true);
        // The header's right button leads to UserDetailMoreActivity through
        // onHeadRightButtonClick. initData hides it when the profile is the user's own.
        mBtnRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.more));
        mBtnRight.setVisibility(View.VISIBLE);

        logoBanner = (Banner) findViewById(R.id.ids_logo_banner);
        mUserNickName = (TextView) findViewById(R.id.contact_below);
        mUserDisplayName = (TextView) findViewById(R.id.contact_top);
        mUserPhone = (TextView) findViewById(R.id.contact_phone);
        mUserMiaoId = (TextView) findViewById(R.id.tv_miao_yin_hao);
        mUserAddress = (TextView) findViewById(R.id.tv_address);
        mUserSexImg = (ImageView) findViewById(R.id.iv_sex);
        mUserLineStatus = (TextView) findViewById(R.id.user_online_status);
        mUserPortrait = (ImageView) findViewById(R.id.ac_iv_user_portrait);
        mChatButtonGroupLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_chat_button_group);
        mAddFriendButton = (Button) findViewById(R.id.ac_bt_add_friend);
        mNoteNameLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_note_name);
        mShopNameLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_shop_name);
        mShapImg = (ImageView) findViewById(R.id.iv_shop);
        mShopName = (TextView) findViewById(R.id.tv_shop_name);
        mLine_1 = findViewById(R.id.line_1);

        llName = (LinearLayout) findViewById(R.id.ll_name);

        rl_img = (RecyclerView) findViewById(R.id.rl_img);

        rl_dynamic = (RelativeLayout) findViewById(R.id.rl_dynamic);
        // The remark row starts hidden, and initData hides it again for the user's own profile.
        mNoteNameLinearLayout.setVisibility(View.GONE);
        mAddFriendButton.setOnClickListener(this);
        mUserPhone.setOnClickListener(this);
        mNoteNameLinearLayout.setOnClickListener(this);

        rl_dynamic.setOnClickListener(this);

        tv_send_msg = (TextView) findViewById(R.id.send_msg);

        /* Limit the display name width so the sex icon stays visible */
        llName.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms later so the row and icon have been measured; before layout both
                // widths read 0. Example: row 600 px, icon 40 px, 5 dp at density 3 is 15 px, so
                // the name is capped at 545 px.
                int imageWidth = mUserSexImg.getWidth();

                int width = llName.getWidth() - imageWidth - DensityUtil.dip2px(llName.getContext(), 5);

                mUserDisplayName.setMaxWidth(width);
            }
        }, 200);

        // Fills the signature from preferences and registers the CHANGEINFO receiver that reloads
        // it.
        initMyIdiograph();
    }

    @Override
    public void onHeadRightButtonClick(View v) {
        // Sends the label's current text rather than mFriend's stored name, so a remark changed on
        // this page is carried over. The result returns to onActivityResult under request code
        // 290.
        Intent intent = new Intent(UserDetailActivity.this, UserDetailMoreActivity.class);
        intent.putExtra("friend", mFriend);
        intent.putExtra("group_id", groupId);
        intent.putExtra("status", status);
        intent.putExtra("displayName", mUserDisplayName.getText().toString());
        intent.putExtra("is_friendship", is_friendship);
        startActivityForResult(intent, 290);
    }

    private void initData() {
        // Friend parcel from the launcher. The profile block below fills only when it is present.
        mFriend = getIntent().getParcelableExtra("friend");
        mIsFriendStatus = getIntent().getIntExtra("isFriendStatus", -1);
        mType = getIntent().getIntExtra("type", 0);
        // Type 1 registers with SealAppContext and may sync group info. Type 4 reads the shop
        // extras and builds the shop row at once. Any other type takes groupId straight from the
        // extra.
        if (mType == 1) {
            SealAppContext.getInstance().pushActivity(this);
            // This local shadows the groupId field. The field is set later, inside syncGroupInfo,
            // and only when the logged-in user created the group.
            String groupId = getIntent().getStringExtra(GROUP_ID);
            if (!TextUtils.isEmpty(groupId)){
                syncGroupInfo(groupId);
            }

        } else if (mType == CLICK_SHOW_SHOP_USER_PORTRAIT) {
            isCreator = getIntent().getBooleanExtra("isCreator", false);
            // Defaults to -1 when the extra is absent. showGroupOwnerShop treats -1 and 0 alike as
            // no shop.
            shopId = getIntent().getIntExtra("shop_id", -1);
            showGroupOwnerShop();
        } else {
            groupId = getIntent().getStringExtra("group_id");
        }

        if (mFriend != null) {
            String friendId = mFriend.getUserId();
            SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
            String userId = sp.getString("userid", "");
            // Compares against the logged-in id stored under "userid" in the "config" preferences.
            // A match sets isYourSelf, which later hides both the message entry and the add button
            // in onSuccess.
            if (friendId.equals(userId)) {
                isYourSelf = true;
                mNoteNameLinearLayout.setVisibility(View.GONE);
                hideRightButton();
            }
            // A remark, when one exists, becomes the main label, and the nickname moves to the
            // secondary line behind a prefix.
            if (mFriend.isExitsDisplayName()) {
                mUserDisplayName.setText(mFriend.getDisplayName());
                mUserNickName.setText(getString(R.string.ac_contact_nick_name) + " " + mFriend.getName());
                mUserNickName.setVisibility(View.VISIBLE);
            } else {
                mUserDisplayName.setText(mFriend.getName());
                mUserNickName.setVisibility(View.GONE);
            }
            // Placeholder label only; the user-info reply replaces it with the label plus the
            // number.
            mUserMiaoId.setText(getString(R.string.st_string_bt_string5)+":");
            mUserMiaoId.setVisibility(View.VISIBLE);
            // Empty string when no portrait is set, so the loader and the preview list never
            // receive null.
            String portrait = "";
            if (this.mFriend.getPortraitUri() != null) {
                portrait = this.mFriend.getPortraitUri().toString();
            }
            ImageLoaderManager.getInstance().displayAvatar(portrait, mUserPortrait);
            // Final copy for the click listener. The preview always shows this intent portrait,
            // even after onSuccess loads a newer one from the server.
            final String portraitUri = portrait;
            mUserPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A one-item list for PhotoActivity under the "photo_show" key.
                    ArrayList<PhotoEntity> list = new ArrayList<PhotoEntity>();
                    list.add(new PhotoEntity(portraitUri));
                    Intent intent = new Intent(UserDetailActivity.this, PhotoActivity.class);
                    intent.putParcelableArrayListExtra("photo_show", list);
                    startActivity(intent);
                }
            });
        }

        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // Online status is queried only when "isDebug" is true in the "config" preferences.
        // Otherwise the status label keeps its layout state.
        if (sp.getBoolean("isDebug", false)) {
            RongIMClient.getInstance().getUserOnlineStatus(mFriend.getUserId(), new IRongCallback.IGetUserOnlineStatusCallback() {
                @Override
                public void onSuccess(ArrayList<UserOnlineStatusInfo> statusInfo) {
                    // An empty or null result still posts a message with a null object, so the
                    // handler shows offline.
                    if (statusInfo == null || statusInfo.size() <= 0) {
                        Message message = mHandler.obtainMessage();
                        message.obj = null;
                        mHandler.sendMessage(message);
                    } else {
                        /* Pick the entry with the highest platform value */
                        UserOnlineStatusInfo one = null;
                        // Keeps the entry with the largest platform value; on ties the earlier
                        // entry stays. Example: entries with values 1, 3 and 3 leave the first
                        // entry of value 3.
                        for (int i = 0; i < statusInfo.size(); i++) {
                            if (i == 0) {
                                one = statusInfo.get(0);
                            } else {
                                if (statusInfo.get(i).getPlatform().getValue() > one.getPlatform().getValue()) {
                                    one = statusInfo.get(i);
                                }
                            }
                        }
                        // Handed to mHandler rather than applied here, so the label is changed on
                        // the main looper.
                        Message msg = mHandler.obtainMessage();
                        msg.obj = one;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onError(int errorCode) {

                }
            });
        }

        // Three independent loads: the feed preview strip, user info through the base request
        // mechanism, and the banner posters for this user id.
        requestFriendPublish();
        request(SYN_USER_INFO, true);
        SetBannerUtil.getInstance().setUserInfoPoster(this, mFriend.getUserId(), logoBanner);
    }

    /**
     * 0 and -1 both mean no shop. The value comes from the intent in type 4, or from the
     * group-info reply in type 1.
     */
    private int shopId;
    private boolean isCreator;

    /**
     * May run twice, once from initData in type 4 and again from syncGroupInfo when the viewed
     * user is the group creator. Each run requests the shop name again and replaces the row's
     * click listener.
     */
    private void showGroupOwnerShop() {

        requestShopData();
        // The row is shown only when the viewed user is the shop's creator and a real shop id is
        // known.
        if (!isCreator) {
            mLine_1.setVisibility(View.GONE);
            mShopNameLinearLayout.setVisibility(View.GONE);
        } else {
            if ((shopId == 0) || (shopId == -1)) {
                mLine_1.setVisibility(View.GONE);
                mShopNameLinearLayout.setVisibility(View.GONE);
            } else {
                mShopNameLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UserDetailActivity.this, ShoppingWebActivity.class);
                        // "weburl" carries the cached access token and the shop id; "weburl1"
                        // carries the shop id alone. shopId is read at click time, so a value
                        // updated by syncGroupInfo is the one used.
                        intent.putExtra("weburl", "https://shop-h5.example/#/groupShop/home?" + "token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&shop_id=" + shopId);
                        intent.putExtra("weburl1", "http://shop-h5.example/#/groupShop/home?" + "shop_id=" + shopId);
                        startActivity(intent);
                    }
                });
                mShapImg.setBackground(getResources().getDrawable(R.drawable.ic_group_shop_t));
                mLine_1.setVisibility(View.VISIBLE);
                mShopNameLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestShopData() {

        // Sent even when shopId is 0 or -1. The name is written only for a code-200 reply with a
        // non-empty name, and errors are ignored, so the row keeps its layout text.
        HttpMethods.getInstance().getShopBaseInfo(String.valueOf(shopId), new Subscriber<ShopBaseInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ShopBaseInfoResponse response) {
                if (null != response && response.getCode() == 200 && null != response.getData() && !TextUtils.isEmpty(response.getData().getName())) {
                    mShopName.setText(response.getData().getName());
                }
            }
        });
    }

    /**
     * Forwarded to the "more" screen. It is set from the intent in the default mode, or by
     * syncGroupInfo when the logged-in user created the group, and is null otherwise.
     */
    private String groupId;

    private void syncGroupInfo(final String gid) {
        // Request 297 is handled entirely by this anonymous listener and never reaches the
        // activity's own onSuccess.
        AsyncTaskManager.getInstance(UserDetailActivity.this).request(297, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // Runs in doInBackground; its return value is the result handed to onSuccess
                // below.
                return action.getGroupInfo(gid);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetGroupInfoResponse getGroupInfoResponse = (GetGroupInfoResponse) result;
                    if (getGroupInfoResponse.getCode() == 200) {
                        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                        String userId = sp.getString("userid", "");
                        // With code 200 the result object is read without a null check. groupId is
                        // kept only if the logged-in user is the creator.
                        if (userId.equals(getGroupInfoResponse.getResult().getCreatorId())) {
                            groupId = gid;
                        }

                        String creatorId = getGroupInfoResponse.getResult().getCreatorId();
                        // The shop id is stored even when the viewed user is not the creator, but
                        // the row is rebuilt only in the creator case below.
                        shopId = getGroupInfoResponse.getResult().getShop_id();
                        if (mFriend != null && !TextUtils.isEmpty(mFriend.getUserId()) && !TextUtils.isEmpty(creatorId)) {
                            // The viewed user created the group, so the shop row is built with the
                            // shop id just received.
                            if (mFriend.getUserId().equals(creatorId)) {
                                isCreator = true;
                                showGroupOwnerShop();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // A failure is only logged; the shop row keeps whatever state initData gave it.
                Log.e("UserDetailActivity", "\u83b7\u53d6\u5e97\u94fa\u7fa4\u4fe1\u606f\u5931\u8d25");
            }
        });
    }

    /**
     * The stored "myIdiograph" value is shown first, and the user-info reply later overwrites it
     * with the server signature. A CHANGEINFO broadcast rereads the stored value, so whichever of
     * the two arrives last is what the user sees.
     */
    private void initMyIdiograph() {
        tv_personal = findViewById(R.id.tv_personal);

        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        tv_personal.setText(sp.getString("myIdiograph", ""));

        // Registered under the CHANGEINFO action until onDestroy destroys that action.
        BroadcastManager.getInstance(mContext).addAction("CHANGEINFO", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tv_personal.setText(sp.getString("myIdiograph", ""));
            }
        });

    }


    /**
     * Uses the label's text as the conversation title, which may be a remark set on this page, and
     * falls back to the Friend name when the label is empty. The page closes after the chat opens.
     */
    public void startChat(View v) {
        String displayName = mUserDisplayName.getText().toString();

        if (!TextUtils.isEmpty(displayName)) {
            RongIM.getInstance().startPrivateChat(mContext, mFriend.getUserId(), displayName);
        } else {
            RongIM.getInstance().startPrivateChat(mContext, mFriend.getUserId(), mFriend.getName());
        }
        this.finish();
    }


    public void finishPage(View v) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_bt_add_friend:
                // Status 11 agrees at once through AGREE_FRIENDS. Any other value, including 0
                // before the first user-info reply, opens the validation screen instead.
                if (status == 11) {
                    request(AGREE_FRIENDS);
                } else {
                    Intent intent = new Intent(this, AddFriendValidationActivity.class);
                    // Its result, under code 123, reaches onActivityResult, which calls
                    // addFriendRequest with the typed message.
                    startActivityForResult(intent, 123);
                }
                break;
            case R.id.ac_ll_note_name:
                Intent intent = new Intent(this, SetFriendRemarkActivity.class);
                intent.putExtra("friendId", mFriend.getUserId());
                intent.putExtra("displayName", mUserDisplayName.getText().toString());
                // The remark screen replies under code 300, which goes to notiDisplayNameChange.
                startActivityForResult(intent, 300);
                break;
            case R.id.contact_phone:
                // Dials only when a number is held. ACTION_DIAL opens the dialer with the number
                // filled in and does not place the call.
                if (!TextUtils.isEmpty(mPhoneString)) {
                    Uri uri = Uri.parse("tel:" + mPhoneString);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                }
                break;
            case R.id.rl_dynamic:
                intentFriendPublish();
                break;
        }
    }

    /**
     * Opens the friend's feed list in OTHERS mode. It is reached from the feed row and from any
     * preview image tap.
     */
    private void intentFriendPublish() {
        Intent intent = new Intent(UserDetailActivity.this, MyRealseActivity.class);
        intent.putExtra("friend", mFriend);
        intent.putExtra("type", MyRealseActivity.OTHERS);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 155 is checked before the request code, so any screen that returns 155 with
        // data takes this path. An empty name reverts the label to the nickname and clears the
        // remark stored in mFriend.
        if (resultCode == 155 && data != null) {
            String displayName = data.getStringExtra("displayName");
            if (!TextUtils.isEmpty(displayName)) {
                mUserDisplayName.setText(displayName);
                mUserNickName.setVisibility(View.VISIBLE);
                mUserNickName.setText(getString(R.string.ac_contact_nick_name) + " " + mFriend.getName());
                mFriend.setDisplayName(displayName);
            } else {
                mUserDisplayName.setText(mFriend.getName());
                mUserDisplayName.setVisibility(View.VISIBLE);
                mUserNickName.setVisibility(View.GONE);
                mFriend.setDisplayName("");
            }
        }
        else if (requestCode == 290) {
            // RESULT_OK from the "more" screen closes this page as well.
            if (resultCode == RESULT_OK) {
                this.finish();
            }
            else if (resultCode == 301) {
                String displayName = data.getStringExtra("displayName");
                notiDisplayNameChange(displayName);
            }
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            // The remark screen returns the new name under "displayName".
            notiDisplayNameChange(data.getStringExtra("displayName"));
        } else if (requestCode == 123 && resultCode == RESULT_OK) {
            // Text typed on the validation screen. When it is empty, no invitation is sent.
            String validation_message = data.getStringExtra("validation_message");
            if (!TextUtils.isEmpty(validation_message)) {
                addFriendRequest(validation_message);
            }
        }
    }

    /**
     * Last friendship status from the server, 0 until the first user-info reply. It is read by
     * onClick and forwarded to the "more" screen.
     */
    private int status;

    /**
     * Shows a loading dialog and dismisses it on both outcomes. A code-200 reply broadcasts
     * "update_friend", shows a toast and closes the page. Any other code only dismisses the
     * dialog.
     */
    private void addFriendRequest(final String message) {
        LoadDialog.show(mContext);

        AsyncTaskManager.getInstance(this).request(1113, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // The invitation goes to the viewed user's id with the validation text attached.
                return action.sendFriendInvitation(mFriend.getUserId(), message);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(mContext);
                if (result != null) {
                    FriendInvitationResponse friendInvitationResponse = (FriendInvitationResponse) result;
                    if (friendInvitationResponse.getCode() == 200) {
                        BroadcastManager.getInstance(UserDetailActivity.this).sendBroadcast("update_friend");
                        NToast.shortToast(mContext, "\u7533\u8bf7\u597d\u53cb\u6210\u529f\uff0c\u7b49\u5f85\u5bf9\u65b9\u901a\u8fc7 ");
                        UserDetailActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(mContext);
                showMsg("\u7533\u8bf7\u597d\u53cb\u5931\u8d25");
            }
        });
    }

    /**
     * The label keeps the name exactly as given, while the IM cache gets a trimmed copy. Example:
     * " Bob " shows " Bob " but caches "Bob". "   " shows spaces, trims to empty and caches the
     * nickname instead.
     */
    private void notiDisplayNameChange(String displayName) {
        if (!TextUtils.isEmpty(displayName)) {
            mUserDisplayName.setText(displayName);
            mUserNickName.setText(getString(R.string.ac_contact_nick_name) + " " + mFriend.getName());
            mUserNickName.setVisibility(View.VISIBLE);
        } else {
            mUserDisplayName.setText(mFriend.getName());
            mUserNickName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(displayName)) {
            displayName = displayName.trim();
        }

        if (TextUtils.isEmpty(displayName)) {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(mFriend.getUserId(), mFriend.getName(), mFriend.getPortraitUri()));
        } else {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(mFriend.getUserId(), displayName, mFriend.getPortraitUri()));
        }
        // Tells other screens listening for "update_friend" to reload their friend data.
        BroadcastManager.getInstance(this).sendBroadcast("update_friend");
    }

    /**
     * Only the agree and user-info codes are handled here; every other code goes to the base
     * implementation.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case AGREE_FRIENDS:
                return action.agreeFriends(mFriend.getUserId());
            case SYN_USER_INFO:
                return action.getUserInfoById(mFriend.getUserId());
        }
        return super.doInBackground(requestCode, id);
    }

    /**
     * True when the viewed user is the logged-in user, as set in initData.
     */
    private boolean isYourSelf;

    /**
     * Handles results of this activity's own request(...) calls. Listeners passed to
     * AsyncTaskManager directly, such as requests 297 and 1113, never arrive here.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {

        if (null != result) {
            switch (requestCode) {
                case SYN_USER_INFO:
                    GetUserInfoByIdResponse getUserInfoByIdResponse = (GetUserInfoByIdResponse) result;
                    if (getUserInfoByIdResponse.getCode() == 200) {
                        // A reply for a different user id is ignored, so no field or view changes.
                        if (getUserInfoByIdResponse.getResult() != null && mFriend.getUserId().equals(getUserInfoByIdResponse.getResult().getId())) {

                            String nickName = getUserInfoByIdResponse.getResult().getNickname();
                            String displayName = getUserInfoByIdResponse.getResult().getDisplayName();
                            String protrait = getUserInfoByIdResponse.getResult().getPortraitUri();

                            // Same rule as initData: a remark becomes the main label and the
                            // nickname the prefixed second line.
                            if (!TextUtils.isEmpty(displayName)) {
                                mUserDisplayName.setText(displayName);
                                mUserNickName.setText(getString(R.string.ac_contact_nick_name) + " " + nickName);
                                mUserNickName.setVisibility(View.VISIBLE);
                            } else {
                                mUserDisplayName.setText(nickName);
                                mUserNickName.setVisibility(View.GONE);
                            }

                            // 1 and 2 pick the two sex icons. Any other value leaves the icon as
                            // the layout set it.
                            int isSex = getUserInfoByIdResponse.getResult().getSex();
                            if (isSex == 1) {
                                mUserSexImg.setImageDrawable(getResources().getDrawable(R.drawable.iv_boy));
                            } else if (isSex == 2) {
                                mUserSexImg.setImageDrawable(getResources().getDrawable(R.drawable.iv_girl));
                            }
                            mUserMiaoId.setVisibility(View.VISIBLE);
                            // Replaces the placeholder label from initData with a fixed label and
                            // the server's number.
                            mUserMiaoId.setText("\u5b89\u4fe1\u53f7: " + getUserInfoByIdResponse.getResult().getMiaoyin_num());

                            mUserAddress.setVisibility(View.VISIBLE);

                            // Fixed prefix followed by province, city and county joined by single
                            // spaces. The area object is read without a null check.
                            StringBuilder address = new StringBuilder();
                            address.append("\u5730\u533a: ");
                            String province = getUserInfoByIdResponse.getResult().getArea().getProvince();
                            String city = getUserInfoByIdResponse.getResult().getArea().getCity();
                            String county = getUserInfoByIdResponse.getResult().getArea().getCounty();
                            address.append(province + " " + city + " " + county);
                            mUserAddress.setText(address.toString());

                            // Replaces the intent portrait on screen; the preview click still uses
                            // the URI captured in initData.
                            ImageLoaderManager.getInstance().displayAvatar(protrait, mUserPortrait);

                            tv_personal.setText(getUserInfoByIdResponse.getResult().getSignature());

                            // Derived from the same value stored in status below. Only 20 counts
                            // as friendship here, although 31 shows the same buttons.
                            is_friendship = getUserInfoByIdResponse.getResult().getStatus() == 20;

                            status = getUserInfoByIdResponse.getResult().getStatus();
                            // 10 shows a disabled pending button. 11 shows an enabled agree button
                            // and leaves the message entry as it was. 20 and 31 show the message
                            // entry only. 21, 30 and unknown values show an enabled add button.
                            switch (status) {
                                case 10: /* request sent, waiting for the other side */
                                    tv_send_msg.setVisibility(View.GONE);
                                    mAddFriendButton.setVisibility(View.VISIBLE);
                                    mAddFriendButton.setText("\u5df2\u7533\u8bf7,\u7b49\u5f85\u5bf9\u65b9\u540c\u610f");
                                    mAddFriendButton.setEnabled(false);
                                    break;
                                case 11:/* waiting for my approval */
                                    mAddFriendButton.setVisibility(View.VISIBLE);
                                    mAddFriendButton.setText(getResources().getString(R.string.st_my_aggree));
                                    mAddFriendButton.setEnabled(true);
                                    break;
                                case 20:/* already friends */

                                    tv_send_msg.setVisibility(View.VISIBLE);
                                    mAddFriendButton.setVisibility(View.GONE);
                                    break;
                                case 21:
                                case 30:
                                    tv_send_msg.setVisibility(View.GONE);
                                    mAddFriendButton.setVisibility(View.VISIBLE);
                                    mAddFriendButton.setEnabled(true);
                                    break;
                                case 31:
                                    tv_send_msg.setVisibility(View.VISIBLE);
                                    mAddFriendButton.setVisibility(View.GONE);
                                    break;
                                default:
                                    tv_send_msg.setVisibility(View.GONE);
                                    mAddFriendButton.setVisibility(View.VISIBLE);
                                    mAddFriendButton.setEnabled(true);
                                    break;
                            }

                            // On the user's own profile, neither the message entry nor the add
                            // button is shown, whatever the status.
                            if (isYourSelf) {
                                tv_send_msg.setVisibility(View.GONE);
                                mAddFriendButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case AGREE_FRIENDS:
                    // On a code-200 reply the page shows a toast, notifies listeners by broadcast
                    // and EventBus code 31, clears unread in the system conversation, refetches
                    // user info and sends a greeting.
                    if (((AgreeFriendsResponse) result).getCode() == 200) {
                        NToast.shortToast(mContext, R.string.agreed_friend);
                        LoadDialog.dismiss(mContext);
                        BroadcastManager.getInstance(mContext).sendBroadcast(
                                "update_friend"
                        );
                        EventBus.getDefault().post(new EventMsg(31));
                        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, mFriend.getUserId(), null);
                        // The refetch returns the new status, so the switch above redraws the
                        // buttons as friends.
                        request(SYN_USER_INFO, true);

                        // A fixed greeting sent into the private conversation with this user. The
                        // send callbacks ignore every outcome.
                        TextMessage textMessage = TextMessage.obtain("\u6211\u4eec\u5df2\u7ecf\u662f\u597d\u53cb\u5566\uff0c\u5feb\u6765\u5b89\u4fe1\u4e00\u4e0b\u5427");

                        RongIM.getInstance().sendMessage(
                                io.rong.imlib.model.Message.obtain(mFriend.getUserId(), Conversation.ConversationType.PRIVATE, textMessage),
                                null, null,
                                new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(io.rong.imlib.model.Message message) {

                                    }

                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {

                                    }

                                    @Override
                                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });

                        // A null portrait is stored as an empty string in the locally saved user
                        // entity.
                        SecondUserEntity entity = new SecondUserEntity(mFriend.getUserId(), mFriend.getName(), mFriend.getDisplayName(), mFriend.getPortraitUri() == null ? "" : mFriend.getPortraitUri().toString());
                        SecondUserInfoManger.getInstance().putUserToDB(entity);
                    }
                    break;
            }
        }


        // The base implementation runs for every request code, including null results.
        super.onSuccess(requestCode, result);
    }

    private RelativeLayout rl_dynamic;

    /**
     * Requests the first page of 20 feed entries for the viewed user and builds a strip of at most
     * five images.
     */
    private void requestFriendPublish() {
        HttpMethods.getInstance().myFeedList(0, 20, mFriend.getUserId(), new Subscriber<MyFeedListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                NLog.e("UserDetailActivity", "\u8bf7\u6c42\u52a8\u6001\u9519\u8bef");

            }

            @Override
            public void onNext(MyFeedListBean bean) {
                if (bean.getCode() == 200) {
                    /* Collect at most 5 preview images */
                    List<String> list = new ArrayList<>();
                    // The label lets the inner image loop leave both loops once five images are
                    // collected.
                    tag:
                    for (MyFeedListBean.ResultBean resultBean : bean.getResult()) {
                        // Stops before reading the next entry. Example: a thumbnail plus three
                        // images makes 4, the next entry's thumbnail makes 5, and collection ends
                        // there.
                        if (list.size() == 5) {
                            break tag;
                        }
                        if (resultBean.getContent().getThumbnail() != null) {
                            list.add(resultBean.getContent().getThumbnail());
                            if (list.size() == 5) {
                                break tag;
                            }
                        }
                        if (resultBean.getContent().getImages() != null && resultBean.getContent().getImages().size() > 0) {
                            for (String temp : resultBean.getContent().getImages()) {
                                list.add(temp);
                                if (list.size() == 5) {
                                    break tag;
                                }
                            }
                        }
                    }
                    // Horizontal scrolling is switched off, so the strip shows only the images
                    // that fit.
                    LinearLayoutManager localLayoutManager = new LinearLayoutManager(UserDetailActivity.this) {
                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }
                    };
                    localLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                    rl_img.setLayoutManager(localLayoutManager);
                    // A new decoration is added on each successful reply, adding 3 dp spacing per
                    // decoration.
                    rl_img.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().dp2px(3), 0));

                    ImgAdapter adapter = new ImgAdapter(list);
                    rl_img.setAdapter(adapter);
                    adapter.bindToRecyclerView(rl_img);

                    // A tap on any image opens the full feed list rather than that single image.
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            intentFriendPublish();
                        }
                    });

                } else {
                    ToastHelper.showToast("\u8bf7\u6c42\u52a8\u6001\u5931\u8d25", UserDetailActivity.this);
                }
            }
        });
    }

    /**
     * Null-safe comparison with the stored name: null against null counts as unchanged, and null
     * against any value counts as changed.
     */
    private boolean hasNickNameChanged(String nickName) {
        if (mFriend.getName() == null) {
            if (nickName == null) {
                return false;
            } else {
                return true;
            }
        } else {
            if (mFriend.getName().equals(nickName)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Null stored against non-null counts as changed. When a portrait is stored, an empty new
     * value never counts as a change.
     */
    private boolean hasPortraitUriChanged(String portraitUri) {
        if (mFriend.getPortraitUri() == null) {
            if (portraitUri == null) {
                return false;
            } else {
                return true;
            }
        } else {
            if (mFriend.getPortraitUri().equals(portraitUri)) {
                return false;
            } else {
                if (TextUtils.isEmpty(portraitUri)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Null-safe comparison with the stored remark, following the same rules as hasNickNameChanged.
     */
    private boolean hasDisplayNameChanged(String displayName) {
        if (mFriend.getDisplayName() == null) {
            if (displayName == null) {
                return false;
            } else {
                return true;
            }
        } else {
            if (mFriend.getDisplayName().equals(displayName)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Type 1 pushed this activity in initData; both back paths pop it before finishing.
        if (mType == 1) {
            SealAppContext.getInstance().popActivity(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onHeadLeftButtonClick(View v) {
        if (mType == 1) {
            SealAppContext.getInstance().popActivity(this);
        }
        super.onHeadLeftButtonClick(v);
    }

    /**
     * Event code 33 triggers a fresh user-info load, which redraws the labels and buttons.
     */
    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        if (eventMsg.getMsgCode() == 33) {
            request(SYN_USER_INFO, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued online-status messages so none run after destruction. It also destroys the
        // CHANGEINFO action registered in initMyIdiograph.
        mHandler.removeCallbacksAndMessages(null);
        BroadcastManager.getInstance(this).destroy("CHANGEINFO");
        super.onDestroy();
    }
}
