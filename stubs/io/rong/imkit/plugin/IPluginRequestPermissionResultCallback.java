// Stand-in for the IM SDK (io.rong.*): a plugin that asked RongExtension for permissions gets the
// answer here.
package io.rong.imkit.plugin;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginRequestPermissionResultCallback {

    /** Returns true when the plugin handled the result. */
    boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode,
                                      String[] permissions, int[] grantResults);
}
