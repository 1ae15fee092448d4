/*
 * Builds the profile tab: it inflates the layout, fills the name, signature and avatar from the
 * cached "config" SharedPreferences, and sends each tapped row to its screen through onClick.
 * Every resume calls the inherited request() for two codes that doInBackground and onSuccess here
 * handle. One fills the four counters; the other writes the user's profile back into the same
 * preferences that updateUserInfo reads, so cache and labels stay in step. A "CHANGEINFO"
 * broadcast re-reads the cache until onDestroy drops it. The shop and agent entries run a network
 * check before choosing a screen.
 */
package com.valvatro.dexin.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.GetCommissionResponse;
import com.valvatro.dexin.anxinui.qianggou.MyRushActivity;
import com.valvatro.dexin.anxinui.vip.VIPHomeActivity;
import com.valvatro.dexin.secondui.activity.find.bbs.MyRealseActivity;
import com.valvatro.dexin.secondui.activity.my.MyAlbumActivity;
import com.valvatro.dexin.secondui.activity.my.MyCouponActivity;
import com.valvatro.dexin.secondui.activity.my.SettingActivity;
import com.valvatro.dexin.secondui.activity.my.album.NewAlbumListActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyAttentionActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyCollectionActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyFriendActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyGroupActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderDiffActivity;
import com.valvatro.dexin.secondui.activity.my.person.RecommendPersonActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.MyChangeActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.MyWalletActivity;
import com.valvatro.dexin.secondui.activity.shop.MyNewShoppingChatActivity;
import com.valvatro.dexin.secondui.agent.AgentApplyActivity;
import com.valvatro.dexin.secondui.agent.MyAgentActivity;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.response.GetMyCountResponse;
import com.valvatro.dexin.secondui.frag.MyBaseFragment;
import com.valvatro.dexin.secondui.frag.ad.mine.MyPosterMainFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.HttpResponse;
import com.valvatro.dexin.secondui.shop.OpenShopFragment;
import com.valvatro.dexin.secondui.shop.ShopApplyFragment;
import com.valvatro.dexin.secondui.shop.ShopPaySuccessFragment;
import com.valvatro.dexin.secondui.shop.ShopVerifyFailureFragment;
import com.valvatro.dexin.secondui.shop.ShopVerifySuccessFragment;
import com.valvatro.dexin.secondui.shop.ShopVerifyingFragment;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyCenterDialogUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.SharedPrePro;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;
import com.valvatro.dexin.server.response.UserRelationshipResponse;
import com.valvatro.dexin.server.response.VersionResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.server.widget.SelectableRoundedImageView;
import com.valvatro.dexin.ui.activity.AboutRongCloudActivity;
import com.valvatro.dexin.ui.activity.AccountSettingActivity;
import com.valvatro.dexin.ui.activity.LoginActivity;
import com.valvatro.dexin.ui.activity.MyAccountActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.List;

import rx.Subscriber;

public class MineFragment extends MyBaseFragment implements View.OnClickListener {
    /**
     * Request code given to AsyncTaskManager for the version check in compareVersion; it is
     * handled by that method's own listener, not by this fragment's switch.
     */
    private static final int COMPARE_VERSION = 54;
    /**
     * Codes passed to the inherited request(); doInBackground and onSuccess both switch on them,
     * so adding a request means adding a case to each.
     */
    private static final int GET_USET_MSG = 1;
    private static final int GET_TABS_NUM = 3;

    /**
     * Holds the "config" preferences that cache the login id, nickname, portrait and signature.
     * editor writes into the same file. Both are set in initSharePre before any code reads them.
     */
    private SharedPreferences sp;
    private TextView mName;
    private TextView mUnreadNumFirdView;
    private SelectableRoundedImageView imageView;
    private SharedPreferences.Editor editor;
    private ImageView mNewVersionView;
    /**
     * Set together with url by compareVersion and forwarded to the about screen. url stays null
     * until a newer version has been found.
     */
    private boolean isHasNewVersion;
    private String url;
    /**
     * Read in onCreateView before initViews, which shows the second customer-service row only when
     * this is true.
     */
    private boolean isDebug;
    private TextView tv_details;
    private ImageView iv_right;
    private LinearLayout ll_attention;
    private TextView tv_attention_num;
    private LinearLayout ll_collection;
    private TextView tv_collect_num;
    private LinearLayout ll_group;
    private TextView tv_group_num;
    private RelativeLayout rl_friends;
    private TextView tv_friends_num;
    private LinearLayout ll_fa_bu;
    private LinearLayout ll_photos;
    private DrawableTextView ll_orders;
    private LinearLayout ll_refund;
    private LinearLayout ll_coupon;
    private LinearLayout ll_buy_car;
    private DrawableTextView ll_wallet;
    private LinearLayout ll_system;
    private LinearLayout ll_recommend_person;
    /**
     * Broadcast action sent through BroadcastManager when compareVersion finds a newer release.
     */
    public static final String SHOW_RED = "SHOW_RED";

    private int countFollow = 0;
    private int countCollect = 0;
    private int countFriend = 0;
    private int countGroup = 0;
    private SharedPrePro mSharedPrePro = null;

    /**
     * Order matters here. isDebug must be read before initViews uses it. initSharePre must run
     * before initData, because updateUserInfo reads sp. The views must be bound before
     * updateUserInfo sets their text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        Context context = getContext();
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        isDebug = preferences.getBoolean("isDebug", false);
        initSharePre();
        initViews(view);
        initData();
        // The receiver only re-reads the cached profile into the labels; onDestroy removes it
        // again by the same action name.
        BroadcastManager.getInstance(getActivity())
                .addAction("CHANGEINFO", new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        updateUserInfo();
                    }
                });

        return view;
    }

    /**
     * The editor is taken once and reused for every commit in onSuccess and onActivityResult.
     * getActivity is non-null here because this runs inside onCreateView.
     */
    private void initSharePre() {
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Asks the server for release info, then checks for a newer build in one of two ways. If the
     * iOS build string has a non-empty ten-character prefix, that prefix is parsed as an int and
     * compared with the local versionCode. Otherwise the dotted Android version strings are joined
     * into digits and compared. On a newer result it shows the red marker, stores the download
     * url, sets isHasNewVersion and broadcasts SHOW_RED.
     */
    private void compareVersion() {
        AsyncTaskManager.getInstance(getActivity()).request(COMPARE_VERSION, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getActivity()).getSealTalkVersion();

            }

            @Override
            public void onSuccess(int requestCode, Object result) {

                if (result != null) {
                    VersionResponse response = (VersionResponse) result;
                    // Drops the dots so the version can be parsed as one integer, for example
                    // "1.2.3" becomes "123".
                    String[] s = response.getAndroid().getVersion().split("\\.");
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < s.length; j++) {
                        sb.append(s[j]);
                    }

                    String s2 = getVersionInfo()[1];
                    String[] split = s2.split("\\.");
                    StringBuilder sb1 = new StringBuilder();
                    for (int i = 0; i < split.length; i++) {
                        sb1.append(split[i]);
                    }
                    // getVersionInfo runs a second time here; index 0 is the installed versionCode
                    // as a string, and it is parsed for the iOS-build comparison.
                    int code = Integer.parseInt(getVersionInfo()[0]);

                    // Only the first ten characters of the iOS build are kept, and they are parsed
                    // as an int against the local versionCode.
                    String ios = response.getIos().getBuild().substring(0, 10);


                    if (!TextUtils.isEmpty(ios)) {

                        if (Integer.parseInt(ios) > code) {
                            mNewVersionView.setVisibility(View.VISIBLE);
                            url = response.getAndroid().getUrl();
                            isHasNewVersion = true;
                            BroadcastManager.getInstance(getActivity()).sendBroadcast(SHOW_RED);
                        }


                    } else {


                        // Worked case: a server version "1.2.3" gives 123 and a local "1.2.0"
                        // gives 120. Since 123 > 120, the marker shows and the url is saved.
                        if (Integer.parseInt(sb.toString()) > Integer.parseInt(sb1.toString())) {
                            mNewVersionView.setVisibility(View.VISIBLE);
                            url = response.getAndroid().getUrl();
                            isHasNewVersion = true;
                            BroadcastManager.getInstance(getActivity()).sendBroadcast(SHOW_RED);
                        }
                    }

                }

            }

            // A failed check leaves the marker hidden and url unset, so the about screen receives
            // isHasNewVersion false.
            @Override
            public void onFailure(int requestCode, int state, Object result) {
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fills the name, signature and avatar from the cache at once, before any network result
        // arrives.
        updateUserInfo();
        mSharedPrePro = new SharedPrePro(getActivity(), "config");

    }

    /**
     * 初始化View
     */
    private void initViews(View view) {
        // These rows only need click listeners, so they stay local; views whose text changes later
        // are stored in fields.
        LinearLayout start_user_profile;//跳转个人账号界面
        LinearLayout mine_setting;//账号设置
        LinearLayout mine_service;//在线客服
        LinearLayout mine_xiaoneng;//在线客服
        LinearLayout mine_about;//关于
        mNewVersionView = (ImageView) view.findViewById(R.id.new_version_icon);
        imageView = (SelectableRoundedImageView) view.findViewById(R.id.mine_header);
        mName = (TextView) view.findViewById(R.id.mine_name);
        start_user_profile = (LinearLayout) view.findViewById(R.id.start_user_profile);
        mine_setting = (LinearLayout) view.findViewById(R.id.mine_setting);
        mine_service = (LinearLayout) view.findViewById(R.id.mine_service);
        mine_xiaoneng = (LinearLayout) view.findViewById(R.id.mine_xiaoneng);
        mine_about = (LinearLayout) view.findViewById(R.id.mine_about);
        mUnreadNumFirdView = (TextView) view.findViewById(R.id.tv_frid_num);//好友列表未读数量

        // The second service row is shown only when the cached isDebug flag is true.
        if (isDebug) {
            mine_xiaoneng.setVisibility(View.VISIBLE);
        } else {
            mine_xiaoneng.setVisibility(View.GONE);
        }

        start_user_profile.setOnClickListener(this);
        mine_setting.setOnClickListener(this);
        mine_service.setOnClickListener(this);
        mine_about.setOnClickListener(this);
        mine_xiaoneng.setOnClickListener(this);
        // These ids have no field; onClick tells them apart by view id alone.
        view.findViewById(R.id.my_wallet).setOnClickListener(this);
        view.findViewById(R.id.ll_my_ad).setOnClickListener(this);

        initMyMoreViews(view);
    }

    /**
     * Binds the counter labels that the GET_TABS_NUM branch of onSuccess fills. It also registers
     * this fragment as the click listener for each entry, so every tap ends up in the onClick
     * switch.
     */
    private void initMyMoreViews(View view) {

        tv_details = (TextView) view.findViewById(R.id.tv_details);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        ll_attention = (LinearLayout) view.findViewById(R.id.ll_attention);
        tv_attention_num = (TextView) view.findViewById(R.id.tv_attention_num);
        ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
        tv_collect_num = (TextView) view.findViewById(R.id.tv_collect_num);
        ll_group = (LinearLayout) view.findViewById(R.id.ll_group);
        tv_group_num = (TextView) view.findViewById(R.id.tv_group_num);
        rl_friends = (RelativeLayout) view.findViewById(R.id.rl_friends);
        tv_friends_num = (TextView) view.findViewById(R.id.tv_friends_num);
        ll_fa_bu = (LinearLayout) view.findViewById(R.id.ll_fa_bu);
        ll_photos = (LinearLayout) view.findViewById(R.id.ll_photos);
        ll_orders = (DrawableTextView) view.findViewById(R.id.ll_orders);
        ll_refund = (LinearLayout) view.findViewById(R.id.ll_refund);
        ll_coupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        ll_buy_car = (LinearLayout) view.findViewById(R.id.ll_buy_car);
        ll_wallet = (DrawableTextView) view.findViewById(R.id.ll_wallet);
        ll_system = (LinearLayout) view.findViewById(R.id.ll_system);
        ll_recommend_person = (LinearLayout) view.findViewById(R.id.ll_recommend_person);

        view.findViewById(R.id.ll_open_shop).setOnClickListener(this);
        ll_attention.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        ll_group.setOnClickListener(this);
        rl_friends.setOnClickListener(this);
        ll_fa_bu.setOnClickListener(this);
        ll_photos.setOnClickListener(this);
        ll_orders.setOnClickListener(this);
        ll_refund.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        ll_buy_car.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        ll_system.setOnClickListener(this);
        ll_recommend_person.setOnClickListener(this);
        // Forces the photos row visible and the refund row hidden, whatever the layout says; the
        // refund case in onClick only shows a toast.
        ll_photos.setVisibility(View.VISIBLE);
        ll_refund.setVisibility(View.GONE);

        view.findViewById(R.id.ll_open_agent).setOnClickListener(this);
        view.findViewById(R.id.dt_vip).setOnClickListener(this);
        view.findViewById(R.id.dt_hot_shop).setOnClickListener(this);
        view.findViewById(R.id.ll_my_album).setOnClickListener(this);
    }

    /**
     * 获得未读消息数量
     */
    private void getUnReadCount() {
        // Counts the relationship entries whose status equals 11 and shows that count on the
        // friend badge. Three such entries show "3", none hides the badge, and more than 99 shows
        // "···". A null response, a non-200 code or a failure leaves the badge as it was.
        AsyncTaskManager.getInstance(getContext()).request(819, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getAllUserRelationship();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                UserRelationshipResponse response = (UserRelationshipResponse) result;
                if (response != null && response.getCode() == 200) {
                    List<UserRelationshipResponse.ResultBean> result1 = response.getResult();
                    int count = 0;
                    // A null result list is treated like an empty one, so the count stays 0 and
                    // the badge is hidden.
                    if (result1 != null) {
                        for (UserRelationshipResponse.ResultBean bean : result1) {
                            int status = bean.getStatus();
                            if (status == 11) {
                                count++;
                            }
                        }
                    }
                    if (count == 0) {
                        // INVISIBLE rather than GONE keeps the badge's space, so the row layout
                        // does not shift when the count drops to zero.
                        mUnreadNumFirdView.setVisibility(View.INVISIBLE);
                    } else {
                        mUnreadNumFirdView.setVisibility(View.VISIBLE);
                        if (count > 99) {
                            mUnreadNumFirdView.setText("···");
                        } else {
                            mUnreadNumFirdView.setText(String.valueOf(count));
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
     * 获取本地版本号
     */
    private String[] getVersionInfo() {
        // Returns {versionCode as text, versionName}. If the package lookup throws
        // NameNotFoundException, both entries stay null.
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo info;
        String[] versionInfo = new String[2];
        try {
            info = pm.getPackageInfo(getActivity().getPackageName(), 0);
            versionInfo[0] = String.valueOf(info.versionCode);
            versionInfo[1] = info.versionName;
            return versionInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionInfo;
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Runs off the main thread for the codes sent by requestHttp. GET_USET_MSG looks the user
        // up by the cached loginid, which is an empty string when none is stored. Any other code
        // falls back to the base implementation.
        switch (requestCode) {
            case GET_USET_MSG:
                String loginid = sp.getString("loginid", "");
                return action.getUserInfoById(loginid);

            case GET_TABS_NUM:
                return action.getMyCounts();


            default:
                break;
        }

        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result is ignored for both codes, so the labels keep whatever updateUserInfo last
        // put in them.
        if (result == null) return;

        switch (requestCode) {
            case GET_USET_MSG:
                GetUserInfoByIdResponse response1 = (GetUserInfoByIdResponse) result;
                if (response1.getCode() == 200) {
                    GetUserInfoByIdResponse.ResultBean info = response1.getResult();

                    if (info != null) {
                        // Each commit writes at once. These keys are the ones updateUserInfo reads
                        // on the next resume or CHANGEINFO broadcast, so the cache follows the
                        // server.
                        editor.putString("loginphone", info.getPhone()).commit();
                        editor.putString("loginnickname", info.getNickname()).commit();
                        editor.putString("loginPortrait", info.getPortraitUri()).commit();

                        editor.putInt("mySex", info.getSex()).commit();
                        editor.putString("miaoyinhao", info.getMiaoyin_num()).commit();
                        editor.putString("myIdiograph", info.getSignature()).commit();
                    }

                    // Stops here when the result is null, leaving the cached address and the
                    // signature label untouched.
                    if (info == null) break;
                    // Reads the area through getResult() again rather than the null-checked info,
                    // which is known to be non-null by this point.
                    GetUserInfoByIdResponse.ResultBean.AreaBean area = response1.getResult().getArea();
                    if (area != null) {
                        // Joins the four area parts with single spaces; province "A", city "B",
                        // county "C" and town "D" give "A B C D".
                        String address = area.getProvince() + " " + area.getCity() + " " + area.getCounty() + " " + area.getTown();
                        editor.putString("myAddress", address).commit();
                    }

                    // An empty server signature is replaced by the same placeholder text that
                    // updateUserInfo uses, so both paths show the same thing.
                    tv_details.setText(info.getSignature());
                    if (TextUtils.isEmpty(info.getSignature())) {
                        tv_details.setText("这个人很懒，什么都没有留下～");
                    }
                }
                break;

            case GET_TABS_NUM:
                // Writes the four counts into their labels; the "" + prefix turns each int into
                // text for setText.
                GetMyCountResponse response3 = (GetMyCountResponse) result;
                if (response3.getCode() == 200) {
                    GetMyCountResponse.ResultBean info = response3.getResult();
                    tv_attention_num.setText("" + info.getCountFollow());
                    tv_collect_num.setText("" + info.getCountCollection());
                    tv_group_num.setText("" + info.getCountGroup());
                    tv_friends_num.setText("" + info.getCountFriend());
                }

                break;

        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
    }


    /**
     * Shows a loading dialog, then picks the shop screen from the server's status code. The dialog
     * is dismissed on every path: at the start of onSuccess, and again inside onFailure. Every
     * screen is pushed with the same toolbar title.
     */
    private void checkShopStatus() {
        LoadDialog.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).checkShopStatus();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                if (result != null) {
                    HttpResponse httpResponse = (HttpResponse) result;
                    // The int code is turned into a String so it can be switched on as text. 2015
                    // has no break, so it falls through to 2016 and opens the same success screen.
                    switch (String.valueOf(httpResponse.getCode())) {
                        case "2014":
                            NToast.shortToast(getContext(), "获取用户店铺的状态失败");
                            break;
                        case "2015":
                            //审核成功
                        case "2016":
                            //已通过

                            ToolbarContentActivity.push(MineFragment.this, "我要开店", ShopVerifySuccessFragment.class.getName(), null);
                            break;
                        case "2017":
                            //等待审核
                            ToolbarContentActivity.push(MineFragment.this, "我要开店", ShopVerifyingFragment.class.getName(), null);
                            break;
                        case "2018":
                            //申请店铺开通店铺已失败
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", 2018);
                            // The failure screen gets the numeric code plus the server's result
                            // cast to String. 2022 builds the same bundle with its own code.
                            bundle.putString("result", (String) httpResponse.getResult());

                            ToolbarContentActivity.push(MineFragment.this, "我要开店", ShopVerifyFailureFragment.class.getName(), bundle);
                            break;
                        case "2019":
                            //保证金已缴纳
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("content", "保证金已缴纳");
                            ToolbarContentActivity.push(MineFragment.this, "我要开店", ShopPaySuccessFragment.class.getName(), bundle1);
                            break;
                        case "2020":
                            //申请开店
                            ToolbarContentActivity.push(MineFragment.this, "我要开店", ShopApplyFragment.class.getName(), new Bundle());
                            break;
                        case "2022":
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("code", 2022);
                            bundle2.putString("result", (String) httpResponse.getResult());
                            ToolbarContentActivity.push(MineFragment.this, "我要开店", ShopVerifyFailureFragment.class.getName(), bundle2);
                            break;
                        case "2023":
                            ToolbarContentActivity.push(MineFragment.this, "我要开店", OpenShopFragment.class.getName(), new Bundle());
                            break;
                        default:
                            // An unlisted code goes to this listener's onFailure, which shows the
                            // error toast.
                            onFailure(requestCode, 0, result);
                            break;
                    }


                } else {
                    // A null result is handled the same way as a failed request.
                    onFailure(requestCode, 0, null);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(getContext(), "获取用户店铺的状态失败");
                LoadDialog.dismiss(getContext());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Repeated taps that isFastClick rejects are dropped, so a double tap cannot open a screen
        // twice.
        if (MyUtils.getInstance().isFastClick()) return;

        switch (v.getId()) {
            //跳转个人账户信息
            case R.id.start_user_profile:
                startActivity(new Intent(getActivity(), MyAccountActivity.class));
                break;
            //跳转账号设置界面
            case R.id.mine_setting:
                startActivity(new Intent(getActivity(), AccountSettingActivity.class));
                break;

            //跳转在线客服界面
            case R.id.mine_service:
                // Both service rows open a RongIM customer-service chat with the same fixed
                // province and city; they differ only in the service id.
                CSCustomServiceInfo.Builder builder = new CSCustomServiceInfo.Builder();
                builder.province("北京");
                builder.city("北京");
                RongIM.getInstance().startCustomerServiceChat(getActivity(), "KEFU146001495753714", "在线客服", builder.build());
                break;
            case R.id.mine_xiaoneng:
                CSCustomServiceInfo.Builder builder1 = new CSCustomServiceInfo.Builder();
                builder1.province("北京");
                builder1.city("北京");
                RongIM.getInstance().startCustomerServiceChat(getActivity(), "zf_1000_1481459114694", "在线客服", builder1.build());
                break;
            //跳转关于界面
            case R.id.mine_about:
                // Opening the about screen hides the red marker. The url extra is added only when
                // compareVersion stored one.
                mNewVersionView.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), AboutRongCloudActivity.class);
                intent.putExtra("isHasNewVersion", isHasNewVersion);
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra("url", url);
                }
                startActivity(intent);
                break;
            case R.id.ll_attention:
                startActivity(new Intent(getActivity(), MyAttentionActivity.class));
                break;
            case R.id.ll_collection:
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.ll_group:
                startActivity(new Intent(getActivity(), MyGroupActivity.class));
                break;
            case R.id.rl_friends:
                startActivity(new Intent(getActivity(), MyFriendActivity.class));
                break;
            case R.id.ll_fa_bu:
                startActivity(new Intent(getActivity(), MyRealseActivity.class));
                break;
            case R.id.ll_photos:
                startActivity(new Intent(getActivity(), NewAlbumListActivity.class));
                break;
            case R.id.ll_my_album:
                startActivity(new Intent(getActivity(), MyAlbumActivity.class));
                break;
            case R.id.ll_orders:
                startActivity(new Intent(getActivity(), MyOrderDiffActivity.class));
                break;
            case R.id.ll_refund:
                ToastHelper.showToast("敬请期待", getContext());
                break;
            case R.id.ll_coupon:
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;

            case R.id.ll_buy_car:
                startActivity(new Intent(getActivity(), MyNewShoppingChatActivity.class));
                break;
            case R.id.ll_wallet:
                startActivity(new Intent(getActivity(), MyChangeActivity.class));
                break;
            case R.id.my_wallet:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.ll_system:
                Intent intent1 = new Intent( getActivity(), SettingActivity.class );
                // 0x111 is the request code that onActivityResult checks to close this screen
                // after settings returns RESULT_OK.
                startActivityForResult(intent1, 0x111);
                break;

            case R.id.ll_recommend_person:
                startActivity(new Intent(getActivity(), RecommendPersonActivity.class));
                break;
            //商城开店的逻辑
            case R.id.ll_open_shop:
                // Opening a shop first checks the VIP grade; only a positive grade leads on to
                // checkShopStatus.
                requestVIPstatus();
                break;
            //代理商

            case R.id.ll_open_agent:

                // Loads the recommender info into MyAgentActivity's static field first, then
                // decides between the agent and the apply screen.
                getMyRecommend();
                break;

            case R.id.ll_my_ad:
                // Pushes the poster fragment inside ContentActivity with no arguments.
                ContentActivity.push(this,MyPosterMainFragment.class.getName(),null);
                break;

            case R.id.dt_vip:
                startActivity(new Intent(getActivity(), VIPHomeActivity.class));
                break;

            case R.id.dt_hot_shop:
                startActivity(new Intent(getActivity(), MyRushActivity.class));
                break;

        }
    }
    private void getCommissionRequest() {
    }

    private void requestVIPstatus() {

        // Asks for the commission data through HttpMethods. A grade above zero continues to
        // checkShopStatus. A zero or negative grade, or any error, shows the VIP-only dialog. A
        // null response or a non-200 code shows nothing.
        HttpMethods.getInstance().getCommission(new Subscriber<GetCommissionResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showMsgDialog("只有商城VIP才可申请开店");
            }

            @Override
            public void onNext(GetCommissionResponse responseBody) {

                if (responseBody != null && responseBody.getCode() == 200) {

                    int grade1 = responseBody.getData().getGrade();

                    if (grade1>0){
                        checkShopStatus();
                    }else {
                        showMsgDialog("只有商城VIP才可申请开店");
                    }

                }
            }
        });
    }

    /**
     * Picks the agent screen from the cached isAgent flag. When the fragment has no context, it
     * does nothing.
     */
    private void checkIsAgent() {
        Context context = getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            // Only the stored int 1 counts as an agent; a missing key reads as 0 and leads to the
            // apply screen.
            boolean isAgent = sp.getInt("isAgent", 0) == 1;
            if (isAgent) {//当前已经是代理商
                startActivity(new Intent(getContext(), MyAgentActivity.class));
            } else {
                startActivity(new Intent(getContext(), AgentApplyActivity.class));
            }
        }
    }

    /**
     * Resets MyAgentActivity.recommandUserInfo to a default, then requests the user's recommender.
     * On a 200 response with data, the field is overwritten with the nickname and a masked phone
     * number. Success and failure both end in checkIsAgent, so the next screen always opens after
     * the request finishes, whether or not the info was found.
     */
    private void getMyRecommend() {
        MyAgentActivity.recommandUserInfo = "无";
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws
                    HttpException {
                return new SealAction(getContext()).getMyRecommendInfo();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetUserInfoByIdResponse responseBody = (GetUserInfoByIdResponse)
                            result;
                    if (responseBody.getCode() == 200) {
                        GetUserInfoByIdResponse.ResultBean data = responseBody.getResult();
                        if (data != null) {
                            // Masking replaces characters 3 to 6 of the phone number, so
                            // "13812345678" becomes "138****5678".
                            MyAgentActivity.recommandUserInfo = String.format("%s %s", data.getNickname(),
                                    new StringBuilder(data.getPhone()).replace(3, 7, "****").toString());
                        }
                    }
                }
                checkIsAgent();
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                checkIsAgent();
            }
        });
    }

    /**
     * Shows a one-button message dialog. Both listener callbacks do nothing, and the cancel button
     * is hidden after showDialog has built the dialog.
     */
    private void showMsgDialog(String msg){
        MyCenterDialogUtil centerDialogUtil = new MyCenterDialogUtil(getContext());
        centerDialogUtil.showDialog(msg, "", "好的", new MyCenterDialogUtil.MyCenterDialogListener() {
            @Override
            public void clickConfirm() {

            }

            @Override
            public void clickCancel() {

            }
        });
        centerDialogUtil.setCancelBtnVisible(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Removes the receiver added in onCreateView, so updateUserInfo is not called on views of
        // a destroyed fragment.
        BroadcastManager.getInstance(getActivity()).destroy("CHANGEINFO");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network refresh starts first. The cached values are then shown at once, and
        // onSuccess overwrites them when the responses arrive.
        requestHttp();
        updateUserInfo();
    }

    private void requestHttp() {
        request(GET_TABS_NUM);
        request(GET_USET_MSG);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Reads only the cache, with an empty string as the default for each key. An empty
        // signature falls back to the placeholder text. The avatar loads only when both the login
        // id and the portrait are present and the fragment is attached to an activity.
        String loginId = sp.getString("loginid", "");
        String loginName = sp.getString("loginnickname", "");

        String loginPortrait = sp.getString("loginPortrait", "");

        mName.setText(loginName);

        String myIdiograph = sp.getString("myIdiograph", "");
        tv_details.setText(myIdiograph);
        if (TextUtils.isEmpty(myIdiograph)) {
            tv_details.setText("这个人很懒，什么都没有留下～");
        }

        if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginPortrait)) {
            if (getActivity() != null) {
                ImageLoaderManager.getInstance().displayAvatar(loginPortrait, imageView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the hosting activity only when the settings screen started with 0x111 returns
        // RESULT_OK, as it does after logging out: the cached login goes and the login screen opens.
        if (requestCode == 0x111 && resultCode == Activity.RESULT_OK) {
            // commit writes synchronously, so the token is gone before the login screen starts and
            // the host activity finishes.
            editor.remove("loginToken").commit();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    }
}
