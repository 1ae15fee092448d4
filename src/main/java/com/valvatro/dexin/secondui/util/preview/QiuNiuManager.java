/*
 * Uploads a list of local image or video paths to cloud storage one at a time and returns their
 * public URLs. upload() first fetches an upload token and domain over HTTP, from one of two
 * endpoints chosen by type. It then takes the head of uploads and either passes an existing http
 * URL straight through or puts the file under a generated key. The result moves to uploaded, and
 * upload() is called again. When uploads is empty, the callback's onSuccess receives the uploaded
 * list. A token or upload failure calls onError and stops the chain. The list passed in as uploads
 * is emptied in place.
 */
package com.valvatro.dexin.secondui.util.preview;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valvatro.dexin.server.network.http.ApiHostSetting;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.http.RetrofitSetting;
import com.valvatro.dexin.server.utils.NLog;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QiuNiuManager {
    private QiuNiu qiuNiu;
    /**
     * USER uses the user token endpoint and the "result" JSON key. SHOP and GOOD use the store
     * endpoint, the "data" key, another OkHttp client and date-based key prefixes.
     */
    public static final int USER = 0;
    public static final int SHOP = 1;
    public static final int GOOD = 2;
    private int type = USER;

    private QiuNiuUploadCallback callback;
    private List<String> uploads; // 未上传的图片
    private List<String> uploaded; // 上传后的图片
    private UploadManager uploadManager; // 上传管理器
    /**
     * When this is "im_img" or "im_video", keys are prefixed with the stored user id and an img or
     * video folder.
     */
    private String im_type;

    public QiuNiuManager(List<String> uploads, QiuNiuUploadCallback callback) {
        this(USER, uploads, callback);
    }

    /**
     * Always uses the USER type; only the key folder depends on im_type.
     */
    public QiuNiuManager(String im_type, List<String> uploads, QiuNiuUploadCallback callback) {
        this(USER, uploads, callback);
        this.im_type = im_type;
    }

    public QiuNiuManager(int type, List<String> uploads, QiuNiuUploadCallback callback) {
        this.type = type;
        this.callback = callback;
        this.uploads = uploads;
        this.uploaded = new ArrayList<>();
        // ApiHostSetting sets the upload host on the SDK configuration before the UploadManager is
        // built.
        this.uploadManager = new UploadManager(ApiHostSetting.uploadHost(new Configuration.Builder()).build()); // 初始化上传管理器
    }

    //开始上传
    public void upload() {
        // 1.获取七牛token
        if (this.qiuNiu == null) {

            // The token is fetched once per manager. onNext stores it and calls upload again, so
            // every later file reuses it.
            getQiuNiuToken(new Subscriber<QiuNiu>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    uploadError(e);
                }

                @Override
                public void onNext(QiuNiu qiuNiu) {
                    QiuNiuManager.this.qiuNiu = qiuNiu;
                    upload();
                }
            });

            return;
        }

        // 2.判断是否上传结束
        if (uploads.isEmpty()) {
            uploadComplete();
            return;
        }

        // Files are taken from the head of the list. Each success removes index 0 and calls upload
        // again, so uploaded keeps the input order.
        String path = uploads.get(0); // 获取待上传的文件路径

        // 3.判断是否已是网络路径
        if (path.startsWith("http")) {
            // A path that is already remote is not uploaded but still keeps its place in the
            // result.
            uploaded.add(path);
            uploads.remove(0);
            upload();
            return;
        }

        String replace;
        // Any path not ending in mp4 gets a .jpg name, whatever its real type.
        if (!path.endsWith("mp4")) {
            replace = UUID.randomUUID().toString() + ".jpg"; // 获取唯一的图片的名称
        } else {
            replace = UUID.randomUUID().toString() + ".mp4";
        }
        // For example, a SHOP photo gets the key shop/apply/yyyyMMdd/<uuid>.jpg, and a GOOD one
        // gets shop/payback/yyyyMMdd/<uuid>.jpg.
        if (type == SHOP) {
            // 商铺
            replace = String.format(Locale.getDefault(), "shop/apply/%s/%s", format(), replace);
        } else if (type == GOOD) {
            // 商品
            replace = String.format(Locale.getDefault(), "shop/payback/%s/%s", format(), replace);
        }

        // The user id comes from the "config" preferences and is an empty string when no id is
        // stored.
        String userId = SecondApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getString("userid", "");

        if ("im_img".equals(im_type)) {
            replace = userId + "/img/" + replace;
        } else if ("im_video".equals(im_type)) {
            replace = userId + "/video/" + replace;
        }
        if (path.startsWith("file://")) path = path.substring(6);
        File file = new File(path);

        uploadManager.put(file, replace, qiuNiu.token, (key, info, response) -> {
            if (info.isOK()) {
                String url = "http://" + qiuNiu.domain + "/" + key;
                NLog.e("QiuNiuManager", "上传成功：" + url);
                uploaded.add(url);
                uploads.remove(0);
                upload();
            } else {
                uploadError(new Throwable(info.error));
            }
        }, null);
    }

//============================== 七牛路径处理 ============================================================

    /***
     * 格式化生出yyyyMMdd格式的日期
     ***/
    private String format() {
        // Builds the current date as yyyyMMdd with zero-padded month and day; Calendar.MONTH
        // counts from zero, hence the +1.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monory = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        String monthS = monory < 10 ? "0" + monory : "" + monory;
        String dayS = day < 10 ? "0" + day : "" + day;

        return String.format(Locale.getDefault(), "%d%s%s", year, monthS, dayS);
    }

    //============================== 七牛token获取 ============================================================

    private String getUrl() {
        // The endpoint is passed through ApiHostSetting.apiHost before use.
        return ApiHostSetting.apiHost(type == USER ? "https://api.example/user/get_image_token" : "https://store.example/general/qiniu/token");
    }

    private String getKey() {
        return type == USER ? "result" : "data";
    }

    private void getQiuNiuToken(Subscriber<QiuNiu> subscriber) {
        Observable.create(new Observable.OnSubscribe<QiuNiu>() {
            @Override
            public void call(Subscriber<? super QiuNiu> subscriber) {
                // Runs on Schedulers.io, so the blocking execute call stays off the main thread.
                // Results come back on the main thread, so callbacks and the next upload() start
                // there.
                OkHttpClient client = type == SHOP || type == GOOD ? RetrofitSetting.genericClient() : RetrofitSetting.genericClient1();
                Request request = new Request.Builder().url(getUrl()).get().build();
                try {
                    Response execute = client.newCall(request).execute();
                    // A non-200 status or a missing body is reported through onError with the HTTP
                    // status message.
                    if (execute.code() == 200 && execute.body() != null) {
                        JSONObject jsonObject = new JSONObject(execute.body().string());
                        // A missing key passes an empty string to the parser, so the token object
                        // may be null. That case is reported through onError instead of onNext.
                        QiuNiu token = JSON.parseObject(jsonObject.optString(getKey()), QiuNiu.class);
                        if (token == null) {
                            subscriber.onError(new Throwable("missing " + getKey()));
                        } else {
                            subscriber.onNext(token);
                        }
                    } else {
                        subscriber.onError(new Throwable(execute.message()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


//============================== 回调方法 ============================================================

    private void uploadComplete() {
        // uploaded holds every URL gathered, in input order.
        if (this.callback != null) this.callback.onSuccess(uploaded);
    }

    private void uploadError(Throwable e) {
        if (this.callback != null) this.callback.onError(e);
    }


//============================== 回调接口 ============================================================

    public interface QiuNiuUploadCallback {
        void onSuccess(List<String> uploaded);

        void onError(Throwable e);
    }

    /**
     * Token response shape parsed by fastjson: domain builds the result URLs and token authorizes
     * each put, while target is not read here.
     */
    public static class QiuNiu {

        private String target;
        private String domain;
        private String token;

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
