/*
 * Shows a fixed-content dialog built entirely in the constructor. A white, rounded, vertical panel
 * holds the title, the two rule lines filled in from minMoney and pointScale, a thin divider and a
 * full-width close button. The window is made transparent and 80% of the screen wide so that only
 * the rounded panel shows. Nothing is stored after construction, so callers only create and show
 * it.
 */
package com.valvatro.dexin.secondui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Explains the points deduction rule: an order of at least minMoney yuan may use points for up
 * to pointScale percent of its amount. One button closes it.
 */
public class PointsRuleAlertView extends Dialog {

    public PointsRuleAlertView(Context context, float minMoney, int pointScale) {
        super(context);
        // Window features must be requested before setContentView, which runs at the end of the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 units scaled by density: at density 2, each text block gets 40 px of padding.
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText("积分使用规则");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, 0);
        root.addView(title);

        // minMoney is printed without trailing zeros: 100.0 shows as 100, 99.5 as 99.5.
        String money = new BigDecimal(String.valueOf(minMoney)).stripTrailingZeros().toPlainString();
        TextView rule = new TextView(context);
        // %s takes the trimmed amount, %d the percentage, and %% prints a literal percent sign;
        // minMoney 100.0 and pointScale 30 show as 100 and 30%.
        rule.setText(String.format("1. 订单金额满%s元可使用积分抵扣；\n2. 积分最多可抵扣订单金额的%d%%。", money, pointScale));
        rule.setTextSize(14);
        rule.setTextColor(Color.parseColor("#666666"));
        rule.setLineSpacing(4 * density, 1);
        rule.setPadding(padding, padding, padding, padding);
        root.addView(rule);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // A full-width View 1 px tall serves as the divider between the text and the button.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView ok = new TextView(context);
        ok.setText("我知道了");
        ok.setTextSize(16);
        ok.setTextColor(Color.parseColor("#00A6FF"));
        ok.setGravity(Gravity.CENTER);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The button fills the width and is 48 density units tall.
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the panel's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 80% of the screen width in pixels: 1080 px gives 864 px, and the height
            // wraps the panel.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
