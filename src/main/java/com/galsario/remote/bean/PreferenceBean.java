package com.galsario.remote.bean;

/**
 * One check-box row of a preference list: the preference key, the title and summary string ids
 * (0 = no summary) and the current value, which starts as the default and is flipped by
 * toggleChecked.
 */
public class PreferenceBean {
    public String mPrefKey;
    public int mTitle;
    public int mSummary;
    public Object mDefValue;

    public PreferenceBean(String prefKey, int titleRes, int summaryRes, boolean defValue) {
        mPrefKey = prefKey;
        mTitle = titleRes;
        mSummary = summaryRes;
        mDefValue = Boolean.valueOf(defValue);
    }

    public void toggleChecked() {
        // The value must be a Boolean; any other object stored in mDefValue makes this throw
        // ClassCastException.
        mDefValue = Boolean.valueOf(!((Boolean) mDefValue).booleanValue());
    }
}
