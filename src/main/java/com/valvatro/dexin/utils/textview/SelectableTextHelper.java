package com.valvatro.dexin.utils.textview;

import android.widget.TextView;

/**
 * Lets the user select and copy a TextView's text (long press, system selection menu).
 */
public class SelectableTextHelper {

    public static void show(TextView textView) {
        // A null view is ignored.
        if (textView != null) {
            textView.setTextIsSelectable(true);
        }
    }
}
