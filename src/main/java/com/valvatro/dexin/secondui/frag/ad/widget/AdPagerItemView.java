/*
 * Renders one pager card from an AdHelpModel. updateUI copies the image, title, description,
 * button text and button colours into the inflated view_ad_pager layout. The button forwards
 * clicks, with the model's type, to a listener that the owner sets separately.
 */
package com.valvatro.dexin.secondui.frag.ad.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.poster.AdHelpModel;

public class AdPagerItemView extends FrameLayout {

    private OnPagerButtonClickListener listener;

    public AdPagerItemView(Context context) {
        super(context);
        inflate(context, R.layout.view_ad_pager, this);
    }

    public void setOnPagerButtonClickListener(OnPagerButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called again to rebind the card. Each call looks the child views up afresh and
     * replaces the button's click handler.
     */
    public void updateUI(AdHelpModel data) {
        AppCompatImageView image1 = findViewById(R.id.image1);
        image1.setImageResource(data.getImage());

        AppCompatTextView text1 = findViewById(R.id.text1);
        text1.setText(data.getTitle());

        AppCompatTextView button1 = findViewById(R.id.button1);
        button1.setBackgroundColor(Color.parseColor(data.getButtonColor()));
        button1.setTextColor(Color.parseColor(data.getButtonTextColor()));
        button1.setText(data.getButton());
        button1.setOnClickListener(v -> {
            // The listener is read at click time, so it may be set after updateUI. A model that is
            // not enabled swallows the click.
            if (listener != null && data.isEnable()) {
                listener.onButtonClick(v, data.getType());
            }
        });

        AppCompatTextView text2 = findViewById(R.id.text2);
        text2.setText(data.getDesc());
    }

    public interface OnPagerButtonClickListener {
        void onButtonClick(View view, int type);
    }

}
