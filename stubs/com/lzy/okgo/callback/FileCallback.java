// Stand-in for OkGo (com.lzy.okgo): the callback of a file download. The request saves the body
// as destFileName in destFileDir (by default the name at the end of the URL, in the "download"
// folder of external storage), then calls onSuccess or onError, and onFinish, on the main thread.
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.model.Response;

import java.io.File;

public abstract class FileCallback {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Where the download of this URL is saved. */
    public File getDestFile(String url) {
        String dir = destFileDir;
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        }
        String name = destFileName;
        // Name comes from the URL only (.../b.apk?v=2 gives b.apk); OkGo first tries
        // Content-Disposition.
        if (name == null) {
            String path = url;
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        return new File(dir, name);
    }

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
    }

    public void onFinish() {
    }
}
