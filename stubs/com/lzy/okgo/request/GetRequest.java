// Stand-in for OkGo (com.lzy.okgo): a GET request run by okhttp; execute downloads the body into
// the callback's file and reports on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class GetRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * OkGo also calls onStart before the request and reports download progress to the callback;
     * this stub posts only onSuccess or onError, then onFinish, on the main thread.
     */
    public void execute(final FileCallback callback) {
        Request request = new Request.Builder().url(url).tag(tag).get().build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<File>error(false, call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliver(callback, Response.<File>error(false, call, response,
                            new IOException("HTTP " + response.code() + " for " + url)));
                    return;
                }
                // The file name comes from the callback or from the URL alone; OkGo looks at the
                // response's Content-Disposition header before falling back to the URL.
                File file = callback.getDestFile(url);
                try {
                    save(response.body(), file);
                    deliver(callback, Response.success(false, file, call, response));
                } catch (IOException e) {
                    file.delete();
                    deliver(callback, Response.<File>error(false, call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void save(ResponseBody body, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        if (file.exists()) {
            file.delete();
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private static void deliver(final FileCallback callback, final Response<File> response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (response.body() != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
