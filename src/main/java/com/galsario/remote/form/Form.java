/*
 * Tracks whether every entry of a form is valid and tells one listener when that overall result
 * flips. Each added entry gets a slot number, and its current validity is stored as a bit in that
 * slot. Entries report later changes through setEntryValid. The form counts as valid when the
 * number of set bits equals the number of entries.
 */
package com.galsario.remote.form;

import java.util.ArrayList;
import java.util.BitSet;

public class Form {
    private final BitSet entryStates = new BitSet();
    private final ArrayList<Entry<?>> entries = new ArrayList<Entry<?>>();

    private OnValidationListener<?> validationListener;

    public void addEntry(Entry<?> entry) {
        entries.add(entry);

        // Slots are 1-based because the size is read after the add: the first entry gets 1 and the
        // second gets 2. Bit 0 is never set, so the cardinality test in isValid still holds. An
        // entry added twice occupies two slots, and only the later slot follows its changes.
        int entryIndex = entries.size();
        entry.attach(this, entryIndex);

        // Adding an entry sets its bit but never calls the listener, even when that changes the
        // overall result.
        entryStates.set(entryIndex, entry.isValid());
    }

    public void setEntryValid(Entry<?> entry, boolean isValid) {
        boolean wasValid = isValid();
        entryStates.set(entry.getIndex(), isValid);
        boolean isFormValid = isValid();
        // Example: two entries with bits {1} give an invalid form. When entry 2 turns valid the
        // bits become {1,2}, and 2 equals 2. The listener then gets true with a null entry.
        if (wasValid != isFormValid) {
            OnValidationListener o = validationListener;
            if (o != null) {
                o.onValidationChanged(this, null, isFormValid);
            }
        }
    }

    public boolean isValid() {
        return (entryStates.cardinality() == entries.size());
    }

    public void setValidationListener(OnValidationListener<?> validationListener) {
        this.validationListener = validationListener;
    }

    public interface Entry<V> {
        void setValidationListener(OnValidationListener<V> listener);

        boolean isValid();

        void attach(Form form, int index);

        int getIndex();

        V getValue();
    }

    public interface OnValidationListener<V> {
        /**
         * @param form  the form whose validation status changed.
         * @param field the form entry that caused the change. this is null when the
         *              form's overall validation status changed.
         */
        void onValidationChanged(Form form, Entry<V> field, boolean isValid);
    }
}
