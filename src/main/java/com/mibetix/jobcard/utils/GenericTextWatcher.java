package com.mibetix.jobcard.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * For one-digit code boxes: once the current box holds a character, focus moves to the next box.
 */
public class GenericTextWatcher implements TextWatcher {
    private final EditText current;
    private final EditText next;

    public GenericTextWatcher(EditText current, EditText next) {
        this.current = current;
        this.next = next;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (current.getText().length() == 1) {
            next.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
