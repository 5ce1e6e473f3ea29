/*
 * Offers six mouse widget types in a single-row grid. When one is picked, it replaces or fills the
 * held widget with that type's default settings and asks the navigate listener for the next page.
 * The grid position decides both the widget that is built and the page: 5 builds a track point and
 * goes to the track point page, 3 and 4 build a scroll wheel or scroll bar and go to the scroll
 * page, and 0 to 2 configure a mouse button and navigate to getPageIndex(). Binding only stores
 * the widget and disables focusButton, which is enabled again after a pick.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.editor.EditableScrollBarInfo;
import com.galsario.remote.xpad.editor.EditableScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MouseTypeSubView extends XpadWizardSubView implements AdapterView.OnItemClickListener {

    private static final Logger logger = LoggerFactory.getLogger("ST-XPad");

    /**
     * One grid entry: its grid image and an event with two arguments. The short constructor sets
     * both arguments to 0.
     */
    private class MouseTypeItem {
        public MouseTypeItem(int drawableId, EventCode eCode) {
            this.drawableRes = drawableId;
            this.eventCode = eCode;
            this.eventArg1 = 0;
            this.eventArg2 = 0;
        }
        public MouseTypeItem(int drawableId, EventCode eCode, int param1, int param2) {
            this.drawableRes = drawableId;
            this.eventCode = eCode;
            this.eventArg1 = param1;
            this.eventArg2 = param2;
        }
        public final int drawableRes;
        public final EventCode eventCode;
        public final int eventArg1;
        public final int eventArg2;
    }

    /**
     * Order is significant, because onItemClick and configureScrollItem choose by position: index
     * 3 builds a scroll wheel, 4 a scroll bar and 5 a track point. Entries 3 and 4 share
     * MOUSE_WHEEL, and their event codes are not read when the widget is built.
     */
    private MouseTypeItem[] mouseTypes = {
        new MouseTypeItem(R.drawable.xpad_mouse_left, EventCode.LEFT_BUTTON_CLICK),
        new MouseTypeItem(R.drawable.xpad_mouse_center, EventCode.MIDDLE_BUTTON_CLICK),
        new MouseTypeItem(R.drawable.xpad_mouse_right, EventCode.RIGHT_BUTTON_CLICK),
        new MouseTypeItem(R.drawable.xpad_scroll_bar, EventCode.MOUSE_WHEEL),
        new MouseTypeItem(R.drawable.xpad_real_scroll_bar, EventCode.MOUSE_WHEEL),
        new MouseTypeItem(R.drawable.xpad_trackpoint, EventCode.MOUSE_MOVE_OFFSET),
    };

    /**
     * Layout ids of the follow-up pages, used as navigation targets and filled in initView.
     */
    private static int layoutScrollBar;
    private static int layoutTrackPoint;

    public MouseTypeSubView(final View contentView, final int pageIndex, final OnNavigateListener cb, final Context context) {
        super(contentView, pageIndex, cb, context);
    }

    /**
     * Stores the widget without the parent's binding work and keeps focusButton disabled until a
     * type is picked.
     */
    @Override
    protected void bindWidget(final WidgetInfo widget, final boolean keepStyle) {
        super.setWidgetInfo(widget);
        focusButton.setEnabled(false);
    }

    @Override
    protected void initView(final Context context) {
        pageIndex = R.layout.xpad_wizard_mouse_combination_page;
        layoutScrollBar = R.layout.xpad_wizard_scrollbar_appearance_page;
        layoutTrackPoint = R.layout.xpad_wizard_trackpoint_appearance_page;
        setupGrid(context);
    }

    /**
     * The picked item comes from the view's tag, set by the adapter, while the branch is chosen by
     * position.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
        final MouseTypeItem item = (MouseTypeItem)view.getTag();
        if (5 == pos) {
            configureTrackPoint(item, pos);
            if(null != navigateListener) navigateListener.onNavigate(layoutTrackPoint);
        } else if (3 == pos || 4 == pos) {
            configureScrollItem(item, pos);
            if(null != navigateListener) navigateListener.onNavigate(layoutScrollBar);
        } else {
            configureButton(item);
            if(null != navigateListener) navigateListener.onNavigate(getPageIndex());
        }

        focusButton.setEnabled(true);
    }

    protected void setupGrid(final Context context) {
        final GridView trackPointRadio = (GridView)contentView.findViewById(R.id.xpad_mouse_type_tab);
        MouseTypeAdapter adapter = new MouseTypeAdapter(context, 0, Arrays.asList(mouseTypes));
        trackPointRadio.setAdapter(adapter);
        trackPointRadio.setOnItemClickListener(this);
        // One column per entry keeps all six types in a single row.
        trackPointRadio.setNumColumns(mouseTypes.length);
    }

    /**
     * Maps the three mouse button images to their widget icons. Any other image gives 0, which
     * configureButton takes as no icon.
     */
    private int mouseIconRes(final int drawableRes) {
        switch (drawableRes) {
            case R.drawable.xpad_mouse_left:
                return R.drawable.csg_mouse_left;
            case R.drawable.xpad_mouse_right:
                return R.drawable.csg_mouse_right;
            case R.drawable.xpad_mouse_center:
                return R.drawable.csg_mouse_middle;
        }
        return 0;
    }

    /**
     * Gives the label for the same three images, or null for the rest.
     */
    private String mouseLabel(final int drawableRes) {
        switch (drawableRes) {
            case R.drawable.xpad_mouse_left:
                return "M_LEFT";
            case R.drawable.xpad_mouse_right:
                return "M_RIGHT";
            case R.drawable.xpad_mouse_center:
                return "M_MIDDLE";
        }
        return null;
    }

    /**
     * Reuses a held EditableButtonInfo, keeping its other settings, and otherwise replaces the
     * widget with a new one. Position, size and event are always reset. Icon, foreground, title
     * and background are set only when the image maps to an icon, and flush is called after all
     * the setters.
     */
    private void configureButton(final MouseTypeItem item) {
        if(null == item) return;
        if(null == widgetInfo || !(widgetInfo instanceof EditableButtonInfo)) {
            widgetInfo = new EditableButtonInfo();
        }

        final EditableButtonInfo button = (EditableButtonInfo)widgetInfo;
        button.setPrimaryEvent(new ActionInfo.Event(item.eventCode, item.eventArg1, item.eventArg2));
        button.setGravity(LayoutGravity.LEFT_TOP);
        button.setLayout(200, 0, 200, 0);
        button.setSize(80, 80);
        button.setName(null);
        final int iconRes = mouseIconRes(item.drawableRes);
        final String labelKey = mouseLabel(item.drawableRes);
        if(iconRes > 0){
            String strIcon = drawableResolver.getResourceName(iconRes);
            button.setDefaultIcon(strIcon);
            button.setDefaultBackground("", "");
            button.setForeground(strIcon);
            button.setTitle(labelKey);
            button.setBGColor(0);
        }
        button.flush();
    }

    /**
     * Always replaces the held widget with a new TrackPointInfo, with its default skin, size,
     * motion range, repeat timing and sensitivity.
     */
    private void configureTrackPoint(final MouseTypeItem item, final int pos){
        if(null == item) return;

        final TrackPointInfo tp = new TrackPointInfo();

        widgetInfo = tp;
        tp.setGravity(LayoutGravity.LEFT_TOP);
        tp.setLayout(200, 0, 200, 0);
        tp.setSkin("csg_trackpoint_red", null, "csg_trackpoint_base", null);
        tp.setSize(80);
        tp.setAppearance(30.0f, 20.0f);
        tp.setNubMotionRange(20.0f, 20.0f, 20.0f);
        tp.setRepeatPolicy(DeviceInfo.RepeatMode.DOWN, 200, 50);
        tp.setSensitivity(1.0f);
    }

    /**
     * Replaces the held widget: position 4 gives a 60 by 320 scroll bar and any other position a
     * 60 by 120 scroll wheel, both with sensitivity 5.
     */
    private void configureScrollItem(final MouseTypeItem item, final int pos){
        if(null == item) return;

        if(4 == pos){
            widgetInfo = new EditableScrollBarInfo();

            final EditableScrollBarInfo scrollBar = (EditableScrollBarInfo)widgetInfo;
            scrollBar.setSize(60, 320);
            scrollBar.setGravity(LayoutGravity.LEFT_TOP);
            scrollBar.setLayout(200, 0, 200, 0);
            scrollBar.setSensitivity(5.0f);
            scrollBar.setSkin("csg_scrollbar_nub", null, "csg_scrollbar_gray", null);
        }
        else{
            widgetInfo = new EditableScrollWheelInfo();

            final EditableScrollWheelInfo scrollWheel = (EditableScrollWheelInfo)widgetInfo;
            scrollWheel.setSize(60, 120);
            scrollWheel.setGravity(LayoutGravity.LEFT_TOP);
            scrollWheel.setLayout(200, 0, 200, 0);
            scrollWheel.setSensitivity(5.0f);
            scrollWheel.setSkin("csg_scrollwheel_calibration", null, "csg_scrollwheel_gray", null);
        }
    }

    @Override
    protected boolean isValid(){
        return null != widgetInfo;
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        return super.getWidgetInfo();
    }

    private class MouseTypeAdapter extends ArrayAdapter<MouseTypeItem> {
        public MouseTypeAdapter(final Context context, final int textViewResourceId, final List<MouseTypeItem> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * Builds an image view for a new cell; a recycled view is returned as is, keeping the
         * image and tag it got when it was created.
         */
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final ImageView image;
            if (convertView == null) {
                image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
                image.setImageResource(getItem(position).drawableRes);
                image.setTag(getItem(position));
            } else {
                image = (ImageView) convertView;
            }
            return image;
        }
    }
}
