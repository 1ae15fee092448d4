/*
 * Static helpers used across the app: click throttling, text formatting for card numbers and
 * amounts, dot-separated version comparison, a background file download, list deep copy by
 * serialization, Glide image defaults, slide-in and slide-out view animations, and the yuan sign.
 * Most methods are static and keep no state. isFastClick is the exception: it reads and writes the
 * static lastClickTime and is reached through getInstance. downLoad returns at once, and its
 * outcome arrives later on OkHttp's callback thread, either as EventMsg 32 on failure or as bytes
 * handed to FileCacheUtil.setCache.
 */
package com.valvatro.dexin.secondui.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.RequestOptions;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.http.RetrofitSetting;
import com.valvatro.dexin.secondui.update.UpdateBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MyUtils {

    private static MyUtils myUtils;

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static MyUtils getInstance() {
        if (null == myUtils) {
            myUtils = new MyUtils();
        }
        return myUtils;
    }

    /**
     * Time of the last accepted click in epoch milliseconds; it starts at 0, so the first call is
     * never treated as fast.
     */
    private static long lastClickTime;

    /**
     * Returns true when less than 800 ms have passed since the last accepted click. The timestamp
     * moves only on accepted clicks, so with taps at 0, 500 and 900 ms the 500 ms tap is rejected
     * and the 900 ms tap is accepted, because 900 - 0 >= 800.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 银行卡号加空格
     */
    public static String addSpaceByCredit(String bankCard) {
        if (TextUtils.isEmpty(bankCard)) {
            return "";
        }
        // Existing spaces are stripped first so already formatted input is regrouped rather than
        // spaced twice; input made only of spaces ends up empty and returns an empty string.
        bankCard = bankCard.replaceAll(" ", "");
        if (TextUtils.isEmpty(bankCard)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 1; i <= bankCard.length(); i++) {
            // i counts characters from 1, so a space follows every fourth character except the
            // last one: "123456789" becomes "1234 5678 9" and "12345678" becomes "1234 5678" with
            // no trailing space.
            if (i % 4 == 0 && i != bankCard.length()) {
                builder.append(bankCard.charAt(i - 1) + " ");
            } else {
                builder.append(bankCard.charAt(i - 1));
            }

        }
        return builder.toString();
    }

    /**
     * 去掉多余的0
     */
    public static String removeZero(String value) {
        value = value.trim();//去空格
        // Only a trailing ".0" or ".00" is cut: "12.0" and "12.00" both give "12", while "12.50"
        // and "12.05" stay unchanged. The input must not be null.
        if (value.endsWith(".0")) {
            int lastIndexOf = value.lastIndexOf(".0");
            value = value.substring(0, lastIndexOf);
        } else if (value.endsWith(".00")) {
            int lastIndexOf = value.lastIndexOf(".00");
            value = value.substring(0, lastIndexOf);
        }
        return value;
    }

    /**
     * 保留两位小数
     */
    public static float decorate(float value) {
        // The BigDecimal is built from the float's exact binary value, so rounding half up to two
        // places acts on that stored value rather than on its decimal text; for example 3.14159f
        // gives 3.14.
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal1.floatValue();
    }

    /**
     * Returns 1, 0 or -1 as version1 is newer than, equal to or older than version2. Each
     * dot-separated part is parsed as an integer, so a non-numeric part throws
     * NumberFormatException, and parts compare by number, not by text: "1.10" against "1.9" gives
     * 1.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        } else {
            int diff = 0;
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");
            Log.d("compareVersion", "version1Array==" + version1Array.length);
            Log.d("compareVersion", "version2Array==" + version2Array.length);
            int minLen = Math.min(version1Array.length, version2Array.length);
            String verTag2 = version1Array[0];
            Log.d("compareVersion", "verTag2=2222=" + verTag2);
            int i = 0;
            // Stops at the first differing part; i keeps that position so the checks below start
            // right after the shared prefix.
            for (; i < minLen; i++) {
                diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
                if (diff != 0) {
                    break;
                }
            }

            // When the shared prefix matches, any nonzero extra part makes that side newer and
            // extra zeros are ignored: "1.2.1" against "1.2" gives 1, and "1.2.0" against "1.2"
            // gives 0.
            if (diff == 0) {
                for (int j = i; j < version1Array.length; j++) {
                    if (Integer.parseInt(version1Array[j]) > 0) {
                        return 1;
                    }
                }

                for (; i < version2Array.length; i++) {
                    if (Integer.parseInt(version2Array[i]) > 0) {
                        return -1;
                    }
                }

                return 0;
            } else {
                return diff > 0 ? 1 : -1;
            }
        }
    }

    /**
     * 下载文件，网络请求
     */
    public static void downLoad(final Context context, final String name, String url, final String path) {

        // The socket factory comes from RetrofitSetting, so downloads use the TLS setup that class
        // builds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().
                sslSocketFactory(RetrofitSetting.createSSLSocketFactory());
        OkHttpClient okHttpClient = builder.build();

        Request.Builder builder1 = new Request.Builder();
        builder1.url(url);
        // enqueue runs the request on OkHttp's own threads, and both callbacks below run there
        // rather than on the caller's thread.
        okHttpClient.newCall(builder1.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("downLoad", "onFailure: ");
                EventBus.getDefault().post(new EventMsg(32));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is handled like a network failure: the response is closed and
                // the same EventMsg 32 is posted.
                if (!response.isSuccessful()) {
                    Log.e("downLoad", "onResponse: " + response.code());
                    response.close();
                    EventBus.getDefault().post(new EventMsg(32));
                    return;
                }
                // The whole body is read into memory and passed with name, 0 and path to
                // FileCacheUtil.setCache, which decides how it is stored.
                FileCacheUtil.setCache(response.body().bytes(), context, name, 0, path);
            }

        });
    }

    /**
     * 深拷贝
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Copies the list by writing it to bytes with Java serialization and reading it back, so
        // the list and every element must be Serializable, or writeObject throws
        // NotSerializableException.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * The placeholder, the fallback for a null source and the error state all show the same
     * default_error drawable.
     */
    public static RequestOptions getGlideOption() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_error);//占位图
        requestOptions.fallback(R.drawable.default_error);//请求内容为空，采用备用图
        requestOptions.error(R.drawable.default_error);//请求失败时，显示失败
        return requestOptions;
    }

    /**
     * 视图渐进显示动画效果
     * 开启动画前先设置视图显示
     */
    public static void fadeIn(View view, int viewSite) {
        // A view that is already visible is left alone, so repeated calls don't restart the
        // animation.
        if (view.getVisibility() == View.VISIBLE) return;
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);
        TranslateAnimation animation;
        // viewSite 0 slides the view up from one own-height below its place, and any other value
        // slides it down from one own-height above; both take 150 ms.
        if (0 == viewSite) {//从下
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
        }
        animation.setDuration(150L);
        view.startAnimation(animation);
    }

    /**
     * 视图渐出隐藏动画效果
     */
    public static void fadeOut(View view, int viewSite) {
        // Only visible views are animated. The view is disabled first so it takes no clicks while
        // leaving, and viewSite picks the exit direction the same way as in fadeIn.
        if (view.getVisibility() != View.VISIBLE) return;
        view.setEnabled(false);
        TranslateAnimation animation;
        if (0 == viewSite) {//从下
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        } else {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
        }
        animation.setDuration(150L);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public static String getRMBSignal() {
        // Html.fromHtml turns the HTML entity into the yen/yuan sign character.
        return String.valueOf(Html.fromHtml("&yen"));
    }
    public static String getRMBSignal(boolean flag) {
        // When flag is true, a fixed text label is returned instead of the currency sign.
        return flag ? "换购卷" : String.valueOf(Html.fromHtml("&yen"));
    }

    /**
     * A null Uri yields an empty string instead of throwing.
     */
    public static String uriToString(Uri youXiaoQiUri) {
        if (youXiaoQiUri != null) {
            return youXiaoQiUri.toString();
        } else {
            return "";
        }
    }


    /**
     * Delegates entirely to a new UpdateBuilder, which runs the check and calls
     * onNeedUpdateCallback.
     */
    public static void checkUpdate(Activity activity, FragmentManager supportFragmentManager, UpdateBuilder.OnNeedUpdateCallback onNeedUpdateCallback) {
        UpdateBuilder.create().check(activity, supportFragmentManager, onNeedUpdateCallback);
    }

    public static void setMaxLength(Context context, EditText editText, int maxInt) {
    }
}
