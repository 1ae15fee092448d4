/*
 * Shows a VideoView that plays a local file path or an http(s) URL taken from the arguments set by
 * newInstance, optionally starting as soon as the player is prepared. Playback pauses when the
 * fragment pauses and is released when it stops.
 */
package com.valvatro.dexin.secondui.activity.publish.view;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvatro.dexin.R;

import java.io.File;

/**
 * 播放视频
 */
public class VideoPlayFragment extends Fragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private VideoView videoView;
    private boolean mAutoPlay;

    /**
     * Starts playback automatically once the player is prepared.
     */
    public static VideoPlayFragment newInstance(String path) {
        return newInstance(path, true);
    }

    public static VideoPlayFragment newInstance(String path, boolean auto) {
        Bundle arguments = new Bundle();
        arguments.putString("video_path", path);
        arguments.putBoolean("auto_play", auto);
        VideoPlayFragment fragment = new VideoPlayFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_play, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = view.findViewById(R.id.video_view);
        Bundle arguments = getArguments();
        // The fragment cannot run without arguments, so creating it with the constructor instead
        // of newInstance fails here.
        if (arguments == null) {
            throw new RuntimeException("video path is not null");
        }

        String path = arguments.getString("video_path", "");
        mAutoPlay = arguments.getBoolean("auto_play", false);

        Uri uri;

        // Any path beginning with http, including https, is treated as a remote URI; everything
        // else is wrapped as a file URI.
        if (path.startsWith("http")) {
            uri = Uri.parse(path);
        } else {
            uri = Uri.fromFile(new File(path));
        }

        videoView.setVideoURI(uri);
        videoView.setMediaController(new MediaController(getContext()));
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // stopPlayback releases the underlying player when the fragment leaves the screen.
        videoView.stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Without auto play, the video waits for the user to start it from the MediaController.
        if (mAutoPlay) {
            videoView.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(getContext(), "视频播放出错", Toast.LENGTH_SHORT).show();
        // Returning false reports the error as unhandled, so VideoView's own error handling still
        // runs after the toast.
        return false;
    }
}
