package com.valvatro.dexin.server;

import android.content.Context;

import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.network.http.SyncHttpClient;
import com.valvatro.dexin.server.utils.json.JsonMananger;

/**
 * Base of the account server actions: holds the context, the synchronous HTTP client and the
 * JSON helpers, and builds request URLs on the API host.
 */
public class BaseAction {

    private static final String DOMAIN = "http://api.messenger.example";

    protected Context mContext;
    protected SyncHttpClient httpManager;

    public BaseAction(Context context) {
        this.mContext = context;
        // One shared client serves every action.
        this.httpManager = SyncHttpClient.getInstance(context);
    }

    /**
     * JSON to bean
     */
    public <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
        // Declared to throw HttpException, so callers handle a bad response body the same way as a
        // failed request.
        return JsonMananger.jsonToBean(json, cls);
    }

    /**
     * Full URL of an API path, e.g. "user/login".
     */
    protected String getURL(String url) {
        // A single slash is inserted, so the path is given without a leading one.
        return DOMAIN + "/" + url;
    }
}
