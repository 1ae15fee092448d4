/*
 * Adds a chat extension panel entry with the "广场红包" title and a red-packet icon; tapping it opens
 * RedPacketMarketActivity from the current fragment.
 */
package com.valvatro.dexin.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.redpck.RedPacketMarketActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class SquareRedPacketPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_square_red_packet);
    }

    @Override
    public String obtainTitle(Context context) {
        return "广场红包";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Intent intent = new Intent(currentFragment.getContext(), RedPacketMarketActivity.class);
        currentFragment.startActivity(intent);
    }

    /**
     * Empty, because onClick starts the activity with plain startActivity and asks for no result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
