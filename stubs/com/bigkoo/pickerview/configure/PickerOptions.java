// Stand-in for Android-PickerView (com.bigkoo.pickerview): the settings a builder collects and
// hands to the picker it builds. Colours and text size are kept but not drawn.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;

    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public int option1;

    public OnTimeSelectListener timeSelectListener;
    /** Which of year, month, day, hours, minutes, seconds get a column. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String[] labels = new String[]{"", "", "", "", "", ""};
    public boolean cyclic = false;
    public boolean isCenterLabel = true;

    public String textContentTitle = "";
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public int textColorTitle;
    public int textColorConfirm;
    public int textColorCancel;
    public int textColorCenter;
    public int textSizeContent = 18;
    public boolean cancelable = true;
    public boolean isDialog = false;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
