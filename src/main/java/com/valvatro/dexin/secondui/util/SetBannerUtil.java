/*
 * Each public method sends one request through AsyncTaskManager, with the SealAction call in
 * doInBackground. onSuccess checks the code, collects one image URL per item in list order and
 * hands them to start. The click listener indexes that same list, so banner position n maps to
 * item n. An ad click opens ShoppingWebActivity and then sends a click report whose result is
 * ignored; a poster click goes to CommonManager.click.
 */
package com.valvatro.dexin.secondui.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;
import com.valvatro.dexin.secondui.http.bean.response.HttpResponse;
import com.valvatro.dexin.secondui.http.bean.response.RandomAdBean;
import com.valvatro.dexin.secondui.util.preview.CommonManager;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a banner with ads from the server: the ads of an ad area (setData) or the posters a user
 * shows on their profile (setUserInfoPoster). A tap opens the ad and reports the click.
 */
public class SetBannerUtil {

    /**
     * A single shared instance with no fields; each call keeps its state only in the listeners it
     * creates.
     */
    private static final SetBannerUtil instance = new SetBannerUtil();

    public static SetBannerUtil getInstance() {
        return instance;
    }

    /**
     * Shows the ads of the area (SealAction.getRandomBean(adsenseType, areaNum)); the banner keeps
     * what it had when the request fails or brings none.
     */
    public void setData(final Context context, final int areaNum, final String adsenseType, final Banner banner) {
        // Request code 1 is handed back to both callbacks, which do not read it.
        AsyncTaskManager.getInstance(context).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(context).getRandomBean(adsenseType, areaNum);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                RandomAdBean randomAdBean = (RandomAdBean) result;
                // Code 200 is the only one accepted; any other code, or a null or empty list,
                // returns before the banner is touched.
                if (randomAdBean == null || randomAdBean.getCode() != 200
                        || randomAdBean.getResult() == null || randomAdBean.getResult().isEmpty()) {
                    return;
                }
                // Kept final so the click listener below can look up the tapped ad by banner
                // position.
                final List<RandomAdBean.ResultBean> beans = randomAdBean.getResult();
                List<String> images = new ArrayList<>();
                for (RandomAdBean.ResultBean bean : beans) {
                    images.add(bean.getAdv_img());
                }
                start(banner, images);
                // Set after start; a later call replaces the listener, so taps then go to the
                // newer list.
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        clickAd(context, beans.get(position));
                    }
                });
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
            }
        });
    }

    /**
     * Shows the user's profile posters (SealAction.getUserInfoPoster); the banner is hidden when
     * the user has none.
     */
    public void setUserInfoPoster(final Context context, final String userId, final Banner banner) {
        AsyncTaskManager.getInstance(context).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(context).getUserInfoPoster(userId);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(int requestCode, Object result) {
                // The cast assumes the result is what getUserInfoPoster returned; the generic
                // element type is not checked at run time, so a mismatch shows only when an item
                // is read below.
                HttpResponse<List<PosterItemModel>> response = (HttpResponse<List<PosterItemModel>>) result;
                if (response == null || response.getCode() != 200
                        || response.getResult() == null || response.getResult().isEmpty()) {
                    // The banner is hidden for any code other than 200 as well, not only for an
                    // empty list.
                    banner.setVisibility(View.GONE);
                    return;
                }
                final List<PosterItemModel> posters = response.getResult();
                List<String> images = new ArrayList<>();
                for (PosterItemModel poster : posters) {
                    images.add(poster.getThemeImg());
                }
                // Made visible again because an earlier failure or empty result may have hidden
                // it.
                banner.setVisibility(View.VISIBLE);
                start(banner, images);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        CommonManager.click(context, posters.get(position));
                    }
                });
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // A failed request hides the banner, the same as an empty result.
                banner.setVisibility(View.GONE);
            }
        });
    }

    private void start(Banner banner, List<String> images) {
        // Replaces the banner's images and loader and restarts it; each path is cast to a String
        // URL, loaded through ImageLoaderManager, and slides change every 3000 ms.
        banner.setImages(images)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        ImageLoaderManager.getInstance().displayImage((String) path, imageView);
                    }
                })
                .setDelayTime(3000)
                .start();
    }

    /**
     * Opens the ad's page, then reports the click in the background.
     */
    private void clickAd(final Context context, final RandomAdBean.ResultBean bean) {
        // The URL goes as "weburl" and the whole bean as "bean", which needs ResultBean to be
        // Serializable or Parcelable.
        Intent intent = new Intent(context, ShoppingWebActivity.class);
        intent.putExtra("weburl", bean.getAdv_url());
        intent.putExtra("bean", bean);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The report is sent after the page is already open, and both callbacks are empty, so a
        // failed report is neither retried nor shown.
        AsyncTaskManager.getInstance(context).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(context).clickAd(bean.getId());
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
            }
        });
    }
}
