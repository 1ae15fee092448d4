/*
 * Static helpers for the preview screens. They fetch media into the app cache, forward images and
 * short videos to chat conversations, report poster clicks and open the poster page, and copy
 * files into the public camera folder. Downloads are keyed by the MD5 of the URL, so a URL whose
 * cache file already exists is answered from that file without a network request. Strings that do
 * not start with "http" are taken as local paths and answered at once. selectFriends packs a path
 * and duration into JSON under "url" and "duration", which are the keys share reads back to choose
 * between a video message and an image message.
 */
package com.valvatro.dexin.secondui.util.preview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvatro.dexin.R;
import com.valvatro.dexin.message.SharePosterMessage;
import com.valvatro.dexin.message.module.SecondMediaMsgSendUtils;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.SelectFriendsActivity;
import com.valvatro.dexin.utils.web.PosterWebViewFragment;
import com.valvatro.dexin.utils.web.ShareToolbarActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import io.rong.common.FileUtils;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MD5;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.List;

public class CommonManager {


    /**
     * Uses the external cache directory when there is one, and falls back to the internal cache
     * when getExternalCacheDir returns null, so the download paths below always get a folder.
     */
    public static File getFileCache(Context context) {
        File file = context.getExternalCacheDir();
        if (file == null) {
            file = context.getCacheDir();
        }
        return file;
    }


    /**
     * 选择好友
     */
    public static void selectFriends(Context context, String path, String videoUri) {
        // Does nothing when either argument is empty. The second argument is read as a video file
        // only when it ends in "mp4". Its length comes back in milliseconds and is cut to whole
        // seconds, so 15400 becomes 15. For any other file the duration stays 0, which share later
        // treats as an image.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(videoUri)) {
            int duration = 0;
            if (videoUri.endsWith("mp4")) {
                duration = RongUtils.getVideoDuration(RongContext.getInstance(), videoUri);
                duration = duration / 1000;
            }
            Intent intent = new Intent(context, SelectFriendsActivity.class);
            intent.putExtra("createGroup", true);
            intent.putExtra("share", true);
            // The JSON string built here is what share parses.
            ArrayMap<String, Object> shareContent = new ArrayMap<>();
            shareContent.put("url", path);
            shareContent.put("duration", duration);
            intent.putExtra("shareContent", JSON.toJSONString(shareContent));
            context.startActivity(intent);
        }

    }


    /**
     * Picks the branch by suffix alone, and url must not be null because endsWith is called on it
     * directly.
     */
    public static void download(Context context, String url, FileCallback fileCallback) {
        if (url.endsWith("mp4")) {
            downloadMp4(context, url, fileCallback);
        } else {
            downloadImage(context, url, fileCallback);
        }
    }

    /**
     * An http URL maps to the cache file named md5(url) + ".jpg". If that file exists it goes to
     * the callback in a success response built here, with no call or raw response. Otherwise the
     * file is downloaded under that name.
     */
    public static void downloadImage(Context context, String url, FileCallback fileCallback) {
        if (url.startsWith("http")) {
            String md5 = MD5.encrypt(url);
            String fileName = md5 + ".jpg";
            File file = new File(getFileCache(context), fileName);
            if (file.exists()) {
                if (fileCallback != null) {
                    fileCallback.onSuccess(Response.success(false, file, null, null));
                }
            } else {
                download(url, getFileCache(context).getAbsolutePath(), fileName, fileCallback);
            }
        } else {
            // A non-http string, such as a local path, is wrapped as a File and reported as
            // success without checking that the file exists.
            if (fileCallback != null) {
                fileCallback.onSuccess(Response.success(false, new File(url), null, null));
            }
        }
    }

    /**
     * Works the same way as downloadImage but names the cache file md5(url) + ".mp4", so one URL
     * fetched both ways ends up as two separate cache files.
     */
    public static void downloadMp4(Context context, String url, FileCallback fileCallback) {
        if (url.startsWith("http")) {
            String md5 = MD5.encrypt(url);
            String fileName = md5 + ".mp4";
            File file = new File(getFileCache(context), fileName);
            NLog.e("保存视频路径", "" + file.getAbsolutePath());

            if (file.exists()) {
                if (fileCallback != null) {
                    fileCallback.onSuccess(Response.success(false, file, null, null));
                }
            } else {
                download(url, getFileCache(context).getAbsolutePath(), fileName, fileCallback);
            }
        } else {
            if (fileCallback != null) {
                fileCallback.onSuccess(Response.success(false, new File(url), null, null));
            }
        }
    }

    /**
     * OkGo's FileCallback writes the response body to path/name. The request is tagged with its
     * URL, so it can be cancelled by that tag. Success, error and finish are forwarded to the
     * caller's callback when one is given; progress is not forwarded.
     */
    private static void download(String url, String path, String name, final FileCallback fileCallback) {
        GetRequest request = OkGo.get(url);
        request.tag(url)
                .execute(new FileCallback(path, name) {

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (fileCallback != null) {
                            fileCallback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        if (fileCallback != null) {
                            fileCallback.onError(response);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (fileCallback != null) {
                            fileCallback.onFinish();
                        }
                    }
                });
    }


    /**
     * shareContent is the JSON built by selectFriends. A positive duration with a path ending in
     * "mp4" sends a video message that points straight at the path, with no upload. Anything else
     * is fetched or cached as an image and then sent. If parsing yields null, nothing is sent.
     * Download errors are not reported, because only onSuccess is overridden.
     */
    public static void share(final Context context, final Conversation.ConversationType conversationType, final List<String> targetIds, String shareContent) {
        JSONObject jsonObject = JSON.parseObject(shareContent);
        if (jsonObject != null) {
            final String path = jsonObject.getString("url");
            final int duration = jsonObject.getIntValue("duration");
            if (duration > 0 && path.endsWith("mp4")) {
                sendSight(path, duration, targetIds, conversationType);
            } else {
                downloadImage(context, path, new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (response != null && response.body() != null) {
                            sendImage(response.body().getAbsolutePath(), targetIds, conversationType);
                        }

                    }
                });
            }
        }
    }

    /**
     * Each target gets its own ImageMessage. The same file Uri serves as both the thumbnail and
     * the local image.
     */
    private static void sendImage(String imagePath, List<String> targetIds, Conversation.ConversationType conversationType) {
        ImageMessage mImageMessage;
        for (String targetId : targetIds) {
            Uri uri = Uri.fromFile(new File(imagePath));
            mImageMessage = ImageMessage.obtain(uri, uri, false);
            SecondMediaMsgSendUtils.sendImageMessage(mImageMessage, targetId, conversationType);
        }
    }


    /**
     * Every target receives a message built from the same path and duration. The file is not
     * uploaded first.
     */
    private static void sendSight(String path, int duration, List<String> targetIds, Conversation.ConversationType conversationType) {
        for (String targetId : targetIds) {
            SecondMediaMsgSendUtils.sendSightMessageNotUpload(path, duration, targetId, conversationType);
        }
    }


    /**
     * Rewrites the poster's node chain before sending it. When nodeOne is not the current user
     * (the "userid" key in the "config" preferences), the old nodeOne moves to nodeTwo and the
     * user becomes nodeOne. The count rises only when the two nodes differ. For example, nodeOne
     * "A" with num 3, shared by user "B", becomes nodeOne "B", nodeTwo "A", num 4. If both nodes
     * are already "A" and "A" shares, nothing changes.
     */
    public static void sharePoster(Context context, Conversation.ConversationType conversationType, String targetId, String poster) {
        final SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        PosterItemModel posterItemModel = JSON.parseObject(poster, PosterItemModel.class);
        String nickNameId = sp.getString("userid", "");
        if (!posterItemModel.getNodeOneId().equals(nickNameId)) {
            posterItemModel.setNodeTwoId(posterItemModel.getNodeOneId());
            posterItemModel.setNodeOneId(nickNameId);
        }

        if (!posterItemModel.getNodeOneId().equals(posterItemModel.getNodeTwoId())) {
            posterItemModel.setNum(posterItemModel.getNum() + 1);
        }
        Message message = Message.obtain(targetId, conversationType, new SharePosterMessage(JSON.toJSONString(posterItemModel)));
        // The push text puts the stored login nickname in front of a fixed phrase. The send
        // callbacks are empty, so the outcome is not reported to the caller.
        String pushContent = sp.getString("loginnickname", "") + "给您分享了一条广告链接";
        IRongCallback.ISendMessageCallback iSendMessageCallback = new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        };
        RongIM.getInstance().sendMessage(message, pushContent, "附加字段", iSendMessageCallback);

    }

    /**
     * Reports the click in the background and opens the poster page at once, without waiting for
     * the report. platformType 2 reports an ad click by ad id under request code 1, wait, under
     * request code 2. Every other type reports a user poster click under request code 1, passing
     * the node chain and count that sharePoster set up. The results of both reports are ignored.
     */
    public static void click(Context context, PosterItemModel posterItemModel) {
        if (posterItemModel.getPlatformType() == 2) {
            AsyncTaskManager.getInstance(context).request(2, new OnDataListener() {
                @Override
                public Object doInBackground(int requestCode, String parameter) throws HttpException {
                    return new SealAction(context).clickAd(String.valueOf(posterItemModel.getAdId()));
                }

                @Override
                public void onSuccess(int requestCode, Object result) {

                }

                @Override
                public void onFailure(int requestCode, int state, Object result) {

                }
            });
        } else {
            AsyncTaskManager.getInstance(context).request(1, new OnDataListener() {
                @Override
                public Object doInBackground(int requestCode, String parameter) throws HttpException {
                    return new SealAction(context).userPoserClick(posterItemModel.getAdId(), posterItemModel.getObtainId(), posterItemModel.getNodeOneId(), posterItemModel.getNodeTwoId(), posterItemModel.getNum());
                }

                @Override
                public void onSuccess(int requestCode, Object result) {

                }

                @Override
                public void onFailure(int requestCode, int state, Object result) {

                }
            });
        }
        Bundle bundle = PosterWebViewFragment.createBundle(posterItemModel);
        Intent intent;

        // URLs that start with the fixed shop prefix open in ContentActivity unless they contain
        // "shareRegister". Those that do, and every other URL, including an empty one, open in
        // ShareToolbarActivity. Every path opens the same fragment with the same bundle.
        if (!TextUtils.isEmpty(posterItemModel.getUrl()) && posterItemModel.getUrl().startsWith("http://shop.app.example/#")) {
            if (posterItemModel.getUrl().contains("shareRegister")) {
                intent = ShareToolbarActivity.getIntent(context, PosterWebViewFragment.class.getName(), bundle);
            } else {
                intent = ContentActivity.getIntent(context, PosterWebViewFragment.class.getName(), bundle);
            }
            context.startActivity(intent);

        } else {
            intent = ShareToolbarActivity.getIntent(context, PosterWebViewFragment.class.getName(), bundle);
            context.startActivity(intent);
        }

    }

    /**
     * Copies the file into the public DCIM folder under its own name, then asks the media scanner
     * to index the copy so the gallery lists it. Success or failure is shown as a toast, judged by
     * whether the copy exists.
     */
    public static void saveFile2SdCard(Context context, File file) {

        File toFile = FileUtils.copyFile(file, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/", file.getName());
        if (toFile.exists()) {
            MediaScannerConnection.scanFile(context, new String[]{toFile.getAbsolutePath()}, null, null);
            NToast.shortToast(context, context.getString(R.string.save_to_photo_success));
        } else {
            NToast.shortToast(context, context.getString(R.string.save_failure));
        }
    }

}
