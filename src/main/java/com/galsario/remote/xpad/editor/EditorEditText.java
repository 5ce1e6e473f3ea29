/*
 * Name field for the editor that limits input with GamepadUtil name filters, stays out of drags
 * and gives up focus on the back key.
 */
package com.galsario.remote.xpad.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galsario.remote.xpad.GamepadUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditorEditText extends EditText implements View.OnKeyListener {

    private static final Logger LOG = LoggerFactory.getLogger("ST-XPad");

    public EditorEditText(Context context) {
        this(context, null);
    }


    /**
     * Returning false on drag start declines the drag, so widgets dragged over the field never
     * reach it.
     */
    @Override
    public boolean dispatchDragEvent(DragEvent event) {
        if( event.getAction( ) == DragEvent.ACTION_DRAG_STARTED ) {
            return false;
        }
        return super.dispatchDragEvent(event);
    }



    /**
     * Back clears focus but returns false, so the key still goes on to normal handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && v.hasFocus()) {
            v.clearFocus();
        }
        return false;
    }

    public EditorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * The filters are set after super, so they replace any filters set from XML attributes.
     */
    public EditorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFilters(GamepadUtil.createNameFilters());
        setOnKeyListener(this);
    }

}
