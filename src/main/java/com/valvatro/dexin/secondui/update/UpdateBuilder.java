/*
 * Runs one version check through AsyncTaskManager. doInBackground supplies the version reply,
 * onSuccess compares it with the installed version name and may show a dialog, and onFailure
 * reports that no update is needed. The check never blocks the caller; the answer arrives later
 * through the callback.
 */
package com.valvatro.dexin.secondui.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.valvatro.dexin.secondui.download.AppUtils;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.VersionResponse;

/**
 * Checks the server for a newer Android version than the installed one; when there is one it
 * offers to open the download link. The callback, when given, learns whether an update is
 * needed.
 */
public class UpdateBuilder {

    /**
     * Request code under which this check is registered with AsyncTaskManager.
     */
    private static final int CHECK_VERSION = 0x5500;

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public void check(final Activity activity, FragmentManager fragmentManager, final OnNeedUpdateCallback callback) {
        AsyncTaskManager.getInstance(activity).request(CHECK_VERSION, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(activity).getSealTalkVersion();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                VersionResponse response = (VersionResponse) result;
                // A null reply, or a reply without an Android part, leaves android null, which
                // turns needUpdate false below instead of throwing.
                VersionResponse.AndroidBean android = response == null ? null : response.getAndroid();
                // The && chain short-circuits: with android null or an empty version,
                // compareVersion is never called and needUpdate is false. Otherwise an update is
                // needed only when compareVersion returns more than 0 for the server version
                // against the installed name.
                boolean needUpdate = android != null && !TextUtils.isEmpty(android.getVersion())
                        && MyUtils.compareVersion(android.getVersion(), AppUtils.getVersionName(activity)) > 0;
                // The callback hears the result before any dialog appears, and it also hears false
                // when no update is needed.
                if (callback != null) {
                    callback.onNeedUpdate(needUpdate);
                }
                // Skips the dialog when the activity is finishing, because showing a dialog on a
                // finishing activity can fail with a window error; the callback has still been
                // told.
                if (needUpdate && !activity.isFinishing()) {
                    // Captured as a final local so the click handler can read it after onSuccess
                    // has returned.
                    final String url = android.getUrl();
                    new AlertDialog.Builder(activity)
                            .setTitle("发现新版本 " + android.getVersion())
                            .setMessage("是否下载更新？")
                            .setNegativeButton("以后再说", null)
                            .setPositiveButton("立即更新", (dialog, which) -> {
                                // With an empty url the positive button only closes the dialog.
                                // Otherwise the link is opened with ACTION_VIEW, leaving the
                                // handling to whichever app accepts it.
                                if (!TextUtils.isEmpty(url)) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // On failure the callback receives false, so callers get an answer on this path
                // too.
                if (callback != null) {
                    callback.onNeedUpdate(false);
                }
            }
        });
    }

    /**
     * Receives whether an update is needed for each handled outcome; it is optional, since check
     * accepts null and tests for it before each call.
     */
    public interface OnNeedUpdateCallback {
        void onNeedUpdate(boolean needUpdate);
    }
}
