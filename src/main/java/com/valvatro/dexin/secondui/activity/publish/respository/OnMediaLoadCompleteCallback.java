package com.valvatro.dexin.secondui.activity.publish.respository;

import com.valvatro.dexin.secondui.activity.publish.model.MediaFile;

import java.util.List;

/**
 * Receives the media a loader found. Called on the loader's worker thread.
 */
public interface OnMediaLoadCompleteCallback {

    /**
     * Views must not be touched here directly; post any UI work to the main thread.
     */
    void onComplete(List<MediaFile> data);
}
