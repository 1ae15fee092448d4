// Stand-in for Android-PickerView (com.bigkoo.pickerview): a picker of one to three independent
// columns of rows (each row shown by its toString); confirm reports the chosen row indices.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final List<List<T>> mColumns = new ArrayList<>();
    private final int[] mSelected = new int[3];
    private final NumberPicker[] mWheels = new NumberPicker[3];

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        mSelected[0] = pickerOptions.option1;
    }

    /** One column. */
    public void setPicker(List<T> optionsItems) {
        mColumns.clear();
        mColumns.add(optionsItems);
    }

    /** Three columns that do not depend on each other. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        mColumns.clear();
        mColumns.add(options1Items);
        mColumns.add(options2Items);
        mColumns.add(options3Items);
    }

    /** Turns the columns to these rows, also while the picker is shown. */
    public void setSelectOptions(int option1, int option2, int option3) {
        mSelected[0] = option1;
        mSelected[1] = option2;
        mSelected[2] = option3;
        for (int i = 0; i < mWheels.length; i++) {
            if (mWheels[i] != null) {
                mSelected[i] = clamp(mSelected[i], mWheels[i].getMaxValue());
                mWheels[i].setValue(mSelected[i]);
            }
        }
    }

    @Override
    protected void createColumns(LinearLayout container) {
        for (int i = 0; i < mWheels.length; i++) {
            mWheels[i] = null;
        }
        for (int i = 0; i < mColumns.size() && i < mWheels.length; i++) {
            List<T> items = mColumns.get(i);
            String[] labels;
            if (items == null || items.isEmpty()) {
                labels = new String[]{""};
            } else {
                labels = new String[items.size()];
                for (int j = 0; j < labels.length; j++) {
                    labels[j] = String.valueOf(items.get(j));
                }
            }
            NumberPicker wheel = addColumn(container);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            // Columns never wrap here, whatever PickerOptions.cyclic holds; the library's options
            // picker wraps the columns switched on through its builder's setCyclic.
            wheel.setWrapSelectorWheel(false);
            mSelected[i] = clamp(mSelected[i], labels.length - 1);
            wheel.setValue(mSelected[i]);
            final int column = i;
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    mSelected[column] = newVal;
                    if (mPickerOptions.optionsSelectChangeListener != null) {
                        mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(
                                mSelected[0], mSelected[1], mSelected[2]);
                    }
                }
            });
            mWheels[i] = wheel;
        }
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(
                    mSelected[0], mSelected[1], mSelected[2], contentContainer);
        }
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
