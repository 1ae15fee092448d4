// Stand-in for the IM SDK (io.rong.*): what the sight video player tells its host.
package io.rong.sight.player;

public interface EasyVideoCallback {

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onCompletion(EasyVideoPlayer player);

    /** The close button was clicked. */
    void onClose();

    /** The sight-list button was clicked. */
    void onSightListRequest();
}
