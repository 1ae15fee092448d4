package com.valvatro.dexin.server.network.http;

import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import okhttp3.HttpUrl;

/**
 * The one place where the API host can be overridden: when the Java system property
 * "dexin.api.host" is set (e.g. "http://127.0.0.1:8080"), every API request goes to that
 * scheme, host and port, keeping its own path and query. Unset, the URL stays as the code wrote it.
 */
public class ApiHostSetting {

    public static final String PROPERTY = "dexin.api.host";

    public static String apiHost(String url) {
        String host = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(host) || url == null) {
            return url;
        }
        // If either string fails to parse, the URL is returned unchanged, so a malformed property
        // never breaks requests.
        HttpUrl original = HttpUrl.parse(url);
        HttpUrl target = HttpUrl.parse(host);
        if (original == null || target == null) {
            return url;
        }
        // Only scheme, host and port are replaced. A property without a port gets the scheme's
        // default, e.g. 80 for http.
        return original.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }

    /**
     * Qiniu uploads go to Qiniu's own zone; with the API host set they go to that host instead.
     */
    public static Configuration.Builder uploadHost(Configuration.Builder builder) {
        // When the property is unset, String.valueOf gives "null", which does not parse, so the
        // builder comes back unchanged.
        HttpUrl target = HttpUrl.parse(String.valueOf(System.getProperty(PROPERTY)));
        if (target == null) {
            return builder;
        }
        // The zone lists the single host:port, and HTTPS is used only when the property's scheme
        // is https.
        return builder.zone(new FixedZone(new String[]{target.host() + ":" + target.port()}))
                .useHttps("https".equals(target.scheme()));
    }
}
