package com.valvatro.dexin.secondui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Caps an EditText at maxLen characters: longer text is cut back to maxLen with the cursor at its
 * end. After each change the listener hears whether the trimmed text is non-empty.
 */
public class SetMaxLengthWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxLen;
    private onListener listener;

    /**
     * maxLen must be at least 0, or subSequence throws on the first change.
     */
    public SetMaxLengthWatcher(EditText editText, int maxLen) {
        this.editText = editText;
        this.maxLen = maxLen;
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            // setText re-enters this watcher once with the shortened text.
            editText.setText(s.subSequence(0, maxLen));
            // This moves the cursor to the end of the shortened text, so typing continues there.
            editText.setSelection(maxLen);
            // The listener is skipped here; the re-entered call with the shortened text reports to
            // it instead.
            return;
        }
        if (listener != null) {
            // Text of only whitespace counts as empty.
            listener.listener(s.toString().trim().length() > 0);
        }
    }

    public interface onListener {
        void listener(boolean enableToast);
    }
}
