// Stand-in for Android-PickerView (com.bigkoo.pickerview): told the current rows each time a
// column of an options picker is turned.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
