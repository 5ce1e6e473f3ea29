/*
 * Base for a form field that turns a raw input of type R into a validity flag, and keeps a
 * separate value of type V set by subclasses. Subclasses pass each raw input to updateValidity.
 * Only a change of validity is reported, first to the entry's own listener and then to the
 * attached form.
 */
package com.galsario.remote.form;

public abstract class FormEntry<V, R> implements Form.Entry<V> {

    private Form form;
    private boolean valid;
    private V value;
    private Form.OnValidationListener<V> listener;
    private int index;

    public FormEntry(boolean valid) {
        this.valid = valid;
    }

    @Override
    public void setValidationListener(Form.OnValidationListener<V> listener) {
        this.listener = listener;
        if (listener != null) {
            // Fires at once with the current state so the listener starts in sync. The form
            // argument is null while the entry is not attached.
            listener.onValidationChanged(form, this, isValid());
        }
    }

    @Override
    public void attach(Form form, int index) {
        this.form = form;
        this.index = index;
    }

    protected void notifyListener(boolean isValid) {
        Form.OnValidationListener<V> l = listener;
        if (l != null) {
            l.onValidationChanged(form, this, isValid);
        }
    }

    protected void updateValidity(R rawValue) {
        boolean wasValid = isValid();
        boolean isValid = validate(rawValue);
        valid = isValid;

        // An input that leaves validity unchanged triggers nothing, so the form's bit and all
        // listener calls happen only on real transitions.
        if (isValid != wasValid) {
            notifyListener(isValid);
            if (form != null) {
                form.setEntryValid(this, valid);
            }
        }
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public V getValue() {
        return value;
    }

    protected void setValue(V value) {
        this.value = value;
    }

    protected abstract boolean validate(R rawValue);

}
