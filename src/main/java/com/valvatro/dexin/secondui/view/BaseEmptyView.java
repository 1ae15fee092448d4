package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The view a list shows when it has no rows. setType picks what it shows:
 * TYPE_ERROR (1) a failed load, TYPE_EMPTY (3) the empty picture and text given to the
 * constructor, TYPE_LOADING (4) a spinner while the first page loads. It starts as TYPE_EMPTY.
 */
public class BaseEmptyView extends LinearLayout {
    private static final int TYPE_ERROR = 1;
    private static final int TYPE_EMPTY = 3;
    private static final int TYPE_LOADING = 4;

    private static final String DEFAULT_EMPTY_TEXT = "暂无数据";
    private static final String ERROR_TEXT = "加载失败，请检查网络后重试";

    private ImageView imageView;
    private TextView textView;
    private ProgressBar progressBar;
    private int emptyImageRes;
    private String emptyText = DEFAULT_EMPTY_TEXT;
    private int type;

    public BaseEmptyView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BaseEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseEmptyView(Context context, int emptyImageRes) {
        this(context, emptyImageRes, DEFAULT_EMPTY_TEXT);
    }

    public BaseEmptyView(Context context, int emptyImageRes, String emptyText) {
        super(context);
        this.emptyImageRes = emptyImageRes;
        this.emptyText = emptyText;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = (int) (40 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);

        imageView = new ImageView(getContext());
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(getContext());
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = padding / 4;
        addView(textView, textParams);

        setType(TYPE_EMPTY);
    }

    /** The type last set; Kotlin callers write it as the property "type". */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        switch (type) {
            case TYPE_LOADING:
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case TYPE_ERROR:
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(ERROR_TEXT);
                break;
            case TYPE_EMPTY:
            default:
                progressBar.setVisibility(View.GONE);
                if (emptyImageRes != 0) {
                    imageView.setImageResource(emptyImageRes);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText(emptyText);
                break;
        }
    }
}
