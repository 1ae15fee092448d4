/*
 * Plays the video of a single chat message. newInstance stores the Message in the arguments, and
 * onViewCreated reads it. initData then picks a play URI: the local file when it exists, otherwise
 * the remote media URL. onLazyLoad sets that source only when the fragment is both visible to the
 * user and has a view, and pauses otherwise. setUserVisibleHint repeats that check as the page is
 * shown or hidden, and onDestroyView releases the player. Long presses on the player area go to a
 * listener set by the host, and closing the player finishes the activity.
 */
package com.valvatro.dexin.secondui.util.preview;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.SecondSightMessage;

import io.rong.imlib.model.Message;
import io.rong.sight.player.EasyVideoCallback;
import io.rong.sight.player.EasyVideoPlayer;

import java.io.File;

public class PlaySightFragment extends Fragment implements EasyVideoCallback, View.OnLongClickListener {
    private EasyVideoPlayer mPlayer;
    /**
     * True from onViewCreated until onDestroyView; onLazyLoad checks it because setUserVisibleHint
     * can arrive before any view exists.
     */
    private boolean isViewCreated;
    private Uri playUri;
    private Message message;
    /**
     * Handler supplied by the host for long presses; when none is set, onLongClick returns false.
     */
    private View.OnLongClickListener mListener;

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mListener = listener;
    }

    public static PlaySightFragment newInstance(Message message) {
        Bundle args = new Bundle();
        args.putParcelable("message", message);
        PlaySightFragment fragment = new PlaySightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Lets the device rotate freely while this page is resumed.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fragment_sight_palyer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        mPlayer = view.findViewById(R.id.playbackView);
        mPlayer.setCallback(this);
        // Hides the player's sight-list image view for this single-video screen.
        mPlayer.getImageViewSightList().setVisibility(View.GONE);
        view.findViewById(R.id.sight_player).setOnLongClickListener(this);
        message = getArguments().getParcelable("message");
        // Without a message, playUri is never set, so the player gets no source.
        if (message == null) {
            return;
        }
        initData();
        onLazyLoad();
    }

    private void onLazyLoad() {
        Log.d("sns", "play:" + playUri);
        // For example, on a pager page not yet shown getUserVisibleHint is false and the player is
        // paused; when setUserVisibleHint(true) arrives later, this branch sets the source.
        if (getUserVisibleHint() && isViewCreated) {
            if (playUri != null && mPlayer != null) {
                mPlayer.setSource(playUri);
                return;
            }
        }
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    private void initData() {
        // The content is cast to SecondSightMessage, so a message holding any other content type
        // throws ClassCastException here.
        SecondSightMessage content = (SecondSightMessage) message.getContent();
        Uri localPath = content.getLocalPath();
        Uri mediaUrl = content.getMediaUrl();
        if (localPath != null) {
            File sightfile = new File(localPath.getPath());
            // Falls back to the remote URL when the local file is gone. mPlayer is normally set by
            // this point, because onViewCreated assigns it before calling initData.
            if (!sightfile.exists() || mPlayer == null) {
                playUri = mediaUrl;
            } else {
                playUri = content.getLocalPath();
            }
        } else {
            playUri = mediaUrl;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        if (mPlayer != null) {
            // The player is released and nulled so that later onPause or setUserVisibleHint calls
            // skip it.
            mPlayer.release();
            mPlayer = null;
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
        // Closing the player ends the whole hosting activity, not only this fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onSightListRequest() {

    }

    @Override
    public boolean onLongClick(View v) {
        if (mListener != null) {
            return mListener.onLongClick(v);
        }
        return false;
    }
}
