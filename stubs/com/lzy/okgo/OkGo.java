// Stand-in for OkGo (com.lzy.okgo), an HTTP client over okhttp: only the GET download that the
// app uses.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
}
