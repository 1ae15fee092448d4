/*
 * Adds a "收藏" entry with a collection icon to the chat extension panel; tapping it opens
 * MyCollectionActivity from the current fragment.
 */
package com.valvatro.dexin.message.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.MyCollectionActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class SecondCollectionPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(
            Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_collection);
    }

    @Override
    public String obtainTitle(
            Context context) {
        return "收藏";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        currentFragment.startActivity(new Intent(currentFragment.getContext(), MyCollectionActivity.class));
    }

    /**
     * Nothing to handle here, since onClick starts the activity with plain startActivity and
     * requests no result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
