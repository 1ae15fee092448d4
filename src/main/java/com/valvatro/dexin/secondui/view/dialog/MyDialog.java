/*
 * Shows a one-button message dialog whose body text comes from the two-argument constructor, and
 * forwards taps on the confirm view to a listener registered through setYesOnclickListener. The
 * click handler does not dismiss the dialog itself, so closing it is left to the listener.
 */
package com.valvatro.dexin.secondui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvatro.dexin.R;

public class MyDialog extends Dialog implements View.OnClickListener {
    private TextView diglog_content;
    private TextView tv_sure;
    private onYesOnclickListener yesOnclickListener;
    private String mcontent;

    public MyDialog(Context context) {
        super(context);
    }

    public MyDialog(Context context, String mcontent) {
        super(context);
        this.mcontent = mcontent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_my, null);
        Window window = getWindow();
        // An empty BitmapDrawable replaces the default window background, so only the inflated
        // layout's own background is drawn.
        window.setBackgroundDrawable(new BitmapDrawable());
        initView(view);
        setContentView(view);

    }

    private void initView(View view) {
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        diglog_content = view.findViewById(R.id.diglog_content);
        // With the one-argument constructor, or an empty string, the layout's default text is
        // kept.
        if (!TextUtils.isEmpty(mcontent)) {
            diglog_content.setText(mcontent);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, a tap on the confirm view does nothing.
        if (yesOnclickListener != null) {
            yesOnclickListener.onYesClick();
        }
    }

    public void setYesOnclickListener(MyDialog.onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
