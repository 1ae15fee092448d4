// Stand-in for the IM SDK (io.rong.*): one entry of the input bar's plugin board.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {

    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /** currentFragment is the conversation fragment the input bar belongs to. */
    void onClick(Fragment currentFragment, RongExtension extension);

    /** The result of an activity started through RongExtension.startActivityForPluginResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
