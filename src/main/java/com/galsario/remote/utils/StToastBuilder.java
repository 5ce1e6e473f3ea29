/*
 * Shows at most one short toast at a time: each call cancels the toast kept from the previous
 * call, then builds a new centred toast whose view is a padded TextView.
 */
package com.galsario.remote.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts of the session screen: white text on the given background drawable.
 */
public class StToastBuilder {

    private final Context context;
    /**
     * The toast from the last showToast call, kept so the next call can cancel it; null until the
     * first call.
     */
    private Toast toast;

    public StToastBuilder(Context context) {
        this.context = context;
    }

    /** Replaces a toast that is still showing. */
    public void showToast(String text, int bgDrawableRes) {
        if (toast != null) {
            toast.cancel();
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        // 12 dp on every side, converted to pixels for this screen's density.
        int padding = ViewUtil.dpToPx(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundResource(bgDrawableRes);

        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
