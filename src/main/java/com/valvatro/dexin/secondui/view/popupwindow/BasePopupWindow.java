package com.valvatro.dexin.secondui.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Base of the app's pop-up pickers. It shows the given content view at the given size, closes on
 * a touch outside, and calls initViews then initEvents from the constructor, so both run before
 * the subclass constructor body: they may only find views and attach listeners. The list and
 * extra arguments are for the subclass; this class does not read them.
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected View mContentView;
    protected Context mContext;

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List datas, Object... args) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        this.mContext = contentView.getContext();
        // A background is needed for outside touches to close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);
        // These run while the subclass's own fields are still unset, and subclass field
        // initialisers run afterwards, so a value initViews puts in an initialised field is
        // overwritten.
        initViews();
        initEvents();
    }

    public abstract void initViews();

    public abstract void initEvents();

    /**
     * Looks up views inside the content view, so subclasses can call it from initViews as an
     * Activity would.
     */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
