/*
 * A preference whose row carries a button labelled with the preference title. The click listener
 * and visibility can be set before or after the row view is bound. Each setter writes to the
 * currently bound button, if there is one, and also stores the value. onBindView then reapplies
 * the stored values to each newly bound button.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.galsario.remote.pad.business.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnhancedButtonPreference extends EnhancedPreference {
    @SuppressWarnings("unused")
    private static final Logger log = LoggerFactory.getLogger("ST-View");

    /**
     * Button from the most recently bound row view. It stays null until onBindView finds
     * R.id.pref_btn.
     */
    private Button button;

    private View.OnClickListener clickListener;
    private int visibility = View.VISIBLE;

    public EnhancedButtonPreference(Context context) {
        super(context);
    }

    public EnhancedButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedButtonPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        button = (Button) view.findViewById(R.id.pref_btn);
        if (button != null) {
            button.setText(getTitle());
            button.setVisibility(visibility);
            button.setOnClickListener(clickListener);
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(listener);
        }
        this.clickListener = listener;
    }

    public void setButtonVisibility(int visibility) {
        if (button != null) {
            button.setVisibility(visibility);
        }
        this.visibility = visibility;
    }
}
