/*
 * Shows a two-tab recommend-a-friend screen and lets the user share a registration link built from
 * the nickname, portrait and phone cached in the "config" preferences. initData fills those fields
 * before any share can run. The title bar's right button opens a bottom dialog whose entries share
 * the link to WeChat, share it to the friend circle, share a QR image, or copy the link. Each
 * image-based share first loads the portrait through ImageLoader and continues only inside the
 * load-complete callback. An EventBus handler rewrites the second tab title with a count when a
 * code-29 message arrives.
 */
package com.valvatro.dexin.secondui.activity.my.person;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.my.MyFragmentPagerAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.MyBottomDialogUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.QRcodeImageUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.wxapi.Constant1;
import com.valvatro.dexin.wxapi.WxSharePicUtils;
import com.valvatro.dexin.wxapi.WxShareUtils;
import com.google.android.material.tabs.TabLayout;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 推荐好友
 * */
public class RecommendPersonActivity extends BaseActivity {
    private TabLayout tabs;
    private ViewPager viewpager;
    /**
     * Index-aligned with titles: position 0 is the set-recommender page and position 1 the
     * recommend list, and the adapter receives both lists.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Kept as a field so onEventMainThread can rebuild it in place and hand it back to the adapter
     * with the count in the second title.
     */
    private List<String> titles = new ArrayList<>();
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private String mRecommendPhone;
    private String mNickname;
    private SharedPreferences sp;
    /**
     * Portrait image URI read in initData; an empty value stops all three image-based share paths
     * with a toast.
     */
    private String mCachePortrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_person);
        setOpenEventBus(true);
        // initData runs before the share button is set up in showTitle, so the cached login fields
        // are loaded before any share click can read them.
        initData();
        initView();
        showTitle();
    }

    private void initView() {
        tabs = findViewById(R.id.tabs);
        viewpager = findViewById(R.id.viewpager);

        // Added in the same order as the titles below, so tab 0 shows my_recommend over the
        // set-recommender page.
        fragmentList.add(SetRecommendPersonFragment.newInstance());
        fragmentList.add(RecommendListFragment.newInstance());

        titles.add(getString(R.string.my_recommend));
        titles.add(getString(R.string.my_recommend_person));

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewpager.setAdapter(myFragmentPagerAdapter);
        tabs.setupWithViewPager(viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs
        // instead of recreating them.
        viewpager.setOffscreenPageLimit(2);

    }


    private void showTitle() {
        setHeadVisibility(View.VISIBLE);

        setTitle(getString(R.string.my_recommend_title), false);
        setRightButton(getResources().getDrawable(R.drawable.iv_share_recommend), v -> {
            if (MyUtils.getInstance().isFastClick()) {
                // 防止重复点击
                return;
            }
            openShareDialog();
        });
    }

    // 打开分享弹窗
    private void openShareDialog() {
        // The callback gets the inflated dialog view and the dialog itself, so each button can
        // dismiss the dialog it belongs to.
        new MyBottomDialogUtil(RecommendPersonActivity.this).showMyBottomDialog(R.layout.dialog_recommend_person_share, new MyBottomDialogUtil.FindViewListener() {
            @Override
            public void myFindViewById(View view, Dialog dialog) {
                DrawableTextView llWeiXin = view.findViewById(R.id.ll_wei_xin);
                DrawableTextView llFriends = view.findViewById(R.id.ll_friends);
                DrawableTextView llShareQr = view.findViewById(R.id.ll_share_qr);
                DrawableTextView llCopyLink = view.findViewById(R.id.ll_copy_link);
                TextView tvCancelShare = view.findViewById(R.id.tv_cancel_share);
                LinearLayout llShareFriend = view.findViewById(R.id.ll_share_friend);

                llShareFriend.setVisibility(View.GONE);   // 隐藏分享到朋友

                llWeiXin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is passed on and dismissed only after the portrait has loaded
                        // and the share has started; if loading yields no bitmap it stays open.
                        shareWeiXin(dialog);
                    }
                });

                llFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the share starts, so the dismiss inside
                        // shareFriendGroup finds it no longer showing and skips it.
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        shareFriendGroup(dialog);
                    }
                });

                llShareQr.setVisibility(View.VISIBLE);
                llShareQr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }

                        shareWXQrBitmap();
                    }
                });

                llCopyLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }

                        ToastHelper.showToast("复制链接成功", RecommendPersonActivity.this);
                        // 复制方法
                        String shareLink = "http://share.example/#/shareRegister?recommendPhone=" + mRecommendPhone + "&nickname=" + mNickname + "&recommendRegion=" + getRecommendRegion();
                        // The clip label is null; only the plain-text link goes onto the primary
                        // clip.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 复制到粘贴板
                        ClipData clipDataShare = ClipData.newPlainText(null, shareLink);
                        cmb.setPrimaryClip(clipDataShare);

                    }
                });

                tvCancelShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the value stored under the "86" key in "config", falling back to an empty string, so
     * an unset value still gives a link with an empty recommendRegion parameter.
     */
    private String getRecommendRegion() {
        SharedPreferences sharedPreferences = RecommendPersonActivity.this.getSharedPreferences("config", MODE_PRIVATE);
        return sharedPreferences.getString("86", "");
    }

    /**
     * 分享二维码
     * */
    private void shareWXQrBitmap() {
        if (TextUtils.isEmpty(mCachePortrait)) {
            ToastHelper.showToast(getResources().getString(R.string.wx_share_error), this);
            return;
        }
        // loadImage is asynchronous; the QR code is built only from the callback once the portrait
        // bitmap exists.
        ImageLoader.getInstance().loadImage(mCachePortrait,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // A null bitmap ends the path here, so no QR code is built and nothing is shared.
                if (loadedImage != null) {

                    String shareUrl = "http://share.example/#/shareRegister?recommendPhone=" + mRecommendPhone + "&nickname=" + mNickname + "&recommendRegion=" + getRecommendRegion();
                    QRcodeImageUtils qRcodeImageUtils = new QRcodeImageUtils(RecommendPersonActivity.this);
                    // The portrait is handed in together with the link, and the finished QR bitmap
                    // comes back through getQRcodeBitmap.
                    qRcodeImageUtils.createQRcodeImage(shareUrl, loadedImage, new QRcodeImageUtils.QRcodeBitmapListener() {
                        @Override
                        public void getQRcodeBitmap(Bitmap qrCodeBitmap) {
                            // rowBytes times height is the pixel buffer size in bytes; for
                            // example, a 500×500 ARGB_8888 bitmap gives 2000 × 500 = 1,000,000.
                            DebugLog.e("QR_bitmap.size:" + (qrCodeBitmap.getRowBytes() * qrCodeBitmap.getHeight()) + "----------------");
                            WxSharePicUtils wxSharePicUtils = new WxSharePicUtils(RecommendPersonActivity.this);
                            // 分享二维码
                            wxSharePicUtils.WXsharePic(Constant1.WEIXIN_APP_ID, qrCodeBitmap);

                        }
                    });

                }
            }
        });
    }

    /**
     * Every field falls back to "" when its key is absent; only the portrait is checked later, so
     * an empty nickname or phone still produces a link.
     */
    private void initData() {
        sp = getSharedPreferences("config", MODE_PRIVATE);
        mNickname = sp.getString("loginnickname", "");
        mCachePortrait = sp.getString("loginPortrait", "");
        mRecommendPhone = sp.getString("loginphone", "");
    }

    /**
     * 分享给微信好友
     */
    private void shareWeiXin(Dialog dialog) {
        if (TextUtils.isEmpty(mCachePortrait)) {
            ToastHelper.showToast(getResources().getString(R.string.wx_share_error), this);
            return;
        }
        // Same portrait load as the QR path; the web share needs the loaded bitmap.
        ImageLoader.getInstance().loadImage(mCachePortrait,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (loadedImage != null) {
                    String shareUrl = "http://share.example/#/shareRegister?recommendPhone=" + mRecommendPhone + "&nickname=" + mNickname + "&recommendRegion=" + getRecommendRegion();
                    String shareContext = mNickname + "邀请你一起注册安信，寻找惊喜，快点开来看看吧！";
                    // Differs from shareFriendGroup only in the description text and the last
                    // argument, 0 here and 1 there.
                    WxShareUtils.shareWeb(RecommendPersonActivity.this, Constant1.WEIXIN_APP_ID, shareUrl,
                            shareContext, "畅想品质生活！", loadedImage, 1, 0);

                    // Dismissed only after a successful load, since the share starts inside this
                    // callback.
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 分享到朋友圈
     */
    private void shareFriendGroup(Dialog dialog) {
        if (TextUtils.isEmpty(mCachePortrait)) {
            ToastHelper.showToast(getResources().getString(R.string.wx_share_error), this);
            return;
        }

        ImageLoader.getInstance().loadImage(mCachePortrait,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (loadedImage != null) {
                    String shareUrl = "http://share.example/#/shareRegister?recommendPhone=" + mRecommendPhone + "&nickname=" + mNickname + "&recommendRegion=" + getRecommendRegion();
                    String shareContext = mNickname + "邀请你一起注册安信，寻找惊喜，快点开来看看吧！";
                    // Same call as shareWeiXin, but with a different description text and 1 as the
                    // last argument.
                    WxShareUtils.shareWeb(RecommendPersonActivity.this,
                            Constant1.WEIXIN_APP_ID, shareUrl, shareContext,
                            "安安心心，创造福音！",
                            loadedImage, 1, 1);

                    // Usually already dismissed by the friend-circle click handler before this
                    // call, so the check skips it.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Only messages with code 29 change the titles; all others are ignored.
        if (msg.getMsgCode() == 29) {
            // 为Tab的title添加数量
            String recommendNumber = msg.getValue();
            if (titles != null) {
                // Rebuilds both titles in place; for a value of "5" the second tab reads the
                // my_recommend_person string followed by "(5)".
                titles.clear();
                titles.add(getString(R.string.my_recommend));
                titles.add(getString(R.string.my_recommend_person) + "(" + recommendNumber + ")");
                myFragmentPagerAdapter.setTitles(titles);
                // setupWithViewPager makes the TabLayout watch the adapter, so this refresh
                // re-reads the page titles and shows the new count.
                myFragmentPagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
