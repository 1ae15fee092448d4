// Stand-in for Android-PickerView (com.bigkoo.pickerview): a date/time picker with one column per
// field chosen by setType (year, month, day, hours, minutes, seconds), kept within the range set
// on the builder; confirm reports the chosen date.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] FIELD_MIN = {1900, 0, 1, 0, 0, 0};
    private static final int[] FIELD_MAX = {2100, 11, 31, 23, 59, 59};

    private final int[] mValues = new int[6];
    private final int[] mStart = new int[6];
    private final int[] mEnd = new int[6];
    private final NumberPicker[] mWheels = new NumberPicker[6];

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    @Override
    protected void createColumns(LinearLayout container) {
        Calendar date = mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance();
        for (int k = 0; k < 6; k++) {
            mValues[k] = date.get(FIELDS[k]);
            mStart[k] = mPickerOptions.startDate != null ? mPickerOptions.startDate.get(FIELDS[k]) : FIELD_MIN[k];
            mEnd[k] = mPickerOptions.endDate != null ? mPickerOptions.endDate.get(FIELDS[k]) : FIELD_MAX[k];
            mWheels[k] = null;
        }
        clampFrom(0);
        boolean[] type = mPickerOptions.type;
        for (int k = 0; k < 6; k++) {
            if (type == null || k >= type.length || !type[k]) {
                continue;
            }
            final int field = k;
            // A null label shows nothing here, and the stub's default labels are empty; the
            // library's time picker shows its own unit word for each label left unset or null.
            final String label = mPickerOptions.labels[k] == null ? "" : mPickerOptions.labels[k];
            NumberPicker wheel = addColumn(container);
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // Calendar months count from 0
                    return (field == 1 ? value + 1 : value) + label;
                }
            });
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    mValues[field] = newVal;
                    clampFrom(field + 1);
                }
            });
            mWheels[k] = wheel;
        }
        clampFrom(0);
    }

    /** Keeps the fields from k on within the range that the fields before them allow. */
    private void clampFrom(int k) {
        for (int i = k; i < 6; i++) {
            int min = atBound(i, mStart) ? mStart[i] : FIELD_MIN[i];
            int max = atBound(i, mEnd) ? mEnd[i] : FIELD_MAX[i];
            if (i == 2) {
                max = Math.min(max, daysInMonth());
            }
            if (max < min) {
                max = min;
            }
            mValues[i] = Math.max(min, Math.min(mValues[i], max));
            NumberPicker wheel = mWheels[i];
            if (wheel != null) {
                wheel.setMinValue(min);
                wheel.setMaxValue(max);
                wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
                wheel.setValue(mValues[i]);
            }
        }
    }

    /** True when every field before i stands at the bound (always for the year). */
    private boolean atBound(int i, int[] bound) {
        for (int j = 0; j < i; j++) {
            if (mValues[j] != bound[j]) {
                return false;
            }
        }
        return true;
    }

    private int daysInMonth() {
        return new GregorianCalendar(mValues[0], mValues[1], 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mValues[0], mValues[1], mValues[2], mValues[3], mValues[4], mValues[5]);
        mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), contentContainer);
    }
}
