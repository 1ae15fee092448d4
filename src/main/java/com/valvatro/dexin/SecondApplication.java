/*
 * Sets up the app process when it starts: it installs a crash handler, starts crash reporting, and
 * supplies the image loader with Glide-backed display routines. In the main process only, it
 * initializes the Rong IM SDK. It then registers the custom message types with their item
 * providers, a contact-card input plugin backed by the friend list, and a replacement for the
 * default input extension module. Static fields expose the application instance and context once
 * onCreate has run. getCurProcessName decides whether the IM setup runs, and createGson builds a
 * Gson with a fixed date pattern.
 */
package com.valvatro.dexin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valvatro.dexin.anxinui.webrtc.RtcMessage;
import com.valvatro.dexin.anxinui.webrtc.RtcMessageProvider;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.message.BillSystemNotifationMessage;
import com.valvatro.dexin.message.GroupInvitationMessage;
import com.valvatro.dexin.message.GroupNotificationMessage;
import com.valvatro.dexin.message.RedPackectMessage;
import com.valvatro.dexin.message.RedPckNotificationMessage;
import com.valvatro.dexin.message.SecondSightMessage;
import com.valvatro.dexin.message.ShareGoodMessage;
import com.valvatro.dexin.message.SharePosterMessage;
import com.valvatro.dexin.message.TestMessage;
import com.valvatro.dexin.message.module.MyExtensionModule;
import com.valvatro.dexin.message.provider.BillSystemNotifationMessageProvider;
import com.valvatro.dexin.message.provider.ContactNotificationMessageProvider;
import com.valvatro.dexin.message.provider.GroupInvitationMessageProvider;
import com.valvatro.dexin.message.provider.GroupNoticeMessageProvider;
import com.valvatro.dexin.message.provider.MyImageMessageItemProvider;
import com.valvatro.dexin.message.provider.RedPacketMessageProvider;
import com.valvatro.dexin.message.provider.RedPckNoticeMessageProvider;
import com.valvatro.dexin.message.provider.SecondSightMessageProvider;
import com.valvatro.dexin.message.provider.ShareGoodMessageProvider;
import com.valvatro.dexin.message.provider.SharePosterMessageProvider;
import com.valvatro.dexin.message.provider.TestMessageProvider;
import com.valvatro.dexin.secondui.SecondCrashHandler;
import com.valvatro.dexin.secondui.http.util.TokenHelper;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.CircleImageView;
import com.valvatro.dexin.secondui.view.MyGroupConversationProvider;
import com.valvatro.dexin.server.pinyin.CharacterParser;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.utils.RongGenerate;
import com.valvatro.dexin.ui.activity.UserDetailActivity;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;
import com.valvatro.dexin.utils.SharedPreferencesContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import com.youngfeng.snake.Snake;

import io.rong.contactcard.ContactCardExtensionModule;
import io.rong.contactcard.IContactCardInfoProvider;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.RealTimeLocationMessageProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatusMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SecondApplication extends MultiDexApplication {

    /**
     * Holds the application context, which lives as long as the process, so keeping it static does
     * not pin any Activity; it is null until onCreate assigns it.
     */
    public static Context mContext;
    /**
     * Null until onCreate runs, so getInstance() returns null if called earlier, for example from
     * attachBaseContext.
     */
    private static SecondApplication instance;



    public static String json = "";


    /**
     * 获取Applicaton
     *
     * @return
     */
    public static SecondApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Installed first so that exceptions thrown by the initialization steps below reach this
        // handler instead of the previous default one.
        Thread.setDefaultUncaughtExceptionHandler(new SecondCrashHandler(this));
        // Both statics are set before the token and IM setup, so code reached from those calls can
        // already read getInstance() and mContext.
        instance = this;
        mContext = getApplicationContext();
        TokenHelper.initShopToken();
        initRongIM();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Starts crash reporting with the given app id; the third argument true turns on the SDK's
        // debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        ImageLoaderManager.getInstance().init(new ImageLoaderManager.Factory() {
            @Override
            public void displayImage(String url, ImageView imageView, int defaultDrawableRes) {
                // Each loader method returns early on a null view, because the view's context is
                // needed for the check and for Glide.with(imageView).
                if (imageView == null) {
                    return;
                }
                // Loads only when the manager reports the view's context usable. The call is
                // routed through the RequestOptions overload below, so an empty url ends up
                // showing R.drawable.default_error, not defaultDrawableRes.
                if (ImageLoaderManager.getInstance().checkImageViewContextEnable(imageView.getContext())) {
                    displayImage(url,imageView,(new RequestOptions()).placeholder(defaultDrawableRes).error(defaultDrawableRes).centerCrop().dontAnimate());
                }
            }

            @Override
            public void displayImage(File imageFile, ImageView imageView) {
                if (imageView == null) {
                    return;
                }
                if (ImageLoaderManager.getInstance().checkImageViewContextEnable(imageView.getContext())) {
                    // A null or missing file skips Glide and sets the error drawable directly, so
                    // the view never keeps a stale image.
                    if (imageFile != null && imageFile.exists()) {
                        Glide.with(imageView).load(imageFile).apply(new RequestOptions().placeholder(R.drawable.default_error).centerCrop().dontAnimate()
                        .error(R.drawable.default_error)).into(imageView);
                    } else {
                        imageView.setImageResource(R.drawable.default_error);
                    }
                }
            }

            @Override
            public void displayImage(Drawable drawable, ImageView imageView) {
                if (imageView == null) {
                    return;
                }
                if (ImageLoaderManager.getInstance().checkImageViewContextEnable(imageView.getContext())) {
                    Glide.with(imageView).load(drawable).apply(new RequestOptions().placeholder(R.drawable.default_error).centerCrop()
                    .dontAnimate().error(R.drawable.default_error)).into(imageView);
                }
            }

            @Override
            public void displayAvatar(String url, ImageView imageView, int defaultDrawableRes) {
                if (imageView == null) {
                    return;
                }
                if (ImageLoaderManager.getInstance().checkImageViewContextEnable(imageView.getContext())) {
                    // An empty url shows the default avatar without starting a request. Otherwise
                    // the image is center-cropped with rounded corners (argument 10) and decoded
                    // at 80x80.
                    if (TextUtils.isEmpty(url)) {
                        imageView.setImageResource(defaultDrawableRes);
                    } else {
                        // CircleImageView keeps its own scale type; any other view is switched to
                        // FIT_XY so the 80x80 result fills its bounds.
                        if (!(imageView instanceof CircleImageView)) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        Glide.with(imageView).load(url)
                                .placeholder(defaultDrawableRes)
                                .error(defaultDrawableRes).apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)))
                                .override(80, 80).into(imageView);
                    }
                }
            }

            @Override
            public void displayAvatar(Uri avatarUri, ImageView imageView, int defaultDrawableRes) {
                if (imageView == null) {
                    return;
                }
                if (ImageLoaderManager.getInstance().checkImageViewContextEnable(imageView.getContext())) {
                    // Same flow as the String avatar method: a null Uri shows the default
                    // resource, and a non-null one gets the same rounded 80x80 request.
                    if (avatarUri == null) {
                        imageView.setImageResource(defaultDrawableRes);
                    } else {
                        if (!(imageView instanceof CircleImageView)) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        Glide.with(imageView).load(avatarUri)
                                .placeholder(defaultDrawableRes)
                                .error(defaultDrawableRes).apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)))
                                .override(80, 80).into(imageView);
                    }
                }
            }

            @Override
            public void displayImage(String url, ImageView imageView, RequestOptions options) {
                if (imageView == null) {
                    return;
                }
                if (ImageLoaderManager.getInstance().checkImageViewContextEnable(imageView.getContext())) {
                    // Empty urls fall back to R.drawable.default_error. Otherwise the caller's
                    // options are applied, animation is disabled and the memory cache stays
                    // enabled.
                    if (TextUtils.isEmpty(url)) {
                        imageView.setImageResource(R.drawable.default_error);
                    } else {
                        Glide.with(imageView)
                                .load(url).apply(options).dontAnimate()
                                .skipMemoryCache(false)
                                .into(imageView);
                    }

                }
            }
        });
        // Runs last, after the IM and image-loader setup, taking this application as its argument.
        Snake.init(this);

    }





    /**
     * 初始化 RongIM
     */
    private void initRongIM() {
        // Android creates the Application and calls onCreate in every process of the app.
        // Comparing the package name with the current process name limits IM setup to the main
        // process.
        String packageName = getApplicationInfo().packageName;
        String curProcessName = getCurProcessName(getApplicationContext());
        // If getCurProcessName finds no matching entry it returns null; equals(null) is false, so
        // the whole IM setup is skipped.
        if (packageName.equals(curProcessName)) {

            //指定融云服务器节点
            RongIM.setServerInfo("nav.cn.ronghub.com", "up.qbox.me");
            //融云SDK初始化
            RongIM.init(this);
            // Turns on NLog debug output exactly when the app was built debuggable, as computed by
            // isDebug.
            NLog.setDebug(isDebug());
            SealAppContext.init(this);
            SecondUserInfoManger.init(this);
            SharedPreferencesContext.init(this);

            // Each custom message class is registered before or next to its provider. An exception
            // here stops the remaining registrations in this block and is only printed; the
            // registrations after the catch still run.
            try {
                //注册类型
                RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());
                RongIM.registerMessageTemplate(new RealTimeLocationMessageProvider());
                //注册消息
                RongIM.registerMessageType(TestMessage.class);
                RongIM.registerMessageTemplate(new TestMessageProvider());
                //注册红包消息
                RongIM.registerMessageType(RedPackectMessage.class);
                RongIM.getInstance().registerMessageTemplate(new RedPacketMessageProvider());
                //注册分享商品消息
                RongIM.registerMessageType(ShareGoodMessage.class);
                RongIM.getInstance().registerMessageTemplate(new ShareGoodMessageProvider());
                //注册分享余小圈消息
                RongIM.registerMessageType(SharePosterMessage.class);
                RongIM.registerMessageTemplate(new SharePosterMessageProvider());
                //注册群通知消息
                RongIM.registerMessageType(GroupNotificationMessage.class);
                RongIM.getInstance().registerMessageTemplate(new GroupNoticeMessageProvider());
                //注册红包领取消息
                RongIM.registerMessageType(RedPckNotificationMessage.class);
                RongIM.getInstance().registerMessageTemplate(new RedPckNoticeMessageProvider());
                //注册群邀请通知消息
                RongIM.registerMessageType(GroupInvitationMessage.class);
                RongIM.getInstance().registerMessageTemplate(new GroupInvitationMessageProvider());
                //注册经销商订单通知消息
                RongIM.registerMessageType(BillSystemNotifationMessage.class);
                RongIM.getInstance().registerMessageTemplate(new BillSystemNotifationMessageProvider());
                //注册输入通知消息
                RongIM.registerMessageType(TypingStatusMessage.class);
                //注册webrtc消息
                RongIM.registerMessageType(RtcMessage.class);
                RongIM.registerMessageTemplate(new RtcMessageProvider());
            } catch (Exception e) {
                e.printStackTrace();
            }

            //自定义inputpanel 中的图标
            RongExtensionManager.getInstance().registerExtensionModule(
                    new ContactCardExtensionModule(new IContactCardInfoProvider() {
                        @Override
                        public void getContactAllInfoProvider(IContactCardInfoCallback contactInfoCallback) {
                            // The friend list is fetched asynchronously. On failure the card
                            // plugin receives null instead of a list.
                            SecondUserInfoManger.getInstance().getFriends(new SecondUserInfoManger.ResultCallback<List<Friend>>() {
                                @Override
                                public void onSuccess(List<Friend> friends) {
                                    contactInfoCallback.getContactCardInfoCallback(friends);
                                }

                                @Override
                                public void onError(String errString) {
                                    contactInfoCallback.getContactCardInfoCallback(null);
                                }
                            });
                        }

                        @Override
                        public void getContactAppointedInfoProvider(String userId, String name, String imgUrl, IContactCardInfoCallback contactInfoCallback) {
                            // Looks up only by userId; the name and imgUrl passed in are not used.
                            // A found friend is wrapped in a one-element list to match the
                            // callback's list type.
                            SecondUserInfoManger.getInstance().getFriendByID(userId, new SecondUserInfoManger.ResultCallback<Friend>() {
                                @Override
                                public void onSuccess(Friend friend) {
                                    ArrayList<Friend> friends = new ArrayList<Friend>();
                                    friends.add(friend);
                                    contactInfoCallback.getContactCardInfoCallback(friends);
                                }

                                @Override
                                public void onError(String errString) {
                                    contactInfoCallback.getContactCardInfoCallback(null);
                                }
                            });
                        }
                    }
                    , (v, contactCardInfo) -> {
                        // Clicking a contact card opens UserDetailActivity from the clicked view's
                        // context, passing the card as a Friend under the extra key "friend".
                        Intent intent = new Intent(v.getContext(), UserDetailActivity.class);
                        UserInfo userInfo;
                        // A card without an image url gets an avatar Uri generated from its name
                        // and id, so the UserInfo always carries a non-null portrait Uri.
                        if (TextUtils.isEmpty(contactCardInfo.getImgUrl())){
                            userInfo = new UserInfo(contactCardInfo.getId(), contactCardInfo.getName(),
                                    Uri.parse(RongGenerate.generateDefaultAvatar(contactCardInfo.getName(), contactCardInfo.getId())));
                        }else{
                            userInfo = new UserInfo(contactCardInfo.getId(), contactCardInfo.getName(),
                                    Uri.parse(contactCardInfo.getImgUrl()));
                        }
                        // The UserInfo is converted into a Friend through CharacterParser before
                        // being put into the intent.
                        intent.putExtra("friend", CharacterParser.getInstance().generateFriendFromUserInfo(userInfo));
                        v.getContext().startActivity(intent);
                    })
            );

            //注册自定义消息
            RongIM.registerMessageType(SecondSightMessage.class);
            // Registered after the extension modules, outside the try block, so a failure here
            // propagates out of initRongIM and onCreate.
            RongIM.registerMessageTemplate(new SecondSightMessageProvider());
            RongIM.registerMessageTemplate(new MyImageMessageItemProvider());


            // 会话界面数据提供者
            RongIM.getInstance().registerConversationTemplate(new MyGroupConversationProvider());

            // Runs after the contact-card module has been added, so only the default module is
            // swapped and the contact-card module stays registered.
            setMyExtensionModule();
            //设置免打扰模式
            RongIM.getInstance().setNotificationQuietHours("00:00:00", 23 * 60 + 59,
                    new RongIMClient.OperationCallback() {
                        // The quiet-hours window starts at midnight and lasts 23*60+59 = 1439
                        // minutes, covering every minute of the day except the last. Success or
                        // failure is ignored.
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }

                        @Override
                        public void onSuccess() {


                        }
                    });
        }


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the primary dex can
        // load during initialization.
        MultiDex.install(this);
    }

    /**
     * 判断当前是不是debug模式
     *
     * @return
     */
    public boolean isDebug() {
        ApplicationInfo info = getApplicationInfo();
        // Tests the FLAG_DEBUGGABLE bit of the application flags; it is set when the manifest or
        // build type marks the app debuggable.
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }



    /**
     * 改变RongExtension中的扩展recyclerview的图标
     */
    public void setMyExtensionModule() {
        //置换plug图标，使用方法
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        // Stops at the first module that is a DefaultExtensionModule or a subclass of it. If the
        // list is null or holds no such module, nothing is replaced.
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                // Unregisters the default module before registering MyExtensionModule, so the
                // input panel does not show both sets of plugins.
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                //DefaultExtensionModule 是 IExtensionModule 默认的实现类
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
            }
        }

    }



    private void openSealDBIfHasCachedToken() {
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        String token = sp.getString("loginToken", "");

        if (!TextUtils.isEmpty(token)) {
            getCurProcessName(this);
            getPackageName();
        }
    }

    public static String getCurProcessName(Context context) {

        // Finds this process's name by matching its pid against the running app processes reported
        // by ActivityManager.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        // Reached when no running process has this pid; callers such as initRongIM must handle
        // null.
        return null;
    }



    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates are written and parsed as year-month-day and 24-hour time to the second, separated
        // by a single space; a date string in any other form fails to parse.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        return gsonBuilder.create();
    }



}
