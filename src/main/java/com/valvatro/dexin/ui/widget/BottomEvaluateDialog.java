/*
 * Builds the whole sheet in code, with no layout file. The constructor calls buildContent and then
 * pins the window to the bottom at full width. Star taps go to selectStar, which sets starLevel
 * and speciality from evaluateList and shows or hides the question row. The two status views go to
 * selectSolveStatus. The submit button reads those three fields plus the typed text, so the fields
 * are the only state shared between the taps and the callback.
 */
package com.valvatro.dexin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.model.SealCSEvaluateItem;

import java.util.List;

import io.rong.imlib.CustomServiceConfig;

/**
 * Customer service evaluation sheet at the bottom of the screen. The user picks one to five
 * stars; the label of the evaluation item with that score is shown, and when that item asks
 * the question, "问题是否解决" with 已解决 / 未解决. "提交" hands the stars, the label, the solve
 * status and the typed suggestion to the listener; "取消" tells the listener the user gave up.
 * Without a chosen star "提交" does nothing.
 */
public class BottomEvaluateDialog extends Dialog {
    /**
     * Sizes both the stars array and the loops in buildContent and selectStar, so the highest
     * level a tap can give equals this count.
     */
    private static final int STAR_COUNT = 5;
    private static final int STAR_ON = Color.parseColor("#FFB400");
    private static final int STAR_OFF = Color.parseColor("#DDDDDD");
    private static final int CHOSEN = Color.parseColor("#00A6FF");
    private static final int NOT_CHOSEN = Color.parseColor("#999999");

    /**
     * May be null; selectStar then matches no item, so the label stays empty and the question row
     * stays hidden.
     */
    private final List<SealCSEvaluateItem> evaluateList;
    private final TextView[] stars = new TextView[STAR_COUNT];
    private TextView labelView;
    private LinearLayout questionRow;
    private TextView resolvedView;
    private TextView unresolvedView;
    private EditText suggestionView;
    /**
     * Stays 0 until a star is tapped, then holds 1 to STAR_COUNT; the submit button treats 0 as
     * "no rating yet".
     */
    private int starLevel;
    /**
     * Label of the item whose score equals starLevel, or "" when no item matches; passed to
     * onSubmit as it is.
     */
    private String speciality = "";
    /**
     * Starts as RESOLVED and is painted so by buildContent; it goes to onSubmit even when the
     * question row is hidden.
     */
    private CustomServiceConfig.CSEvaSolveStatus solveStatus = CustomServiceConfig.CSEvaSolveStatus.RESOLVED;
    private OnEvaluateDialogBehaviorListener listener;

    public BottomEvaluateDialog(Context context, List<SealCSEvaluateItem> evaluateList) {
        super(context);
        this.evaluateList = evaluateList;
        // Must run before setContentView, because Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(context));
        Window window = getWindow();
        if (window != null) {
            // The transparent background removes the default dialog frame; with bottom gravity and
            // MATCH_PARENT width, the white root sits flush against the bottom edge across the
            // screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * May be left null; both buttons check it, so the dialog then just closes.
     */
    public void setEvaluateDialogBehaviorListener(OnEvaluateDialogBehaviorListener listener) {
        this.listener = listener;
    }

    private View buildContent(Context context) {
        // Converts dp to pixels: at density 3 the 16dp padding becomes 48 px, and the 44dp buttons
        // become 132 px tall.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("请对本次服务进行评价");
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        LinearLayout starRow = new LinearLayout(context);
        starRow.setGravity(Gravity.CENTER);
        starRow.setPadding(0, padding, 0, padding / 2);
        for (int i = 0; i < STAR_COUNT; i++) {
            // A final copy of the level is needed for the listener, so the star at index i selects
            // i + 1; the third star (i = 2) selects 3.
            final int level = i + 1;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(30);
            star.setTextColor(STAR_OFF);
            star.setPadding(padding / 2, 0, padding / 2, 0);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectStar(level);
                }
            });
            starRow.addView(star);
            stars[i] = star;
        }
        root.addView(starRow);

        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(Color.parseColor("#666666"));
        root.addView(labelView);

        questionRow = new LinearLayout(context);
        questionRow.setGravity(Gravity.CENTER);
        questionRow.setPadding(0, padding / 2, 0, 0);
        // Hidden until selectStar finds an item whose question flag is set.
        questionRow.setVisibility(View.GONE);
        TextView question = new TextView(context);
        question.setText("问题是否解决：");
        questionRow.addView(question);
        resolvedView = new TextView(context);
        resolvedView.setText("已解决");
        resolvedView.setPadding(padding, 0, padding, 0);
        resolvedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSolveStatus(CustomServiceConfig.CSEvaSolveStatus.RESOLVED);
            }
        });
        questionRow.addView(resolvedView);
        unresolvedView = new TextView(context);
        unresolvedView.setText("未解决");
        unresolvedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSolveStatus(CustomServiceConfig.CSEvaSolveStatus.UNRESOLVED);
            }
        });
        questionRow.addView(unresolvedView);
        root.addView(questionRow);
        // Must come after resolvedView and unresolvedView exist, since selectSolveStatus colours
        // both; this paints the initial RESOLVED choice.
        selectSolveStatus(solveStatus);

        suggestionView = new EditText(context);
        suggestionView.setHint("请输入您的建议");
        suggestionView.setMinLines(2);
        suggestionView.setGravity(Gravity.TOP);
        LinearLayout.LayoutParams suggestionParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        suggestionParams.topMargin = padding;
        root.addView(suggestionView, suggestionParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, padding, 0, 0);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(NOT_CHOSEN);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet before notifying, so onCancel runs with the dialog already
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
        TextView submit = new TextView(context);
        submit.setText("提交");
        submit.setGravity(Gravity.CENTER);
        submit.setTextColor(CHOSEN);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen star the sheet stays open and the listener hears nothing.
                if (starLevel == 0) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    // The suggestion is passed untrimmed and may be empty.
                    listener.onSubmit(starLevel, speciality, solveStatus, suggestionView.getText().toString());
                }
            }
        });
        buttons.addView(submit, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
        root.addView(buttons);
        return root;
    }

    private void selectStar(int level) {
        // Colours the first level stars on and the rest off: level 3 lights indexes 0 to 2 and
        // greys 3 and 4.
        starLevel = level;
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i].setTextColor(i < level ? STAR_ON : STAR_OFF);
        }
        SealCSEvaluateItem item = null;
        if (evaluateList != null) {
            // The first item whose score equals the level wins, so later items with the same score
            // are never shown.
            for (SealCSEvaluateItem candidate : evaluateList) {
                if (candidate.getScore() == level) {
                    item = candidate;
                    break;
                }
            }
        }
        speciality = item == null ? "" : item.getLabelName();
        labelView.setText(speciality);
        // The row shows only when a matching item exists and asks the question; picking another
        // star can hide it again.
        questionRow.setVisibility(item != null && item.isQuestionFlag() ? View.VISIBLE : View.GONE);
    }

    private void selectSolveStatus(CustomServiceConfig.CSEvaSolveStatus status) {
        // Exactly one of the two views is painted CHOSEN, matching the stored status.
        solveStatus = status;
        resolvedView.setTextColor(status == CustomServiceConfig.CSEvaSolveStatus.RESOLVED ? CHOSEN : NOT_CHOSEN);
        unresolvedView.setTextColor(status == CustomServiceConfig.CSEvaSolveStatus.UNRESOLVED ? CHOSEN : NOT_CHOSEN);
    }

    public interface OnEvaluateDialogBehaviorListener {
        void onSubmit(int starLevel, String speciality, CustomServiceConfig.CSEvaSolveStatus problemSolve, String suggestion);

        void onCancel();
    }
}
