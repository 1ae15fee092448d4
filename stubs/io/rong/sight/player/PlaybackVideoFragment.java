// Stand-in for the IM SDK (io.rong.*): a (framework) fragment playing one video file in an
// EasyVideoPlayer; closing the player finishes the activity.
package io.rong.sight.player;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

public class PlaybackVideoFragment extends Fragment implements EasyVideoCallback {

    private static final String ARG_VIDEO = "video";
    private static final String ARG_SIGHT_LIST = "sightList";

    private EasyVideoPlayer player;

    /**
     * videoPath: the file (or uri) played. originPath and tag are accepted for the callers and not
     * used; showSightList shows the sight-list button; the last flag is unused.
     */
    public static PlaybackVideoFragment newInstance(String videoPath, String originPath, String tag,
                                                    boolean showSightList, boolean destruct) {
        PlaybackVideoFragment fragment = new PlaybackVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO, videoPath);
        args.putBoolean(ARG_SIGHT_LIST, showSightList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        player = new EasyVideoPlayer(getActivity());
        player.setCallback(this);
        player.getImageViewSightList().setVisibility(getArguments().getBoolean(ARG_SIGHT_LIST) ? View.VISIBLE : View.GONE);
        String video = getArguments().getString(ARG_VIDEO);
        if (video != null) {
            player.setSource(video.contains("://") ? Uri.parse(video) : Uri.fromFile(new File(video)));
        }
        return player;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {
    }

    @Override
    public void onClose() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onSightListRequest() {
    }
}
