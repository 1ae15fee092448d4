// Stand-in for Android-PickerView (com.bigkoo.pickerview): shows a picker as a dialog holding a
// row of NumberPicker columns, with confirm and cancel buttons; confirm hands the choice to the
// subclass.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected LinearLayout contentContainer;
    private AlertDialog mDialog;

    public BasePickerView(PickerOptions pickerOptions) {
        this.mPickerOptions = pickerOptions;
    }

    /**
     * Always shown here as an AlertDialog; the library attaches the picker to the activity's decor
     * view unless isDialog is set.
     */
    public void show() {
        Context context = mPickerOptions.context;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        createColumns(contentContainer);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(contentContainer)
                .setPositiveButton(mPickerOptions.textContentConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnData();
                    }
                })
                .setNegativeButton(mPickerOptions.textContentCancel, null);
        if (!TextUtils.isEmpty(mPickerOptions.textContentTitle)) {
            builder.setTitle(mPickerOptions.textContentTitle);
        }
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
        mDialog.show();
    }

    /** Adds the picker's columns to the row. */
    protected abstract void createColumns(LinearLayout container);

    /** Hands the current choice to the select listener. */
    protected abstract void returnData();

    protected NumberPicker addColumn(LinearLayout container) {
        NumberPicker picker = new NumberPicker(container.getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        container.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }
}
