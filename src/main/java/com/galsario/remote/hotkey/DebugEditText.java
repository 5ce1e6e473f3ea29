package com.galsario.remote.hotkey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * EditText which logs all InputConnection related calls it forwards to the parent InputConnection.
 */
public class DebugEditText extends EditText {

    public DebugEditText(Context context) {
        super(context);
    }

    public DebugEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the default connection so every IME call is logged. LoggingInputConnection casts
        // its target to BaseInputConnection, so the connection returned by super must be one, or
        // construction throws ClassCastException.
        return new LoggingInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    // A convenient set of LayoutParams (full width and anchored to the top)
    public static RelativeLayout.LayoutParams getDefaultLayoutParams() {
        final RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Raw pixels, not dp, so the visual offset varies with screen density.
        relativeLayout.topMargin = 60;
        return relativeLayout;
    }
}
