/*
 * Lets the user attach keyboard modifiers to a mouse-button widget using one of two rows of four
 * toggle keys, a Windows row and a Mac row, with only one row shown at a time. Each key view sends
 * its touches through onTouch into one shared GestureDetector. There a single tap toggles the key,
 * and a long press on a Windows Ctrl, Shift or Alt key opens a dialog that picks the key's left or
 * right side, which is kept as a Boolean tag. bindWidget shows the primary event's icon and
 * restores the row and the key states from the widget. getWidgetInfo writes the shown row's system
 * code and modifiers back into the widget before returning it.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.dialog.XpadCombinationKeyMapDialog;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;
import com.galsario.remote.xpad.wizard.keys.ModifierKeyIndicator;
import app.keyicon.KeyIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MouseAppearanceSubView extends XpadWizardSubView implements View.OnTouchListener {
    private static final Logger        logger = LoggerFactory.getLogger("ST-XPad");

    /**
     * Row selector buttons. The activated one marks which row is shown and, in applyModifierState,
     * which system code is saved.
     */
    private ImageView                   winButton;
    private ImageView                   macButton;
    /**
     * Parallel arrays with the same slot order: 0 is Win or Cmd, 1 is Ctrl, 2 is Shift and 3 is
     * Alt or Option, so switching rows can copy states slot by slot.
     */
    private ImageView[]                 winKeyViews;
    private ImageView[]                 macKeyViews;
    private LinearLayout                winKeysLayout;
    private LinearLayout                macKeysLayout;
    /**
     * Shared by all eight key views; it learns which key was touched from the event source set in
     * onTouch.
     */
    private GestureDetector             gestureDetector;
    /**
     * Shows the icon for the bound button's primary event.
     */
    private ImageView                   eventImage;

    public MouseAppearanceSubView(View contentView, int pageIndex, OnNavigateListener cb, Context context) {
        super(contentView, pageIndex, cb, context);
    }

    @Override
    protected boolean isValid(){
        // The page counts as valid once any widget is held, whether it was bound or created by
        // updateModifier.
        return null != widgetInfo;
    }

    /**
     * Shows the Mac row and copies each Windows key's activated state to the Mac key in the same
     * slot, so a Ctrl chosen on one row stays chosen on the other.
     */
    private void showMacKeys(){
        macKeysLayout.setVisibility(View.VISIBLE);
        winKeysLayout.setVisibility(View.GONE);
        winButton.setActivated(false);
        macButton.setActivated(true);
        for(int i = 0; i < 4; i++) {
            macKeyViews[i].setActivated( winKeyViews[i].isActivated());
        }
    }

    /**
     * Mirror of showMacKeys: copies the Mac row's states into the Windows row by slot.
     */
    private void showWinKeys(){
        macKeysLayout.setVisibility(View.GONE);
        winKeysLayout.setVisibility(View.VISIBLE);
        winButton.setActivated(true);
        macButton.setActivated(false);
        for(int i = 0; i < 4; i++) {
            winKeyViews[i].setActivated( macKeyViews[i].isActivated());
        }
    }

    /**
     * Writes one key view's activated state into the widget's modifiers, creating an
     * EditableButtonInfo when none is held. For the Windows Ctrl, Shift and Alt keys the tag picks
     * the side: an activated Ctrl with tag false sets LEFT_CTRL false and RIGHT_CTRL true, and a
     * missing tag counts as left. A deactivated key clears both sides.
     */
    private void updateModifier(View keyView){
        if(null == keyView){
            return;
        }
        if(null == widgetInfo){
            widgetInfo = new EditableButtonInfo();
        }
        EditableButtonInfo info = (EditableButtonInfo)widgetInfo;
        switch(keyView.getId()){
            case R.id.key_win:
                info.setModifier(EventCode.KEYCODE_LEFT_WIN, keyView.isActivated());
                break;
            case R.id.key_win_ctrl:
                if(keyView.isActivated()) {
                    Boolean isLeft = keyView.getTag() == null ? true : (Boolean)keyView.getTag();
                    info.setModifier(EventCode.KEYCODE_LEFT_CTRL, isLeft);
                    info.setModifier(EventCode.KEYCODE_RIGHT_CTRL, !isLeft);
                } else {
                    info.setModifier(EventCode.KEYCODE_LEFT_CTRL, false);
                    info.setModifier(EventCode.KEYCODE_RIGHT_CTRL, false);
                }
                break;
            case R.id.key_win_shift:
                if(keyView.isActivated()) {
                    Boolean isLeft = keyView.getTag() == null ? true : (Boolean)keyView.getTag();
                    info.setModifier(EventCode.KEYCODE_LEFT_SHIFT, isLeft);
                    info.setModifier(EventCode.KEYCODE_RIGHT_SHIFT, !isLeft);
                } else {
                    info.setModifier(EventCode.KEYCODE_LEFT_SHIFT, false);
                    info.setModifier(EventCode.KEYCODE_RIGHT_SHIFT, false);
                }
                break;
            case R.id.key_win_alt:
                if(keyView.isActivated()) {
                    Boolean isLeft = keyView.getTag() == null ? true : (Boolean)keyView.getTag();
                    info.setModifier(EventCode.KEYCODE_LEFT_ALT, isLeft);
                    info.setModifier(EventCode.KEYCODE_RIGHT_ALT, !isLeft);
                } else {
                    info.setModifier(EventCode.KEYCODE_LEFT_ALT, false);
                    info.setModifier(EventCode.KEYCODE_RIGHT_ALT, false);
                }
                break;
            case R.id.key_mac:
                info.setModifier(EventCode.KEYCODE_MAC, keyView.isActivated());
                break;
            // The Mac row has one side only, so Shift and Ctrl always set the left code and clear
            // the right one.
            case R.id.key_mac_shift:
                info.setModifier(EventCode.KEYCODE_LEFT_SHIFT, keyView.isActivated());
                info.setModifier(EventCode.KEYCODE_RIGHT_SHIFT, false);
                break;
            case R.id.key_mac_opt:
                info.setModifier(EventCode.KEYCODE_OPTION, keyView.isActivated());
                break;
            case R.id.key_mac_ctrl:
                info.setModifier(EventCode.KEYCODE_LEFT_CTRL, keyView.isActivated());
                info.setModifier(EventCode.KEYCODE_RIGHT_CTRL, false);
                break;
        }
    }

    /**
     * Shows the left or right icon on a Windows Ctrl, Shift or Alt key and stores the side as the
     * key's tag, which updateModifier and the long-press dialog read later. For any other key only
     * the tag changes.
     */
    private void updateSideIcon(ImageView key, boolean left){
        if(null == key){
            return;
        }
        if(null == widgetInfo){
            widgetInfo = new EditableButtonInfo();
        }
        EditableButtonInfo info = (EditableButtonInfo)widgetInfo;
        if(left) {
            switch (key.getId()) {
                case R.id.key_win_ctrl:
                    key.setImageResource(R.drawable.csg_icon_ctrl_l);
                    break;
                case R.id.key_win_shift:
                    key.setImageResource(R.drawable.csg_icon_shift_l);
                    break;
                case R.id.key_win_alt:
                    key.setImageResource(R.drawable.csg_icon_alt_l);
                    break;
            }
        }
        else {
            switch (key.getId()) {
                case R.id.key_win_ctrl:
                    key.setImageResource(R.drawable.csg_icon_ctrl_r);
                    break;
                case R.id.key_win_shift:
                    key.setImageResource(R.drawable.csg_icon_shift_r);
                    break;
                case R.id.key_win_alt:
                    key.setImageResource(R.drawable.csg_icon_alt_r);
                    break;
            }
        }
        key.setTag(Boolean.valueOf(left));
    }

    /**
     * Stores the row as a system code: 3 for the Mac row and 5 for the Windows row.
     * refreshKeyLayout treats 3 as Mac and any other value as Windows.
     */
    private void applySystemInfo(int sys){
        ((EditableButtonInfo)widgetInfo).setSystemInfo(sys);
    }

    /**
     * Builds an indicator for each Mac key and lets it set that key's activated state from the
     * widget's stored modifiers. Ctrl and Shift pass left and right codes but the same icon twice.
     */
    private void addMacCombinations(){
        ModifierKeyIndicator cmdKey = new ModifierKeyIndicator(EventCode.KEYCODE_MAC, EventCode.KEYCODE_MAC, R.drawable.csg_icon_mac, R.drawable.csg_icon_mac, contentView, R.id.key_mac, R.id.key_combination_cmd_concat);
        ModifierKeyIndicator ctrlKey = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_CTRL, EventCode.KEYCODE_RIGHT_CTRL, R.drawable.csg_icon_ctrl_mac, R.drawable.csg_icon_ctrl_mac, contentView,  R.id.key_mac_ctrl, R.id.key_combination_ctrl_concat);
        ModifierKeyIndicator shiftKey = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_SHIFT, EventCode.KEYCODE_RIGHT_SHIFT, R.drawable.csg_icon_shift_mac, R.drawable.csg_icon_shift_mac, contentView, R.id.key_mac_shift, R.id.key_combination_shift_concat);
        ModifierKeyIndicator optKey = new ModifierKeyIndicator(EventCode.KEYCODE_OPTION, EventCode.KEYCODE_OPTION, R.drawable.csg_icon_opt, R.drawable.csg_icon_opt, contentView, R.id.key_mac_opt, R.id.key_combination_opt_concat);
        cmdKey.applyActivatedState((EditableButtonInfo)widgetInfo);
        ctrlKey.applyActivatedState((EditableButtonInfo)widgetInfo);
        shiftKey.applyActivatedState((EditableButtonInfo)widgetInfo);
        optKey.applyActivatedState((EditableButtonInfo)widgetInfo);
    }

    /**
     * Same as the Mac version, except that Ctrl, Shift and Alt get distinct left and right icons.
     */
    private void addWinCombinations() {
        ModifierKeyIndicator winKey = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_WIN, EventCode.KEYCODE_LEFT_WIN, R.drawable.csg_icon_win, R.drawable.csg_icon_win, contentView, R.id.key_win, R.id.key_combination_win_concat);
        ModifierKeyIndicator ctrlKey = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_CTRL, EventCode.KEYCODE_RIGHT_CTRL, R.drawable.csg_icon_ctrl_l, R.drawable.csg_icon_ctrl_r, contentView, R.id.key_win_ctrl, R.id.key_combination_ctrl_concat);
        ModifierKeyIndicator shiftKey = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_SHIFT, EventCode.KEYCODE_RIGHT_SHIFT, R.drawable.csg_icon_shift_l, R.drawable.csg_icon_shift_r, contentView, R.id.key_win_shift, R.id.key_combination_shift_concat);
        ModifierKeyIndicator altKey = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_ALT, EventCode.KEYCODE_RIGHT_ALT, R.drawable.csg_icon_alt_l, R.drawable.csg_icon_alt_r, contentView, R.id.key_win_alt, R.id.key_combination_alt_concat);
        winKey.applyActivatedState((EditableButtonInfo)widgetInfo);
        ctrlKey.applyActivatedState((EditableButtonInfo)widgetInfo);
        shiftKey.applyActivatedState((EditableButtonInfo)widgetInfo);
        altKey.applyActivatedState((EditableButtonInfo)widgetInfo);
    }

    /**
     * Looks up the views, wires the touches, picks the starting row and builds the gesture
     * handling. The key arrays must be filled before showWinKeys or showMacKeys run, since both
     * loop over them.
     */
    private void initViews(final Context context) {
        eventImage = (ImageView) contentView.findViewById(R.id.button_event_img);
        macKeysLayout = (LinearLayout) contentView.findViewById(R.id.key_combonation_mac_keys);
        winKeysLayout = (LinearLayout) contentView.findViewById(R.id.key_combonation_win_keys);
        winButton = (ImageView) contentView.findViewById(R.id.win_button);
        macButton = (ImageView) contentView.findViewById(R.id.mac_button);

        macKeyViews = new ImageView[4];
        winKeyViews = new ImageView[4];
        macKeyViews[0] = (ImageView) contentView.findViewById(R.id.key_mac);
        macKeyViews[1] = (ImageView) contentView.findViewById(R.id.key_mac_ctrl);
        macKeyViews[2] = (ImageView) contentView.findViewById(R.id.key_mac_shift);
        macKeyViews[3] = (ImageView) contentView.findViewById(R.id.key_mac_opt);

        winKeyViews[0] = (ImageView) contentView.findViewById(R.id.key_win);
        winKeyViews[1] = (ImageView) contentView.findViewById(R.id.key_win_ctrl);
        winKeyViews[2] = (ImageView) contentView.findViewById(R.id.key_win_shift);
        winKeyViews[3] = (ImageView) contentView.findViewById(R.id.key_win_alt);
        // Both rows send touches to onTouch, which forwards them to the shared gesture detector.
        for(int i = 0; i < 4; i++) {
            macKeyViews[i].setOnTouchListener(this);
            winKeyViews[i].setOnTouchListener(this);
        }

        // Any touch, not just a tap, switches rows when the row is not already shown, and the
        // listener consumes the event.
        winButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!winButton.isActivated())
                    showWinKeys();
                return true;
            }
        });

        macButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!macButton.isActivated())
                    showMacKeys();
                return true;
            }
        });

        // The starting row is Mac when the inherited stepCount is 3 and Windows otherwise;
        // refreshKeyLayout may switch it again once a widget is bound.
        if (3 == stepCount)
            showMacKeys();
        else
            showWinKeys();

        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // The source holds the touched key's view id, set in onTouch.
                int source = e.getSource();
                ImageView key = (ImageView) contentView.findViewById(source );
                // A long press always activates the key, on either row, even when no side dialog
                // follows.
                key.setActivated(true);
                if( winButton.isActivated() ) {
                    switch (source) {
                        case R.id.key_win_ctrl:
                        case R.id.key_win_shift:
                        case R.id.key_win_alt:
                            // The dialog opens on the key's current side, which is left when no
                            // side has been chosen yet.
                            boolean isLeft = key.getTag() == null? true:(Boolean)key.getTag();
                            AlertDialog dlg = new XpadCombinationKeyMapDialog(context, key.getId(), isLeft);
                            // On dismiss, the dialog's chosen side and key id are read back and
                            // applied to that key's icon and tag.
                            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    XpadCombinationKeyMapDialog dlg = (XpadCombinationKeyMapDialog)dialogInterface;
                                    boolean isLeft = dlg.isLeftSelected();
                                    int id = dlg.keyId;
                                    ImageView sideKey = (ImageView) contentView.findViewById(id);
                                    updateSideIcon(sideKey, isLeft);
                                }
                            });
                            dlg.show();
                            break;
                    }
                }
            }
            // A confirmed single tap toggles the key. When the key turns on, an existing side tag
            // is kept and a missing one becomes left; turning it off leaves the tag in place for
            // the next activation.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int source = e.getSource();
                ImageView key = (ImageView) contentView.findViewById(source);
                key.setActivated(!key.isActivated());
                if(key.isActivated()){
                    key.setTag( key.getTag()==null? true:(Boolean)key.getTag() );
                }
                return true;
            }
        });
    }

    /**
     * Does nothing until a widget is held. A stored system code of 3 selects the Mac row, and any
     * other value selects the Windows row. After that the indicators restore each key from the
     * widget's modifiers.
     */
    private void refreshKeyLayout(){
        if(null == widgetInfo){
            return;
        }
        if(3 == ((EditableButtonInfo)widgetInfo).getSystemInfo()){
            showMacKeys();
            addMacCombinations();
        }
        else{
            showWinKeys();
            addWinCombinations();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The event source carries the touched key's id to the gesture callbacks
        motionEvent.setSource(view.getId());
        // Pressed state is set on down and cleared on up, giving touch feedback while the gesture
        // detector decides between a tap and a long press.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                break;
        }
        gestureDetector.onTouchEvent(motionEvent);
        // Returning true consumes the event, so the key view's own touch handling is skipped and
        // taps act only through the gesture detector.
        return true;
    }

    @Override
    protected void initView(final Context context){
        // The page index is replaced by this page's layout resource id before the views are looked
        // up.
        pageIndex = R.layout.xpad_wizard_mouse_appearance_page;
        initViews(context);
    }

    @Override
    protected void bindWidget(WidgetInfo widget, boolean keepStyle) {
        super.bindWidget(widget, keepStyle);
        // A null widget leaves the page's views as they were.
        if (null == widget)
            return;
        focusButton.setEnabled(true);
        // Any exception from the icon lookup is logged and does not stop the key rows from being
        // restored below.
        try {
            int res = KeyIcon.iconFor(((EditableButtonInfo)widgetInfo).getPrimaryEvent().eCode);
            eventImage.setImageResource(res);
        }catch (Exception e){
            logger.error("XpadWizardKeysChooseCombination::bind error: " + e.toString());
        }

        refreshKeyLayout();
    }

    @Override
    protected void onWidgetBound() {
        ((TextView)contentView.findViewById(R.id.dialog_title)).setText(contentView.getResources().getString(R.string.xpad_wizard_select_mouse_combination_edit));
    }

    /**
     * Modifier changes live only in the key views' activated states until this call copies them
     * into the widget, so callers must go through here to see them.
     */
    @Override
    protected WidgetInfo getWidgetInfo() {
        applyModifierState();
        return super.getWidgetInfo();
    }

    /**
     * Saves the shown row: the hidden row's keys are switched off and written first, then the
     * shown row's keys. The order matters because both rows write the same Ctrl and Shift codes.
     * On the Mac row, for example, writing Windows Ctrl as off clears LEFT_CTRL and RIGHT_CTRL,
     * and the Mac Ctrl written after it sets LEFT_CTRL back; in the reverse order the hidden row
     * would undo the shown one.
     */
    protected void applyModifierState() {
        if(macButton.isActivated()) {
            applySystemInfo(3);
            for(int i = 0; i < 4; i++) {
                winKeyViews[i].setActivated(false);
                updateModifier(winKeyViews[i]);
                updateModifier(macKeyViews[i]);
            }
        }
        else{
            applySystemInfo(5);
            for(int i = 0; i < 4; i++) {
                macKeyViews[i].setActivated(false);
                updateModifier(macKeyViews[i]);
                updateModifier(winKeyViews[i]);
            }
        }
    }
}
