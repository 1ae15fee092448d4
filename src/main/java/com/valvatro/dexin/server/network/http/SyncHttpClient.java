/*
 * Sends blocking GET and POST calls through one shared OkHttp client and returns each response
 * body as text. Every public call builds a request and hands it to execute, which adds the stored
 * session cookie, runs the call on the calling thread, merges any Set-Cookie values back into the
 * SpUtils store and closes the response. That stored string is the only state shared between
 * calls.
 */
package com.valvatro.dexin.server.network.http;

import android.content.Context;
import android.text.TextUtils;

import com.valvatro.dexin.secondui.http.util.SpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Synchronous HTTP client of the account server: each call blocks until the response body is
 * read and returns it as text. The session cookies the server sets are kept in the SpUtils cache
 * (SpUtils.SESSIONID) and sent back with every request.
 */
public class SyncHttpClient {

    private static final int TIMEOUT = 30;
    private static SyncHttpClient instance;

    private final Context mContext;
    private final OkHttpClient client;

    private SyncHttpClient(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold on to the caller's Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        client = new OkHttpClient.Builder()
                // API host override (system property dexin.api.host), see ApiHostSetting
                .addInterceptor(chain -> {
                    // With dexin.api.host unset, apiHost returns the same URL and the request goes
                    // out unchanged.
                    Request request = chain.request();
                    String url = ApiHostSetting.apiHost(request.url().toString());
                    return chain.proceed(request.newBuilder().url(url).build());
                })
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The first context given is the one kept; the contexts of later calls are ignored.
     */
    public static synchronized SyncHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new SyncHttpClient(context);
        }
        return instance;
    }

    public String get(String url) throws HttpException {
        return execute(new Request.Builder().url(url).get());
    }

    public String get(Context context, String url) throws HttpException {
        return get(url);
    }

    public String post(String url) throws HttpException {
        // OkHttp's post() needs a non-null body, so an empty one is sent.
        return execute(new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])));
    }

    public String post(Context context, String url, HttpEntity entity, String contentType) throws HttpException {
        // A null entity posts an empty body; the context argument is not used.
        byte[] body = new byte[0];
        if (entity != null) {
            try {
                body = EntityUtils.toByteArray(entity);
            } catch (IOException e) {
                throw new HttpException(e);
            }
        }
        MediaType mediaType = TextUtils.isEmpty(contentType) ? null : MediaType.parse(contentType);
        return execute(new Request.Builder().url(url).post(RequestBody.create(mediaType, body)));
    }

    private String execute(Request.Builder builder) throws HttpException {
        String session = SpUtils.getCache(mContext, SpUtils.SESSIONID);
        if (!TextUtils.isEmpty(session)) {
            builder.header("Cookie", session);
        }
        Response response;
        try {
            response = client.newCall(builder.build()).execute();
        } catch (IOException | IllegalArgumentException e) {
            throw new HttpException(e);
        }
        try {
            // Cookies are saved before the body is read, so the session updates even if reading
            // fails; the status code is not checked, so error bodies are returned like any other.
            saveCookies(response.headers("Set-Cookie"));
            ResponseBody body = response.body();
            return body == null ? null : body.string();
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            response.close();
        }
    }

    /**
     * Merges the name=value part of each Set-Cookie header into the stored session, replacing
     * cookies of the same name. Stored as "a=1;b=2".
     */
    private void saveCookies(List<String> setCookies) {
        if (setCookies.isEmpty()) {
            return;
        }
        // Insertion order keeps a replaced cookie in its old place and appends new names at the
        // end.
        Map<String, String> cookies = new LinkedHashMap<>();
        String session = SpUtils.getCache(mContext, SpUtils.SESSIONID);
        if (!TextUtils.isEmpty(session)) {
            for (String pair : session.split(";")) {
                put(cookies, pair);
            }
        }
        for (String setCookie : setCookies) {
            // Only the text before the first ';' is kept: "sid=xyz; Path=/" over a stored
            // "sid=abc;lang=en" gives "sid=xyz;lang=en".
            put(cookies, setCookie.split(";")[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        SpUtils.setCache(mContext, SpUtils.SESSIONID, sb.toString());
    }

    private static void put(Map<String, String> cookies, String pair) {
        // Pieces without '=' or with an empty name, such as "=x", are skipped; the value keeps
        // everything after the first '=', so "t=a=b" stores t as "a=b".
        int eq = pair.indexOf('=');
        if (eq > 0) {
            cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
    }
}
