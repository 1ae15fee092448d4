package com.valvatro.dexin.anxinui.find;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.PopupWindow;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.DensityUtil;

/**
 * The praise / comment menu of a feed item. It is half the screen wide and measures its content
 * in the constructor, so callers can read the height before showing it. Either choice closes it.
 */
public class SquarePopuWindow extends PopupWindow {

    public interface SquareActionListener {
        void onPriase();

        void onComment();
    }

    public SquarePopuWindow(Context context, final SquareActionListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_square_action, null);
        setContentView(view);
        setWidth(DensityUtil.getScreenSize(context).x / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches and back close the window on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable(0));
        // Exact width and unspecified height give the content's real height, so
        // getContentView().getMeasuredHeight() is valid before showing.
        view.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.findViewById(R.id.tv_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the menu is gone before the listener opens anything else.
                dismiss();
                listener.onPriase();
            }
        });
        view.findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onComment();
            }
        });
    }
}
