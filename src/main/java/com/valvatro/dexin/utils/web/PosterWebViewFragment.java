package com.valvatro.dexin.utils.web;

import android.os.Bundle;

import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;

/**
 * Shows a poster's link page. The arguments carry the poster itself as well as its url and title,
 * so the hosting screen can share them.
 */
public class PosterWebViewFragment extends NormalWebViewFragment {

    public static final String KEY_POSTER = "poster";

    /**
     * Starts from NormalWebViewFragment's url and title bundle and adds the poster itself under
     * KEY_POSTER, so posterItemModel must not be null.
     */
    public static Bundle createBundle(PosterItemModel posterItemModel) {
        Bundle bundle = createBundle(posterItemModel.getUrl(), posterItemModel.getThemeTitle());
        bundle.putSerializable(KEY_POSTER, posterItemModel);
        return bundle;
    }
}
