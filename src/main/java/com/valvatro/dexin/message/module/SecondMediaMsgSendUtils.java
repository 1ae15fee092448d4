/*
 * Sends image and short-video chat messages. Each upload-based method wraps the content in a
 * Message for the target conversation and hands it to RongIM with an uploader callback. When the
 * SDK reaches onAttached, the local file is uploaded through QiuNiuManager. The first returned URL
 * is then reported back to the SDK as the remote address, or an error is reported if no URL came
 * back. A third method sends a sight message with no upload step at all.
 */
package com.valvatro.dexin.message.module;

import android.net.Uri;

import com.valvatro.dexin.message.SecondSightMessage;
import com.valvatro.dexin.secondui.util.preview.QiuNiuManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片和小视频消息的发送工具类，媒体文件上传到七牛
 */
public class SecondMediaMsgSendUtils {

    public static void sendImageMessage(final ImageMessage imageMessage, String targetId,
                                        Conversation.ConversationType conversationType) {
        Message message = Message.obtain(targetId, conversationType, imageMessage);
        // The two empty strings are the push content and the push data.
        RongIM.getInstance().sendImageMessage(message, "", "", new RongIMClient.SendImageMessageWithUploadListenerCallback() {
            @Override
            public void onAttached(Message attachedMessage, RongIMClient.UploadImageStatusListener uploadImageStatusListener) {
                List<String> paths = new ArrayList<>();
                // A one-element list, so the callback's urls holds at most this file's URL, and
                // urls.get(0) is the only entry read.
                paths.add(imageMessage.getLocalUri().toString());
                new QiuNiuManager("im_img", paths, new QiuNiuManager.QiuNiuUploadCallback() {
                    @Override
                    public void onSuccess(List<String> urls) {
                        // An empty URL list is treated like a failed upload and is reported
                        // through error().
                        if (!urls.isEmpty()) {
                            uploadImageStatusListener.success(Uri.parse(urls.get(0)));
                        } else {
                            uploadImageStatusListener.error();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadImageStatusListener.error();
                    }
                }).upload();
            }

            // Left empty, so the outcome of the send is not passed back to the caller.
            @Override
            public void onSuccess(Message sentMessage) {

            }

            @Override
            public void onProgress(Message sentMessage, int progress) {

            }

            @Override
            public void onError(Message sentMessage, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public static void sendSightMessage(final SecondSightMessage sightMessage, String targetId,
                                    Conversation.ConversationType conversationType) {
        Message message = Message.obtain(targetId, conversationType, sightMessage);
        RongIM.getInstance().sendMediaMessage(message, "", "", new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(Message message, IRongCallback.MediaMessageUploader uploader) {
                List<String> paths = new ArrayList<>();
                paths.add(sightMessage.getLocalPath().toString());
                new QiuNiuManager("im_video", paths, new QiuNiuManager.QiuNiuUploadCallback() {
                    @Override
                    public void onSuccess(List<String> urls) {
                        if (!urls.isEmpty()) {
                            // 七牛视频帧截图作为缩略图
                            sightMessage.setThumbnail(Uri.parse(urls.get(0)) + "?vframe/png/offset/1");
                            // The thumbnail is set before success() is called, so it is already on
                            // the content when the SDK is told the upload finished; for an
                            // uploaded URL U, the thumbnail becomes U?vframe/png/offset/1.
                            uploader.success(Uri.parse(urls.get(0)));
                        } else {
                            uploader.error();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploader.error();
                    }
                }).upload();
            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Builds the sight message from a local path and a duration and sends it with plain
     * sendMessage, with null push content and data; nothing is uploaded, and no remote URL or
     * thumbnail is set here.
     */
    public static void sendSightMessageNotUpload(String localPath, int duration, String targetId,
                                        Conversation.ConversationType conversationType) {
        SecondSightMessage sightMessage = new SecondSightMessage(localPath, duration);
        Message message = Message.obtain(targetId, conversationType, sightMessage);
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {


            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
