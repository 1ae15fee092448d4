/*
 * Trims the edited text back to maxLength after each change; the field whose cursor should follow
 * the cut is attached separately through setEditText.
 */
package com.valvatro.dexin.secondui.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field's text to a maximum length: what is typed past it is cut off.
 */
public class EditTextWatcher implements TextWatcher {

    private final int maxLength;
    private EditText editText;

    public EditTextWatcher(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs once the change is applied, so pasted text is cut as well; e.g. limit 5 and
        // "abcdefg" deletes "fg". The delete calls this watcher again, which then stops because
        // the length equals maxLength.
        if (editable.length() > maxLength) {
            editable.delete(maxLength, editable.length());
            if (editText != null) {
                // Moves the cursor to the end of the shortened text; this step is skipped when no
                // field was attached.
                editText.setSelection(editable.length());
            }
        }
    }
}
