/*
 * Builds and caches two Retrofit instances on OkHttp clients. One client attaches token, uuid,
 * currency and language headers, and the other attaches a cookie. Credentials live in static
 * fields that the init methods set and the clean methods clear. The header interceptor reads these
 * fields on every request, so changes also reach a client that was already built. Each client logs
 * bodies, waits up to two minutes to connect or read, and uses a TLS socket factory built from the
 * default trust settings.
 */
package com.valvatro.dexin.secondui.http;

import android.content.Context;
import android.text.TextUtils;

import com.valvatro.dexin.secondui.http.util.TokenHelper;
import com.valvatro.dexin.server.network.http.ApiHostSetting;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitSetting {
    /**
     * In seconds: 2 * 60 = 120, used for both the connect and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 2 * 60;
    private static String access_token;
    private static String fecshop_uuid;
    private static String nonce;
    private static String cookie;
    private static Retrofit retrofit;
    private static Retrofit retrofit1;
    private static Retrofit retrofit2_2;
    private static Context context;

    public static Retrofit getInstance() {
        // Built on the first call and reused afterwards; token changes reach it through the
        // interceptor rather than through a rebuild.
        if (retrofit == null) {
            // Responses are parsed by CustomGsonConverterFactory, while getInstance1 uses the
            // stock Gson converter.
            retrofit = new Retrofit.Builder()
                    .client(genericClient())
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(ApiHostSetting.apiHost("http://mall.example/"))
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getInstance1() {
        if (retrofit1 == null) {
            // Backed by genericClient1, so its requests carry the cookie rather than the token
            // headers.
            retrofit1 = new Retrofit.Builder()
                    .client(genericClient1())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(ApiHostSetting.apiHost("http://social.example/"))
                    .build();
        }
        return retrofit1;
    }


    public static OkHttpClient genericClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // 设置头部
        Interceptor interceptor = chain -> {
            Request original = chain.request();

            Request.Builder builder = original.newBuilder();
            // A null or empty token drops the header, so after cleanToken requests go out without
            // it.
            if (TextUtils.isEmpty(access_token)) {
                builder.removeHeader("access-token");
            } else {
                builder.addHeader("access-token", access_token);
            }
            // OkHttp rejects a null header value, so initToken or initFecshopUuid must set the
            // uuid before the first request; the empty string that cleanFecshopUuid stores is
            // still accepted.
            builder.addHeader("fecshop-uuid", fecshop_uuid);
            builder.addHeader("fecshop-currency", "CNY");
            builder.addHeader("fecshop-lang", "zh");

            return chain.proceed(builder.build());
        };

        // Added after the header interceptor, so the logged request already shows the added
        // headers.
        MyHttpLoggingInterceptor loggingInterceptor = new MyHttpLoggingInterceptor("second-shop");
        loggingInterceptor.setPrintLevel(MyHttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.WARNING);
        OkHttpClient build = httpClient
                .addInterceptor(interceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(createSSLSocketFactory())
                .build();

        return build;
    }

    public static OkHttpClient genericClient1() {
        MyHttpLoggingInterceptor loggingInterceptor = new MyHttpLoggingInterceptor("second-sns");
        loggingInterceptor.setPrintLevel(MyHttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.WARNING);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // The cookie is read from TokenHelper on each request, not once when the
                        // client is built.
                        builder.addHeader("cookie", TokenHelper.getCookie());
                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(loggingInterceptor)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(createSSLSocketFactory())
                .build();

        return httpClient;

    }


    /**
     * Passing null key and trust managers to init makes the context fall back to the platform's
     * default key managers and trust store.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null,
                    new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return sSLSocketFactory;
    }


    //支持所有域名
    private static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Sets the token and the uuid together, and must run before the first request through
     * getInstance for those headers to be sent.
     */
    public static void initToken(Context context, String access_token, String fecshop_uuid) {
        RetrofitSetting.context = context;
        RetrofitSetting.access_token = access_token;
        RetrofitSetting.fecshop_uuid = fecshop_uuid;
    }

    /**
     * Sets only the uuid and leaves any stored token unchanged.
     */
    public static void initFecshopUuid(Context context, String fecshop_uuid) {
        RetrofitSetting.context = context;
        RetrofitSetting.fecshop_uuid = fecshop_uuid;
    }

    /**
     * 注销登录  清除token
     */
    public static void cleanToken() {
        // Null is fine here because the interceptor checks for emptiness before it adds the token
        // header.
        access_token = null;
    }

    public static void cleanFecshopUuid() {
        fecshop_uuid = "";
    }
}
