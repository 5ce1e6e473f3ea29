/*
 * Wizard page where the user picks the key sent by each of a joystick's four directions and
 * chooses between a 4-way and an 8-way pad. Tapping a direction slot opens a shared key-map
 * dialog. Its callback stores the chosen KeyIcon as that slot view's tag, then redraws the
 * diagonal corner previews from the slot images. bindWidget fills the slots, the mode toggles and
 * the pad image from an existing widget, and getWidgetInfo writes the slot tags and mode back,
 * creating an EditableJoystickInfo with default geometry when none was bound. initView must run
 * before anything else, because every other method reads the views that initViews looks up.
 */
package com.galsario.remote.xpad.wizard.joystick;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.keyicon.KeyIcon;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.dialog.XpadJoystickKeyMapDialog;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableJoystickInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XpadWizardJoystickAppearance2 extends XpadWizardSubView implements View.OnClickListener, XpadJoystickKeyMapDialog.OnMappingConfigListener {

    private static final Logger LOG            = LoggerFactory.getLogger("ST-XPad");
    /**
     * Slot numbers are also the positions in the mapping array that syncEditableInfo builds, so
     * the order top, right, bottom, left is the order of the stored mapping.
     */
    private static final int SLOT_TOP = 0;
    private static final int SLOT_RIGHT = 1;
    private static final int SLOT_BOTTOM = 2;
    private static final int SLOT_LEFT = 3;
    private static final int SLOT_COUNT = 4;

    /**
     * Each of the four direction slot views keeps its current KeyIcon in its tag, and that tag is
     * the only place the chosen key is recorded.
     */
    private ImageView topIcon;
    private ImageView bottomIcon;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView padView;
    private TextView eightWayView;
    private TextView fourWayView;

    public XpadWizardJoystickAppearance2(View contentView, int layoutId, OnNavigateListener listener, Context context) {
        super(contentView, layoutId, listener, context);
    }

    private ImageView findIconById(int id) {
        return (ImageView) contentView.findViewById(id);
    }

    /**
     * Maps a slot number to its view and returns null for anything outside 0 to 3; callers pass
     * only the four SLOT constants.
     */
    private ImageView slotView(int slot) {
        switch (slot) {
            case SLOT_TOP:
                return topIcon;
            case SLOT_RIGHT:
                return rightIcon;
            case SLOT_BOTTOM:
                return bottomIcon;
            case SLOT_LEFT:
                return leftIcon;
            default:
                return null;
        }
    }

    /**
     * A slot counts as filled once bindSlot has set its tag; initViews binds all four with arrow
     * keys, so this holds from the start.
     */
    private boolean allSlotsFilled() {
        return topIcon.getTag() != null &&
                bottomIcon.getTag() != null &&
                leftIcon.getTag() != null &&
                rightIcon.getTag() != null;
    }

    /**
     * Image and tag are set together so the shown icon and the KeyIcon read back later match; a
     * null view or key leaves the slot as it was.
     */
    private void bindSlot(ImageView view, KeyIcon keyInfo) {
        if (view != null && keyInfo != null) {
            view.setImageResource(keyInfo.iconRes);
            view.setTag(keyInfo);
        }
    }

    /**
     * Each diagonal corner is drawn from its two neighbouring directions, e.g. top-left shows the
     * left icon then the top icon. The corners copy drawables rather than following them, so this
     * must run after any slot changes.
     */
    private void refreshPadIcons() {
        ((ImageView) contentView.findViewById(R.id.xpad_joystick_top_left_left)).setImageDrawable(leftIcon.getDrawable());
        ((ImageView) contentView.findViewById(R.id.xpad_joystick_top_left_right)).setImageDrawable(topIcon.getDrawable());
        ((ImageView) contentView.findViewById(R.id.xpad_joystick_top_right_left)).setImageDrawable(topIcon.getDrawable());
        ((ImageView) contentView.findViewById(R.id.xpad_joystick_top_right_right)).setImageDrawable(rightIcon.getDrawable());
        ((ImageView) contentView.findViewById(R.id.xpad_joystick_bottom_left_left)).setImageDrawable(leftIcon.getDrawable());
        ((ImageView) contentView.findViewById(R.id.xpad_joystick_bottom_left_right)).setImageDrawable(bottomIcon.getDrawable());
        ((ImageView) contentView.findViewById(R.id.xpad_joystick_bottom_right_left)).setImageDrawable(bottomIcon.getDrawable());
        ((ImageView) contentView.findViewById(R.id.xpad_joystick_bottom_right_right)).setImageDrawable(rightIcon.getDrawable());
    }

    /**
     * Writes the page state into widgetInfo only when all four slots hold a key; otherwise
     * widgetInfo is left as bound, which may be null.
     */
    private void syncEditableInfo() {
        if (!allSlotsFilled()) return;

        boolean isNew = false;
        if (widgetInfo == null) {
            widgetInfo = new EditableJoystickInfo();
            isNew = true;
        }

        EditableJoystickInfo joystickInfo = (EditableJoystickInfo) widgetInfo;

        // mapping[0] to mapping[3] are the top, right, bottom and left slot keys, read from the
        // view tags through slotView.
        EventCode[] mapping = new EventCode[SLOT_COUNT];
        for (int i = 0; i < SLOT_COUNT; i++) {
            mapping[i] = ((KeyIcon) slotView(i).getTag()).eventCode;
        }
        joystickInfo.setMapping(mapping);

        // Defaults are applied only to a widget created here, so an edited widget keeps its
        // layout, size, repeat policy and skin; the base image follows the active mode.
        if (isNew) {
            joystickInfo.setGravity(LayoutGravity.LEFT_TOP);
            joystickInfo.setLayout(200, 0, 200, 0);
            joystickInfo.setSize(160);
            joystickInfo.setAppearance(80f, 40f);
            joystickInfo.setNubMotionRange(20f, 40f, 80f);
            joystickInfo.setRepeatPolicy(DeviceInfo.RepeatMode.NONE, 200, 50);
            joystickInfo.setSkin(
                    "csg_joystick_nub",
                    null,
                    fourWayView.isActivated() ? "csg_joystick_4way_base_gray" : "csg_joystick_8way_base_gray",
                    null
            );
        }

        // The mode is written on every sync: 4-way active gives P4, anything else gives P4TO8.
        joystickInfo.setMode(fourWayView.isActivated() ? JoystickInfo.JoystickMode.P4 : JoystickInfo.JoystickMode.P4TO8);
    }

    protected void initViews(Context context) {
        topIcon = (ImageView) contentView.findViewById(R.id.xpad_joystick_top_placeholder);
        bottomIcon = (ImageView) contentView.findViewById(R.id.xpad_joystick_bottom_placeholder);
        leftIcon = (ImageView) contentView.findViewById(R.id.xpad_joystick_left_placeholder);
        rightIcon = (ImageView) contentView.findViewById(R.id.xpad_joystick_right_placeholder);
        padView = (ImageView) contentView.findViewById(R.id.joystick_pad);

        topIcon.setOnClickListener(this);
        bottomIcon.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        // Default arrow keys give every slot a tag before the user chooses anything.
        bindSlot(topIcon, new KeyIcon(R.drawable.csg_icon_pan_up, EventCode.KEYCODE_UP));
        bindSlot(bottomIcon, new KeyIcon(R.drawable.csg_icon_pan_down, EventCode.KEYCODE_DOWN));
        bindSlot(leftIcon, new KeyIcon(R.drawable.csg_icon_pan_left, EventCode.KEYCODE_LEFT));
        bindSlot(rightIcon, new KeyIcon(R.drawable.csg_icon_pan_right, EventCode.KEYCODE_RIGHT));

        eightWayView = (TextView) contentView.findViewById(R.id.xpad_joystick_8way);
        fourWayView = (TextView) contentView.findViewById(R.id.xpad_joystick_4way);

        // 8-way shows the corner parts and swaps "4way" for "8way" in the widget's background
        // name, e.g. csg_joystick_4way_base_gray becomes csg_joystick_8way_base_gray, both for the
        // pad image and in the stored skin; with no widget a fixed 8-way image is shown.
        eightWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eightWayView.setActivated(true);
                fourWayView.setActivated(false);
                setPadPartsVisibility(View.VISIBLE);

                if (widgetInfo != null) {
                    String icon = widgetInfo.getBackgroundUp();
                    int resId = drawableResolver.getDrawableId(icon.replace("4way", "8way"));
                    padView.setImageResource(resId);

                    widgetInfo.setSkin("csg_joystick_nub", null, icon.replace("4way", "8way"), null);
                } else {
                    padView.setImageResource(R.drawable.csg_joystick_8way_base_gray);
                }
            }
        });

        // Mirror of the 8-way handler: hides the corner parts and swaps "8way" for "4way" in the
        // background name.
        fourWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fourWayView.setActivated(true);
                eightWayView.setActivated(false);
                setPadPartsVisibility(View.GONE);

                if (widgetInfo != null) {
                    String icon = widgetInfo.getBackgroundUp();
                    int resId = drawableResolver.getDrawableId(icon.replace("8way", "4way"));
                    padView.setImageResource(resId);

                    widgetInfo.setSkin("csg_joystick_nub", null, icon.replace("8way", "4way"), null);
                } else {
                    padView.setImageResource(R.drawable.csg_joystick_4way_base_gray);
                }
            }
        });

        // default
        eightWayView.setActivated(true);
        fourWayView.setActivated(false);
        // Corners start out showing the default arrow icons bound above.
        refreshPadIcons();

        setPadPartsVisibility(View.VISIBLE);

    }

    /**
     * Shows or hides the four diagonal corner groups together: GONE in 4-way mode and VISIBLE in
     * 8-way mode.
     */
    protected void setPadPartsVisibility(int v) {
        contentView.findViewById(R.id.xpad_joystick_top_left).setVisibility(v);
        contentView.findViewById(R.id.xpad_joystick_top_right).setVisibility(v);
        contentView.findViewById(R.id.xpad_joystick_bottom_left).setVisibility(v);
        contentView.findViewById(R.id.xpad_joystick_bottom_right).setVisibility(v);
    }
    /**
     * Dialog callback. id is used as a view id, matching the slot view id that onClick passed to
     * the dialog. An id not found in contentView gives a null view, which bindSlot ignores. The
     * corners are redrawn in either case.
     */
    @Override
    public void onMappingChanged(int id, KeyIcon keyInfo) {
        ImageView icon = findIconById(id);
        bindSlot(icon, keyInfo);
        refreshPadIcons();
    }

    @Override
    protected void bindWidget(WidgetInfo info, boolean reload) {
        super.bindWidget(info, reload);

        if (widgetInfo != null) {
            EditableJoystickInfo joystickInfo = (EditableJoystickInfo) widgetInfo;
            List< ActionInfo> actionInfoList = widgetInfo.getActionList();
            // Only the first four actions are read, and only when at least four exist. Each action
            // is matched to a slot by comparing its region number with a Region ordinal, and the
            // code of its first event becomes that slot's key. A code with no icon (iconFor not
            // above zero) keeps the slot's current key.
            if (actionInfoList != null && actionInfoList.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    if (JoystickInfo.Region.NORTH.ordinal() == actionInfoList.get(i).getRegion()) {
                        ActionInfo.Event event = actionInfoList.get(i).getEvents()[0];
                        int iconRes = KeyIcon.iconFor(event.eCode);
                        if (iconRes > 0) {
                            ImageView icon = slotView(SLOT_TOP);
                            bindSlot(icon, new KeyIcon(iconRes, event.eCode));
                        }
                    }
                    if (JoystickInfo.Region.EAST.ordinal() == actionInfoList.get(i).getRegion()) {
                        ActionInfo.Event event = actionInfoList.get(i).getEvents()[0];
                        int iconRes = KeyIcon.iconFor(event.eCode);
                        if (iconRes > 0) {
                            ImageView icon = slotView(SLOT_RIGHT);
                            bindSlot(icon, new KeyIcon(iconRes, event.eCode));
                        }
                    }

                    if (JoystickInfo.Region.SOUTH.ordinal() == actionInfoList.get(i).getRegion()) {
                        ActionInfo.Event event = actionInfoList.get(i).getEvents()[0];
                        int iconRes = KeyIcon.iconFor(event.eCode);
                        if (iconRes > 0) {
                            ImageView icon = slotView(SLOT_BOTTOM);
                            bindSlot(icon, new KeyIcon(iconRes, event.eCode));
                        }
                    }

                    if (JoystickInfo.Region.WEST.ordinal() == actionInfoList.get(i).getRegion()) {
                        ActionInfo.Event event = actionInfoList.get(i).getEvents()[0];
                        int iconRes = KeyIcon.iconFor(event.eCode);
                        if (iconRes > 0) {
                            ImageView icon = slotView(SLOT_LEFT);
                            bindSlot(icon, new KeyIcon(iconRes, event.eCode));
                        }
                    }
                }
            }

            // Corners are redrawn after the slot updates. P4 selects 4-way, and any other mode
            // selects 8-way.
            refreshPadIcons();
            JoystickInfo.JoystickMode joystickMode = joystickInfo.getJoystickMode();
            if (JoystickInfo.JoystickMode.P4 == joystickMode) {
                eightWayView.setActivated(false);
                fourWayView.setActivated(true);
                setPadPartsVisibility(View.GONE);
            } else {
                fourWayView.setActivated(false);
                eightWayView.setActivated(true);
                setPadPartsVisibility(View.VISIBLE);
            }
            // The pad image comes from the stored background resource name, so it matches the skin
            // set when the mode was last changed.
            String icon = joystickInfo.getBackgroundUp();
            int resId = drawableResolver.getDrawableId(icon);
            padView.setImageResource(resId);
        }

        // The focus button is enabled whether or not a widget was bound.
        focusButton.setEnabled(true);
    }

    @Override
    protected void initView(Context context) {
        // pageIndex is set before initViews runs.
        pageIndex = R.layout.xpad_wizard_joystick_appearance_page;
        initViews(context);
    }

    @Override
    protected void onWidgetBound() {
        TextView title = (TextView) contentView.findViewById(R.id.wizzard_title);
        title.setText(contentView.getResources().getString(R.string.xpad_wizard_select_joystick_edit));
    }

    /**
     * Syncs first so the returned info carries the current slot keys and mode.
     */
    @Override
    protected WidgetInfo getWidgetInfo() {
        syncEditableInfo();
        return super.getWidgetInfo();
    }

    /**
     * One dialog is created and reused. The tapped slot's view id is passed as the selected index
     * so the callback knows which slot to update, and show is skipped if the dialog is already
     * visible.
     */
    @Override
    public void onClick(View v) {
        if (dialog == null) {
            dialog = new XpadJoystickKeyMapDialog(contentView.getContext(), this);
        }
        ((XpadJoystickKeyMapDialog) dialog).setSelectedIndex(v.getId());
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
