/*
 * Adapts the pen menu to text. The overridden hooks supply a text size group (10 to 20), a color
 * group with five text drawables, a TextPaintState and a text layout. inflateControls puts that
 * layout first in the container and binds its color radio group and size bar to the inherited
 * paint state and preview.
 */
package com.galsario.remote.whiteboard.menu;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.component.PenColorRadioGroup;
import com.galsario.remote.whiteboard.menu.component.SeekBarSizeGroup;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.paintstate.TextPaintState;

import java.util.List;

public class TextMenu extends PenMenu {

    private static final String KEY_TEXT_COLOR = "wb_text_color";
    private static final String KEY_TEXT_SIZE = "wb_text_size";

    /**
     * Count handed to the PenColorRadioGroup constructor along with the drawable list.
     */
    private static final int TEXT_COLOR_COUNT = 2;
    /**
     * Size range for the text size bar.
     */
    private static final int MIN_TEXT_SIZE = 10;
    private static final int MAX_TEXT_SIZE = 20;

    @Override
    protected void initControls() {
        // Assigns the inherited sizeControl, colorGroup and iconView fields their text-specific
        // versions.
        sizeControl = new SeekBarSizeGroup(KEY_TEXT_SIZE, MIN_TEXT_SIZE, MAX_TEXT_SIZE);
        colorGroup = new PenColorRadioGroup(controller.getResources(), KEY_TEXT_COLOR, TEXT_COLOR_COUNT) {
            @Override
            protected List<Integer> getIconIds() {
                List<Integer> list = wrapIntArray(new int[] {
                        R.drawable.wb_toolbar_text_red_selector,
                        R.drawable.wb_toolbar_text_yellow_selector,
                        R.drawable.wb_toolbar_text_blue_selector,
                        R.drawable.wb_toolbar_text_green_selector,
                        R.drawable.wb_toolbar_text_black_selector
                });
                return list;
            }
        };

        iconView = (ImageView) controller.findView(R.id.wb_toolbar_text);
    }

    @Override
    protected void inflateControls() {
        view = controller.inflateLayout(R.layout.wb_menu_text);
        // Index 0 puts the text controls ahead of the container's existing children.
        container.addView(view, 0);

        RadioGroup colorRadioGroup = (RadioGroup) view.findViewById(R.id.wb_menu_color_radio_group);
        // Both controls write into the inherited paintState and refresh the inherited preview.
        colorGroup.setupListener(colorRadioGroup, paintState, preview, this);

        SeekBar sizeBar = (SeekBar) view.findViewById(R.id.wb_menu_text_sizeBar);
        sizeControl.bindSeekBar(sizeBar, paintState, preview, this);

    }

    public TextMenu(WhiteboardController controller) {
        super(controller);
    }

    /**
     * Makes the text menu's paint state a TextPaintState.
     */
    @Override
    protected AbstractPaintState createPaintState() {
        return new TextPaintState();
    }
}
