// Stand-in for the IM SDK (io.rong.*): the callbacks of sending and of the online-status query.
package io.rong.imlib;

import android.net.Uri;

import java.util.ArrayList;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserOnlineStatusInfo;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message is stored and has its id; sending goes on. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallbackWithUploader {
        /** The message is stored; the caller uploads the media and settles through the uploader. */
        void onAttached(Message message, MediaMessageUploader uploader);

        void onProgress(Message message, int progress);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onCanceled(Message message);
    }

    /** Settles a media message whose file the caller uploads itself. */
    interface MediaMessageUploader {
        void update(int progress);

        void success(Uri uri);

        void error();
    }

    interface IGetUserOnlineStatusCallback {
        void onSuccess(ArrayList<UserOnlineStatusInfo> userOnlineStatusInfoList);

        void onError(int errorCode);
    }
}
