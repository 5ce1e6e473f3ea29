package com.galsario.remote.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Form entry bound to a text field: the field's text is checked on every change, and
 * onValidityChanged is called when the result flips. The entry starts out invalid.
 */
public abstract class FormFieldValidator<T> extends FormEntry<T, String> implements TextWatcher {

    public FormFieldValidator(EditText field) {
        // Only afterTextChanged validates, so a field that already holds text stays invalid until
        // that text changes.
        super(false);
        field.addTextChangedListener(this);
    }

    protected abstract void onValidityChanged(boolean valid);

    protected abstract boolean isValueValid(String value);

    @Override
    protected boolean validate(String rawValue) {
        return isValueValid(rawValue);
    }

    @Override
    protected void notifyListener(boolean isValid) {
        // The base class is told first, then the subclass.
        super.notifyListener(isValid);
        onValidityChanged(isValid);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks the whole text after each edit, not just the changed range.
        updateValidity(s.toString());
    }
}
