/*
 * Hosts a shop web page inside an X5WebView and connects it to native ordering, cart, group-chat
 * and sharing screens. onCreate sets up the header, and initView then configures the web view and
 * registers AndroidAndJSInterface under the JavaScript name "app". Calls from the page arrive
 * through that bridge and fan out to the intent-building helpers, to openShareDialogws, or to
 * finish. Sharing reads state that is filled in asynchronously beforehand: thumbBmp from downPic,
 * plus shareUrl and the good* fields from the page's JSON. The header share button uses the advert
 * bean passed in the launch intent instead.
 */
package com.valvatro.dexin.secondui.activity.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.singleshop.MySingleShopCartActivity;
import com.valvatro.dexin.message.provider.BitmapUtils;
import com.valvatro.dexin.secondui.activity.group.SecondGroupListActivity;
import com.valvatro.dexin.secondui.http.bean.response.RandomAdBean;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.MyBottomDialogUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.secondui.view.X5WebView;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.activity.SelectFriendsActivity;
import com.valvatro.dexin.wxapi.Constant1;
import com.valvatro.dexin.wxapi.WxShareUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingWebActivity extends BaseActivity {
    /**
     * Web view created in initView; onNewIntent and the share dialog use it, so they rely on
     * initView having run first.
     */
    private X5WebView ids_shop;
    /**
     * Address loaded into the web view, read from the "weburl" extra in initView and again in
     * onNewIntent.
     */
    private String weburl;
    private boolean showTitle;
    /**
     * Advert passed as the "bean" extra; when present it drives the header title and the header
     * share dialog.
     */
    private RandomAdBean.ResultBean bean;
    /**
     * Link used by the copy-link button and the WeChat share of a page item; it starts from the
     * optional "weburl1" extra and openShareDialogws overwrites it with the current page address.
     */
    private String shareUrl;
    /**
     * Static holder written only by urlToBitmap's onPostExecute; null if that download failed.
     */
    private static Bitmap lcs_bitmap;
    /**
     * Share thumbnail, set by either downPic overload; every WeChat share method does nothing
     * while it is null.
     */
    private Bitmap thumbBmp;
    private String goodTitle;
    private String goodSubTitle;
    private String goodPicUrl;
    /**
     * Rebate amount from the page's share JSON; the cash tip appears only when it is non-empty and
     * not "0".
     */
    private String share_cash;
    private String goodPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // settitle runs before initView, so the header visibility it sets can still be switched on
        // by initView when a bean or RANK_DES extra is present.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoing);
        showTitle = getIntent().getBooleanExtra("showTitle", false);
        settitle();
        initView();
    }

    private void settitle() {
        // The header is shown only when the caller passes showTitle=true; the default false hides
        // it.
        if (showTitle) {
            mHeadLayout.setVisibility(View.VISIBLE);
            setTitle(getIntent().getStringExtra("title"));
        } else {
            mHeadLayout.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent reads, such as the kindTime extra in
        // qianggou, see the new extras; bean and weburl1 are not re-read here.
        setIntent(intent);
        weburl = getIntent().getStringExtra("weburl");
        showTitle = getIntent().getBooleanExtra("showTitle", false);
        settitle();
        // Only the address is reloaded; the existing web view, its settings and its bridge object
        // are reused.
        runOnUiThread(() -> ids_shop.loadUrl(weburl));
    }

    private void initView() {

        // The page address must be supplied as the "weburl" extra; nothing else in initView sets
        // it before loadUrl.
        weburl = getIntent().getStringExtra("weburl");
        Log.e("shopweb========", weburl);
        if (getIntent().getStringExtra("weburl1") != null) {
            shareUrl = getIntent().getStringExtra("weburl1");
        }
        // An advert bean turns on the header with a share icon as the right button and starts the
        // thumbnail download, so thumbBmp is usually ready before the user taps share.
        if (getIntent().getSerializableExtra("bean") != null) {
            bean = (RandomAdBean.ResultBean) getIntent().getSerializableExtra("bean");
            mHeadLayout.setVisibility(View.VISIBLE);
            getHeadRightButton().setBackgroundResource(R.drawable.iv_recomend_share);
            setTitle(bean.getAdv_share_theme());
            downPic();
        }
        String title_miandan = getIntent().getStringExtra("RANK_DES");
        // A non-empty RANK_DES extra forces the header visible and takes priority over any title
        // set earlier, including the advert theme.
        if (!TextUtils.isEmpty(title_miandan)) {
            mHeadLayout.setVisibility(View.VISIBLE);
            setTitle(title_miandan);
        }
        ids_shop = (X5WebView) findViewById(R.id.ids_shop);

        WebSettings settings = ids_shop.getSettings();

        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //允许dom存储
        settings.setDomStorageEnabled(true);
        // The Lollipop branch below calls setMixedContentMode again, and on those devices the
        // later value is the one that takes effect.
        settings.setMixedContentMode(0);
        settings.setAppCacheEnabled(true);
        String path = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setDatabasePath(path);
        settings.setAppCachePath(path);
        // Database and app-cache data both go under the app's cache directory, so clearing the app
        // cache removes them.
        settings.setCacheMode(-1);
        settings.setSupportZoom(false);
        //不保存密码
        WebSettings webSettings = ids_shop.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        // JavaScript must be on for the "app" bridge registered below to be callable from the
        // page.
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ids_shop.getSettings().setMixedContentMode(1);
        }
        // The hardware layer set a few lines later replaces this software layer, because only the
        // last setLayerType call stays in effect.
        ids_shop.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ids_shop.setHorizontalScrollBarEnabled(false);
        ids_shop.setVerticalScrollBarEnabled(false);
        ids_shop.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // A loading dialog is shown on every page start and dismissed on every page finish, so
        // in-page navigations show it too.
        ids_shop.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                LoadDialog.dismiss(ShoppingWebActivity.this);

            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                LoadDialog.show(ShoppingWebActivity.this);
            }
        });
        ids_shop.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }
        });
        // Page scripts reach AndroidAndJSInterface methods as window.app.<method>; only methods
        // marked @JavascriptInterface are exposed.
        ids_shop.addJavascriptInterface(new AndroidAndJSInterface(), "app");
        ids_shop.loadUrl(weburl);
    }


    /**
     * 秒杀丶预约
     *
     * @param id
     * @param product_id
     * @param qty
     * @param custom_option
     * @param shop_id       商铺id
     * @param pidId1        规格1
     * @param pidId2        规格2
     */
    private void qianggou(String id, String product_id, int qty, String custom_option, int shop_id, String pidId1, String pidId2, String kind_id, boolean isHaotip) {
        // Builds the order-confirmation intent for flash-sale and reservation items. The page JSON
        // travels as "id", and intoType is "yuyue" when isHaotip is true, otherwise "qianggou".
        // kindTime is copied from this activity's own intent, with -1 when it is absent.
        Intent intent_address = new Intent(ShoppingWebActivity.this, ConfirmOrderActivity.class);
        intent_address.putExtra("id", id);
        intent_address.putExtra("product_id", product_id);
        intent_address.putExtra("qty", qty);
        intent_address.putExtra("custom_option", custom_option);
        intent_address.putExtra("shop_id", shop_id);
        intent_address.putExtra("pidId1", pidId1);
        intent_address.putExtra("pidId2", pidId2);
        intent_address.putExtra("kind_id", kind_id);
        intent_address.putExtra("intoType", isHaotip ? "yuyue" : "qianggou");
        intent_address.putExtra("kindTime", getIntent().getIntExtra("kindTime", -1));
        startActivity(intent_address);

    }


    /**
     * 立即购买
     *
     * @param id
     * @param product_id
     * @param qty
     * @param custom_option
     * @param shop_id       商铺id
     * @param pidId1        规格1
     * @param pidId2        规格2
     */
    private void toBuyProductNow(String id, String product_id, int qty, String custom_option, int shop_id, String pidId1, String pidId2) {
        // Same extras as qianggou minus kind_id and kindTime, with intoType fixed to "buyNow";
        // request code 33333 is the one onActivityResult watches.
        Intent intent_address = new Intent(ShoppingWebActivity.this, ConfirmOrderActivity.class);
        intent_address.putExtra("id", id);
        intent_address.putExtra("product_id", product_id);
        intent_address.putExtra("qty", qty);
        intent_address.putExtra("custom_option", custom_option);
        intent_address.putExtra("shop_id", shop_id);
        intent_address.putExtra("pidId1", pidId1);
        intent_address.putExtra("pidId2", pidId2);
        intent_address.putExtra("intoType", "buyNow");
        startActivityForResult(intent_address, 33333);
    }

    /**
     * h5回调打开分享弹窗
     *
     * @param content
     */
    private void openShareDialogws(String content, String shareType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ids_shop.getUrl().contains("?") && ids_shop.getUrl().contains("&")) {
                    String pid = ids_shop.getUrl().substring(ids_shop.getUrl().indexOf("?") + 1, ids_shop.getUrl().indexOf("&") + 1);
                    shareUrl = ids_shop.getUrl().replaceAll(pid, "");
                } else {
                    shareUrl = ids_shop.getUrl();
                }
            }
        });
        // Runs on the caller's thread while the URL block above is still queued; both runnables go
        // to the UI thread in order, so shareUrl is set before the dialog below can be used.
        try {
            JSONObject jsonObject = new JSONObject(content);
            String idCommodity = jsonObject.optString("id");
            String idShop = jsonObject.optString("shopId");
            // A non-empty "id" marks a commodity (image plus price); otherwise a non-empty
            // "shopId" marks a shop (logo). With neither, the previous titles and thumbnail are
            // kept.
            if (!TextUtils.isEmpty(idCommodity)) {
                goodTitle = jsonObject.optString("name");
                goodSubTitle = jsonObject.optString("description");
                goodPicUrl = jsonObject.optString("image");
                goodPrice = jsonObject.optString("price");
                downPic(goodPicUrl);

            } else if (!TextUtils.isEmpty(idShop)) {
                goodTitle = jsonObject.optString("name");
                goodSubTitle = jsonObject.optString("description");
                goodPicUrl = jsonObject.optString("logo");
                downPic(goodPicUrl);
            }
            // Read in every case, so it is replaced, with an empty string when the key is missing,
            // even if neither branch ran.
            share_cash = jsonObject.optString("share_cash");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is built even after a JSONException, and then shows whatever share fields
        // were left from the previous share.
        runOnUiThread(() -> {
        MyBottomDialogUtil myBottomDialogUtil = new MyBottomDialogUtil(ShoppingWebActivity.this);
        View shareView = LayoutInflater.from(ShoppingWebActivity.this).inflate(R.layout.dialog_recommend_person_share, null);
        myBottomDialogUtil.showMyBottomDialog(shareView, new MyBottomDialogUtil.FindViewListener() {
            @Override
            public void myFindViewById(View dialogView, Dialog dialog) {
                shareView.findViewById(R.id.ll_share_friend).setVisibility(View.VISIBLE);
                DrawableTextView secondFriend = shareView.findViewById(R.id.ll_second_friend);
                DrawableTextView secondGroup = shareView.findViewById(R.id.ll_second_group);
                // The friend and group buttons always get their click handlers below; only the
                // rebate banner and their icon swap depend on a positive cash value.
                if (!TextUtils.isEmpty(share_cash) && !"0".equals(share_cash)) {
                    shareView.findViewById(R.id.fl_share_top).setVisibility(View.VISIBLE);
                    // The prefix before the amount is eleven characters, the last of which is "¥".
                    String str = "确认收货后返利,预估¥" + share_cash + ",以实际到账为准";
                    SpannableString spannableString = new SpannableString(str);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.cf0250f));
                    // 金额部分标红
                    spannableString.setSpan(redSpan, 10, 11 + share_cash.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    TextView tvTopTip = shareView.findViewById(R.id.tv_top_tip);
                    tvTopTip.setText(spannableString);
                    secondFriend.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_share_friend, null), null, null);
                    secondGroup.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_share_group, null), null, null);
                }

                DrawableTextView ll_copy_link = shareView.findViewById(R.id.ll_copy_link);
                ll_copy_link.setVisibility(View.VISIBLE);
                DrawableTextView ll_wei_xin = shareView.findViewById(R.id.ll_wei_xin);
                DrawableTextView ll_friends = shareView.findViewById(R.id.ll_friends);

                TextView tv_cancel_share = dialogView.findViewById(R.id.tv_cancel_share);
                ll_wei_xin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Shares shareUrl with the page-supplied title and description; this does
                        // nothing if the thumbnail download has not finished yet.
                        shareWeiXin1();
                    }
                });
                ll_friends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        shareFriendGroup1();
                    }
                });
                secondFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // In-app friend sharing forwards the raw page JSON plus shareType ("0"
                        // commodity, "1" shop) so the picker can rebuild the card.
                        Intent intent = new Intent(new Intent(ShoppingWebActivity.this, SelectFriendsActivity.class));
                        intent.putExtra("shareGood", true);
                        intent.putExtra("shareType", shareType);
                        intent.putExtra("shareContent", content);
                        ShoppingWebActivity.this.startActivity(intent);
                    }
                });
                secondGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Intent intent = new Intent(ShoppingWebActivity.this, SecondGroupListActivity.class);
                        intent.putExtra("shareContent", content);
                        intent.putExtra("shareGood", true);
                        intent.putExtra("shareType", shareType);
                        // Request code 0 is not handled in onActivityResult, so the group list's
                        // result is ignored.
                        startActivityForResult(intent, 0);
                    }
                });
                ll_copy_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastHelper.showToast("复制链接成功", ShoppingWebActivity.this);
                        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copies the trimmed page address computed at the top of this method, not
                        // the advert URL used by openShareDialog.
                        ClipData myClip = ClipData.newPlainText(null, shareUrl);
                        myClipboard.setPrimaryClip(myClip);
                    }
                });

                tv_cancel_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        });
    }

    /**
     * 购物车
     */
    private void toCart(String shopId) {
        // Opens the single-shop cart for the shop id the page passed in; the id is forwarded
        // unchecked, even when empty.
        Intent intent = new Intent(ShoppingWebActivity.this, MySingleShopCartActivity.class);
        intent.putExtra("shopId", shopId);
        startActivity(intent);

    }

    @Override
    public void onHeadRightButtonClick(View v) {
        super.onHeadRightButtonClick(v);
        // The fast-click check runs before the visibility test, so rapid taps are dropped even on
        // a hidden button.
        if (MyUtils.getInstance().isFastClick()) {
            return;
        }
        if (v.getVisibility() == View.VISIBLE) {
            //点击分享
            openShareDialog();
        }
    }

    /**
     * 弹窗分享
     */
    private void openShareDialog() {
        // Header share dialog for the advert bean: every option here reads bean, which is set only
        // when the "bean" extra was passed, the same case in which initView gives the right button
        // its share icon.
        MyBottomDialogUtil myBottomDialogUtil = new MyBottomDialogUtil(ShoppingWebActivity.this);
        myBottomDialogUtil.showMyBottomDialog(R.layout.dialog_recommend_person_share, new MyBottomDialogUtil.FindViewListener() {
            @Override
            public void myFindViewById(View view, Dialog dialog) {
                DrawableTextView ll_wei_xin = view.findViewById(R.id.ll_wei_xin);
                DrawableTextView ll_friends = view.findViewById(R.id.ll_friends);
                DrawableTextView ll_copy_link = view.findViewById(R.id.ll_copy_link);
                TextView tv_cancel_share = view.findViewById(R.id.tv_cancel_share);
                ll_wei_xin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Uses the bean's URL, theme and secondary text with thumbBmp from
                        // downPic(); does nothing until that load has produced a bitmap.
                        shareWeiXin();
                    }
                });
                ll_friends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        shareFriendGroup();
                    }
                });
                ll_copy_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastHelper.showToast("复制链接成功", ShoppingWebActivity.this);
                        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copies the advert's own URL rather than shareUrl.
                        ClipData myClip = ClipData.newPlainText(null, bean.getAdv_url());
                        myClipboard.setPrimaryClip(myClip);
                    }
                });

                tv_cancel_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

            }
        });

    }

    /**
     * 在后台线程下载图片并保存到 lcs_bitmap
     */

    private static void urlToBitmap(String path) {
        // The AsyncTask downloads and decodes the image off the UI thread and hands the result to
        // onPostExecute. An IOException yields null, and onPostExecute still stores it, clearing
        // any earlier bitmap. The decoder can also return null for data it cannot decode.
        AsyncTask<String, Void, Bitmap> asyncTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    // 获得图片的数据流
                    InputStream is = conn.getInputStream();
                    // 读取图片
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    return bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // onPostExecute runs on the UI thread, so the static field is written there rather
                // than from the download thread.
                lcs_bitmap = bitmap;
            }
        };

        asyncTask.execute(path);

    }

    @SuppressLint("CheckResult")
    public void downPic() {
        // Glide loads the advert image and delivers the bitmap to onResourceReady; failures leave
        // thumbBmp unchanged.
        Glide.with(this)
                .asBitmap()
                .load(bean.getAdv_img())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        thumbBmp = null;
                        // Scales to exactly 100x100 only when both sides exceed 100, without
                        // keeping the aspect ratio. For example, 640x480 becomes 100x100, while
                        // 640x80 is kept at full size.
                        if (resource.getHeight() > 100 && resource.getWidth() > 100) {
                            thumbBmp = Bitmap.createScaledBitmap(resource, 100, 100, true);
                        } else {
                            thumbBmp = resource;
                        }
                        Bitmap dadas = thumbBmp;

                    }
                });
    }


    /**
     * 下载分享用的缩略图
     *
     * @param path 图片地址
     */

    public void downPic(String path) {
        // Fetches the thumbnail with a new OkHttp client for each call. onResponse runs on
        // OkHttp's worker thread and writes thumbBmp there, unscaled. A failure is ignored, which
        // leaves the previous thumbnail in place for the next share.
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(path)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the HTTP status, so an error page's bytes are decoded
                // too.
                byte[] Picture_bt = response.body().bytes();
                thumbBmp = BitmapUtils.Bytes2Bimap(Picture_bt);
            }
        });
    }


    /**
     * The two advert share methods differ only in the final argument, 0 for the WeChat button and
     * 1 for the friends button; the same holds for the two page share methods.
     */
    private void shareWeiXin() {
        if (thumbBmp != null) {
            WxShareUtils.shareWeb(this, Constant1.WEIXIN_APP_ID, bean.getAdv_url(), bean.getAdv_share_theme(), bean.getAdv_share_vice(), thumbBmp, 2, 0);
        }
    }

    private void shareFriendGroup() {
        if (thumbBmp != null) {
            WxShareUtils.shareWeb(this, Constant1.WEIXIN_APP_ID, bean.getAdv_url(), bean.getAdv_share_theme(), bean.getAdv_share_vice(), thumbBmp, 2, 1);
        }
    }

    /**
     * shareUrl, goodTitle and goodSubTitle come from openShareDialogws, so this is only meaningful
     * after a page share request.
     */
    private void shareWeiXin1() {
        if (thumbBmp != null) {
            WxShareUtils.shareWeb(this, Constant1.WEIXIN_APP_ID, shareUrl, goodTitle, goodSubTitle, thumbBmp, 2, 0);
        }
    }

    private void shareFriendGroup1() {
        if (thumbBmp != null) {
            WxShareUtils.shareWeb(this, Constant1.WEIXIN_APP_ID, shareUrl, goodTitle, goodSubTitle, thumbBmp, 2, 1);
        }
    }

    /**
     * Object exposed to page scripts as "app"; every method below is an entry point the page calls
     * with plain strings.
     */
    class AndroidAndJSInterface {

        @JavascriptInterface
        public void back() {
            //点击返回时候的回调
            finish();
        }


        @JavascriptInterface
        public void enterGroupChat(String groupId, String groupName) {
            //点击进入群聊
            Log.e("groupId:" + groupId, "name" + groupName);
            // Both the id and the name must be non-empty, yet only the id is passed on to
            // joinGroup.
            if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
                showMsg("群信息获取失败");
            } else {
                joinGroup(groupId);
            }
        }

        @JavascriptInterface
        public void shoppingcart(String shopId) {
            DebugLog.e("shopId:_" + shopId + "-------");
            //点击跳转进购物车页面
            toCart(shopId);
        }

        /**
         * Takes the page's purchase JSON and picks a path by kind_id: a missing kind_id keeps -1
         * and goes to plain buy-now with pid1/pid2. Any other value goes to qianggou with
         * specs_one/specs_two instead. For example,
         * {"product_id":"9","qty":2,"kind_id":3,"buy_state":"0"} calls qianggou with kind_id "3"
         * and a reservation intoType. Missing keys keep the defaults declared below, and malformed
         * JSON is only logged.
         */
        @JavascriptInterface
        public void androidBuyNow(String jsonJb) {
            Log.e("androidBuyNow", jsonJb);
            // An empty or null payload returns before JSON parsing, so no screen opens.
            if (TextUtils.isEmpty(jsonJb)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonJb);
                //本地直接处理  立即购买
                String product_id = "";
                int qty = 0;
                int shop_id = 0;
                String custom_option = "";
                String pid1 = "";
                String pid2 = "";
                int kind_id = -1;
                String buy_state = "";
                String specs_one = "";
                String specs_two = "";

                if (jsonObject != null) {
                    if (jsonObject.has("product_id")) {
                        product_id = jsonObject.optString("product_id");
                    }
                    if (jsonObject.has("qty")) {
                        qty = jsonObject.optInt("qty");
                    }
                    if (jsonObject.has("shop_id")) {
                        shop_id = jsonObject.optInt("shop_id");
                    }
                    if (jsonObject.has("custom_option")) {
                        custom_option = jsonObject.optString("custom_option");
                    }

                    if (jsonObject.has("pid1")) {
                        pid1 = jsonObject.optString("pid1");
                    }
                    if (jsonObject.has("pid2")) {
                        pid2 = jsonObject.optString("pid2");
                    }
                    if (jsonObject.has("kind_id")) {
                        kind_id = jsonObject.optInt("kind_id");
                    }

                    if (jsonObject.has("buy_state")) {
                        buy_state = jsonObject.optString("buy_state");
                    }


                    if (jsonObject.has("specs_one")) {
                        specs_one = jsonObject.optString("specs_one");
                    }

                    if (jsonObject.has("specs_two")) {
                        specs_two = jsonObject.optString("specs_two");
                    }


                    if (kind_id == -1) {
                        // The whole JSON string is passed as the order "id", so the confirmation
                        // screen gets every field, not just the ones parsed here.
                        toBuyProductNow(jsonJb, product_id, qty, custom_option, shop_id, pid1, pid2);
                    } else {
                        // buy_state "0" selects the reservation intoType; any other value,
                        // including a missing key, selects flash sale.
                        qianggou(jsonJb, product_id, qty, custom_option, shop_id, specs_one, specs_two, kind_id + "", "0".equals(buy_state));
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @JavascriptInterface
        public void shareCommodity(String jsonJb) {
            //点击商品分享
            openShareDialogws(jsonJb, "0");

        }

        @JavascriptInterface
        public void shareShop(String jsonJb) {
            //点击店铺分享
            openShareDialogws(jsonJb, "1");

        }

        @JavascriptInterface
        public void jump() {
            //跳协议
            Bundle bundle = new Bundle();
            bundle.putString("weburl", "http://shop.example/#/protocol/user");
            // Opens another page of this activity, passing the protocol address under the "weburl"
            // key that initView reads.
            startActivity(ShoppingWebActivity.class, bundle);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the buy-now request (33333) is handled: this page also
        // closes and reports RESULT_OK to whatever started it.
        if (requestCode == 33333 && resultCode == RESULT_OK) {
            //立即购买成功后回调给
            setResult(RESULT_OK);
            finish();
        }
    }
}
