package com.galsario.remote.xpad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;
import com.galsario.remote.xpad.view.RotationView;

/**
 * Creating a Vertical Scrollbar
 */
public class ScrollbarView extends WidgetControl<RotationView, ScrollbarInfo> {
    private static final float DEFAULT_SENSITIVITY = 5;
    /**
     * Same scaling as the scroll wheel: the default 5 divided by 5 gives a factor of 1.0.
     */
    private static final float SENSITIVITY_DIVISOR = 5;
    private float sensitivity;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        //called when the tracking stops, meaning the seek bar is released
        public void onStopTrackingTouch(SeekBar seekBar) {
            //send the remaining scroll
            InputEventHelper.sendMouseWheel(0, (int)((50 - seekBar.getProgress()) * sensitivity));

            //reset the bar to 50
            seekBar.setProgress(50);
        }

        @Override
        //called when user is currently stil sliding the scroll bar
        //either send a scroll up or down depending on the progress
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //send scroll event with sensitivity applied
            InputEventHelper.sendMouseWheel(0, (int)((50 - progress) * sensitivity));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
    }

    @Override
    public RotationView createView(ScrollbarInfo info) {
        //get the layout
        LayoutInflater inflater = (LayoutInflater) getGamepadContext().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RotationView layout = (RotationView) inflater.inflate(R.layout.xpad_vscrollbar, null);

        //get the right drawable
        Drawable backgroundImg = getDrawableByName(info.getBackgroundUp());

        //apply the drawable to the seek bar
        SeekBar scrollBar = (SeekBar)layout.findViewById(R.id.seek_bar);
        scrollBar.setBackgroundDrawable(backgroundImg);

        //set the listener that will send the scroll feedback to the server
        scrollBar.setOnSeekBarChangeListener(seekBarListener);

        // Zero or negative configured sensitivity falls back to the default.
        if (0 >= info.getSensitivity()) {
            sensitivity = DEFAULT_SENSITIVITY;
        } else {
            sensitivity = info.getSensitivity();
        }
        //calculate sensitivity once to save time
        sensitivity = sensitivity / SENSITIVITY_DIVISOR;

        return layout;
    }

    @Override
    protected void onRelease() {
    }
}
