/*
 * Builds its bottom sheet in code: a hint line, a green bind button and a cancel button stacked in
 * a white vertical layout. The bind button asks WeChat for user-info authorisation with state
 * "bind_wx" and closes the sheet at once. The resulting code reaches the app elsewhere. The window
 * is then widened to the full screen and pinned to the bottom.
 */
package com.valvatro.dexin.anxinui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvatro.dexin.wxapi.Constant1;

/**
 * Bottom sheet asking the user to bind WeChat before a WeChat withdrawal. "绑定微信" sends the
 * same WeChat authorisation request as TiXianActivity (state "bind_wx"); the code comes back as
 * a BindWXEvent. "取消" closes the sheet.
 */
public class BindWXBottomDialog extends Dialog {

    public BindWXBottomDialog(final Context context) {
        super(context);
        // Must run before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 16 dp to pixels; on a density of 2.0 this is 32 px, used on all four sides of
        // the root and below the hint.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView tips = new TextView(context);
        tips.setText("使用微信提现功能需先绑定微信");
        tips.setTextSize(15);
        tips.setTextColor(Color.parseColor("#333333"));
        tips.setGravity(Gravity.CENTER);
        tips.setPadding(0, 0, 0, padding);
        root.addView(tips);

        TextView bind = new TextView(context);
        bind.setText("绑定微信");
        bind.setTextSize(16);
        bind.setTextColor(Color.WHITE);
        bind.setGravity(Gravity.CENTER);
        bind.setBackgroundColor(Color.parseColor("#1AAD19"));
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context, so the API object does not hold on to the dialog's
                // activity.
                IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks for profile access, not only a silent login.
                req.scope = "snsapi_userinfo";
                // The state "bind_wx" travels with the request and comes back with the reply, so
                // the answer can be told apart from other WeChat sign-ins.
                req.state = "bind_wx";
                api.sendReq(req);
                // The sheet closes as soon as the request is sent; it does not wait for WeChat's
                // answer.
                dismiss();
            }
        });
        // Each button is 46 dp high, e.g. 138 px at density 3.0, and as wide as the sheet.
        root.addView(bind, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density)));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setTextColor(Color.parseColor("#666666"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density)));

        setContentView(root);
        // getWindow can return null, so the window is only adjusted when one exists.
        Window window = getWindow();
        if (window != null) {
            // A transparent window background removes the dialog's default frame, leaving only the
            // white root.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Without this the dialog keeps its default narrower width instead of spanning the
            // screen.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
