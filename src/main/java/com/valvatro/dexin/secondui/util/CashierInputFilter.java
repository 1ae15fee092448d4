package com.valvatro.dexin.secondui.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for money: digits and one point, at most two decimals, no leading point and no
 * leading zeros ("0" may only be followed by the point).
 */
public class CashierInputFilter implements InputFilter {

    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // Judges the whole text as it would be after the edit, so paste and mid-text insertion are
        // checked like typing.
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            // null accepts the edit and "" rejects it. Deleting everything is therefore allowed.
            return null;
        }
        if (!result.matches("[0-9.]*")) {
            return "";
        }
        if (result.startsWith(POINTER)) {
            return "";
        }
        int point = result.indexOf(POINTER);
        if (point >= 0) {
            if (result.indexOf(POINTER, point + 1) >= 0) {
                return "";
            }
            if (result.length() - point - 1 > POINTER_LENGTH) {
                return "";
            }
        }
        // This rejects "05" and "00" but allows "0" and "0.5".
        if (result.length() > 1 && result.startsWith("0") && !result.startsWith("0" + POINTER)) {
            return "";
        }
        return null;
    }
}
