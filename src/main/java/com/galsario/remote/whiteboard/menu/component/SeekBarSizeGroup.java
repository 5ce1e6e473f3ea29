/*
 * Holds one brush size setting, stored under a preferences key and mirrored to a SeekBar, the
 * paint state and the preview. restore loads currentSize and applies it to the state, and syncView
 * moves the bar to it. Once bindSeekBar attaches its listener, each progress change updates the
 * state, the preview and currentSize. save later writes currentSize back.
 */
package com.galsario.remote.whiteboard.menu.component;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.menu.ToolMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class SeekBarSizeGroup
{
    protected SeekBar seekBar;
    protected String  prefKey;
    protected int     currentSize, defaultSize, maxSize;

    public SeekBarSizeGroup(SeekBar seekBar, String prefKey, int defaultSize,
            int maxSize)
    {
        this.seekBar = seekBar;
        this.prefKey = prefKey;
        this.defaultSize = defaultSize;
        this.maxSize = maxSize;
    }

    public SeekBarSizeGroup(String prefKey, int defaultSize, int maxSize)
    {
        this.prefKey = prefKey;
        this.defaultSize = defaultSize;
        this.maxSize = maxSize;
    }

    public void restore(SharedPreferences prefs, AbstractPaintState state)
    {
        if (prefs == null || state == null)
            return;

        // The stored value is used as is, with no check against maxSize or for negative values.
        currentSize = prefs.getInt(prefKey,
                defaultSize);
        state.setSize(currentSize);
    }

    public void save(SharedPreferences prefs)
    {
        // Saves currentSize even when no SeekBar is bound, so a restored value is written back
        // unchanged.
        if (prefs == null)
            return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefKey, currentSize);
        editor.commit();
    }

    public void syncView(ToolMenu menu)
    {
        // Requires seekBar to have been set by a constructor, setSeekBar or bindSeekBar.
        seekBar.setProgress(currentSize);
    }

    public void setSeekBar(SeekBar seekBar)
    {
        this.seekBar = seekBar;
    }

    public void bindSeekBar(SeekBar seekBar, AbstractPaintState state,
            WBMenuPreview preview, final ToolMenu menu)
    {
        this.seekBar = seekBar;

        if (seekBar == null)
            return;

        // The bar's range becomes 0 to maxSize before the listener is attached.
        seekBar.setMax(maxSize);
        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(state, preview)
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser)
            {
                // The base listener updates the paint state and preview first. Recording progress
                // in currentSize afterwards is what lets save store the last chosen size.
                super.onProgressChanged(seekBar, progress, fromUser);
                currentSize = progress;
            }
        });
    }

    protected class SeekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        private AbstractPaintState paintState;
        private WBMenuPreview      preview;

        public SeekBarListener(AbstractPaintState paintState,
                WBMenuPreview preview)
        {
            this.paintState = paintState;
            this.preview = preview;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser)
        {
            paintState.setSize(progress);
            preview.setPaintState(paintState);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {}
    }

}
