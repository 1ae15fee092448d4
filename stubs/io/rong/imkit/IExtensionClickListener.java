// Stand-in for the IM SDK (io.rong.*): what the input bar (RongExtension) tells the conversation
// screen that hosts it.
package io.rong.imkit;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

public interface IExtensionClickListener {

    /** The plugin toggle was clicked; called before the board opens or closes. */
    void onPluginToggleClick(View v, ViewGroup extensionBoard);

    /** The emoticon toggle was clicked. */
    void onEmoticonToggleClick(View v, ViewGroup extensionBoard);

    /** Pictures (type 1) and videos (type 3) picked to send, by path. */
    void onImageResult(LinkedHashMap<String, Integer> selectedMedias, boolean origin);
}
