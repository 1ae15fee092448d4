/*
 * Shows a centred two-step confirmation dialog before goods are picked up. The first tap on the
 * confirm button only swaps the warning text and the button's label. The second tap calls the
 * registered SurePickGoodListener, if one is set, and then dismisses. Cancel dismisses at either
 * step without calling the listener.
 */
package com.valvatro.dexin.anxinui.qianggou;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valvatro.dexin.R;

public class PickDialog extends DialogFragment {

    private TextView title;
    private TextView content;
    private TextView sure;
    private TextView cancel;
    /**
     * True until the first confirm tap. It decides whether a tap only advances the text or
     * completes the pick.
     */
    private boolean falg = true;
    /**
     * Set by the host before showing. If it stays null, confirming only dismisses the dialog.
     */
    private SurePickGoodListener surePickGoodListener;

    public void setSurePickGoodListener(SurePickGoodListener surePickGoodListener) {
        this.surePickGoodListener = surePickGoodListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_dialog_view));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 77% of the screen width and height is 66% of that width, so a 1080 px screen
        // gives 831 by 548. The size is reapplied on every onStart.
        lp.width = (int) (dm.widthPixels * 0.77);
        lp.height = (int) (lp.width * 0.66);
        window.setAttributes(lp);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pick_warring, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        cancel = (TextView) getView().findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        content = (TextView) getView().findViewById(R.id.content);

        SpannableString spannableString = new SpannableString("确定提货即获得商品，但是无法获得寄售收益");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff4e80"));
        // Indices 16 to 20 cover the last four characters of the 20-character message, the part
        // about consignment earnings, and colour them pink.
        spannableString.setSpan(foregroundColorSpan, 16, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        content.setText(spannableString);


        sure = (TextView) getView().findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (falg) {
                    falg = false;
                    sure.setText("确定");
                    content.setText("确认提货后，商品将寄到您的收货地址");
                } else {
                    if (null != surePickGoodListener) {
                        surePickGoodListener.surePick();
                    }
                    dismiss();
                }
            }
        });
    }

    public interface SurePickGoodListener {
        void surePick();
    }
}
