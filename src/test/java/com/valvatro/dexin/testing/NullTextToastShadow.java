package com.valvatro.dexin.testing;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Test host only: Android's Toast.makeText takes null text (BaseActivity.showMsg builds its toast that
 * way and sets the text after), where Robolectric's ShadowToast calls text.toString(). This shadow
 * hands ShadowToast an empty text instead; setText then fills it as on a device.
 */
@Implements(Toast.class)
public class NullTextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Only a null text is replaced; any other text reaches ShadowToast unchanged.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
