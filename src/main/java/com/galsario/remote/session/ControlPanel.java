/*
 * Builds and runs a control bar that sits at the bottom of a remote session screen and sends the
 * user's choices to native code and to the host through a Handler. The constructor inflates the
 * bar and adds it, hidden, to the parent layout, along with a FeaturePanel and a ControlPanelIcon,
 * then maps each button view id to a ControlButton subclass. onClick looks up that id and calls
 * the button's onAction, whose base version hides the bar. Toggle buttons keep their on/off state
 * in the view's selected flag, which saveState and restoreState copy through a Bundle.
 * attachTrackpad must be called before refreshState or resetScrolling, because both use the
 * trackpad field directly.
 */
package com.galsario.remote.session;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.galsario.remote.JNILib;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.SessionEventHandler.TouchMode;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.session.scrollbar.ScrollbarController;
import com.galsario.remote.session.support.KeyListenerWrapper;
import com.galsario.remote.session.trackpad.MousePanel;
import com.galsario.remote.session.trackpad.Trackpad;
import com.galsario.remote.session.trackpad.Trackpad.TrackpadStateChangeListener;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the click listener for every bound button and as the touch listener on the bar's root
 * view, so touches stop at the bar.
 */
public class ControlPanel implements OnClickListener, OnTouchListener {
    private static final Logger log = LoggerFactory.getLogger("ST-View");

    private RelativeLayout parentLayout;   
    private Context context;
    private Handler handler;
    /**
     * Keyed by the button view's id and filled once in bindButtons; findButton returns null for
     * any id not put here.
     */
    private HashMap<Integer, ControlButton> controlButtons;

    private ControlPanelIcon icon;
    private FeaturePanel extraPanel;
    private AppPreferences preferences;

    /**
     * Maps a part number to its height in pixels; setPartHeight adds all entries together to get
     * the bar's bottom margin.
     */
    private final SparseIntArray panelHeights ;

    private ControlPanelStateChangeListener stateChangeListener;
    /**
     * Created with the no-argument Handler constructor, so it runs toast messages on the looper of
     * the thread that builds this panel.
     */
    private ToastHandler toastHandler = new ToastHandler();
    private Trackpad trackpad;
    /**
     * Decides whether the trackpad button opens the three-way mode popup or flips between two
     * modes, and whether the charm button is visible.
     */
    private boolean isWin8Streamer;
    /**
     * Starts in gesture mode and is changed by GestureButton, by the popup's radio group and by
     * setTouchMode.
     */
    private TouchMode touchMode = TouchMode.GESTURE_MODE;
    private LinearLayout panelView;

    /**
     * When the trackpad is shown or hidden, refreshes the mode icon, hides the bar, places the
     * floating icon using the trackpad's left width, and moves the scrollbar's right margin to the
     * trackpad's right width.
     */
    private Trackpad.TrackpadStateChangeListener trackpadListener = new TrackpadStateChangeListener() {
        @Override
        public void onStateChanged(boolean shown, MousePanel.Layout layout) {
            updateTrackpadIcon();
            hidePanel();			
            icon.showTrackpad(shown, trackpad.getLeftWidth());
            // Any exception from reading the width, from the cast or from a missing scroll button
            // is swallowed, so the listener returns normally after the icon update has already
            // run.
            try {
                int pos = trackpad.getRightWidth();
                ScrollButton scrollButton = (ScrollButton) findButton(R.id.controlpanel_scroll);
                scrollButton.setScrollPosition(pos);
            } catch (Exception e) {
                //noop
            }
        }
    };

    /**
     * Receives true after show, through a posted Runnable, and false directly from hidePanel.
     */
    public interface ControlPanelStateChangeListener {
        public void onStateChanged(ControlPanel cp, boolean shown);
    }

    /**
     * The parent layout receives the bar, the feature panel's views and the floating icon.
     */
    public ControlPanel(Context context, RelativeLayout parentLayout, Handler handler) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.handler = handler;
        this.preferences = new AppPreferences(context);

        // Full width and aligned to the parent's bottom; setPartHeight later lifts the bar by
        // changing bottomMargin on these same params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        panelView = (LinearLayout) inflater.inflate(R.layout.session_controlpanel, null);
        // Starts GONE, so the first toggle call goes to show.
        panelView.setVisibility(View.GONE);                
        // Registers this as the root's touch listener; onTouch returns true, so touches on the bar
        // are consumed.
        panelView.setOnTouchListener(this);
        parentLayout.addView(panelView, params);

        extraPanel = new FeaturePanel(context, parentLayout, handler);
        extraPanel.setControlPanel(this);

        icon = new ControlPanelIcon(context, parentLayout, handler);

        // Must run after preferences and parentLayout are set, because the ScrollButton
        // constructor writes to preferences and builds its scrollbar in parentLayout.
        bindButtons(panelView);

        panelHeights = new SparseIntArray();
    }

    /**
     * Does nothing when there is no trackpad button or when its popup has not been built or is not
     * showing.
     */
    private void dismissTrackpadPopup() {
        GestureButton gestureButton = (GestureButton) this.findButton(R.id.controlpanel_trackpad);
        if (gestureButton != null) {
            gestureButton.dismissPopup();
        }
    }

    /**
     * For a Win8 streamer the icon is always the switch-gesture drawable. Otherwise it follows
     * touchMode: for example, TRACKPAD_MODE gives controlpanel_trackpad, while WIN8_MODE keeps the
     * default gesture drawable.
     */
    private void updateTrackpadIcon() {
        ImageView gestureIcon = (ImageView) panelView.findViewById(R.id.controlpanel_trackpad);
        int drawableId = isWin8Streamer ? R.drawable.controlpanel_switch_gesture : R.drawable.controlpanel_gesture;
        if (!isWin8Streamer) {
            switch (touchMode) {
                case GESTURE_MODE:
                    drawableId = R.drawable.controlpanel_gesture;
                    break;
                case TRACKPAD_MODE:
                    drawableId = R.drawable.controlpanel_trackpad;
                    break;
                case WIN8_MODE:
                default:
                    break;
            }
        }
        gestureIcon.setImageResource(drawableId);
    }

    /**
     * Binds ten buttons in the same way: find the view, wrap it, set this as its click listener
     * and store it under the view id. Every id must exist in the inflated layout, or
     * setOnClickListener throws on a null view.
     */
    private void bindButtons(ViewGroup panelView) {
        controlButtons = new HashMap<Integer, ControlButton>();

        View view;
        ControlButton button;	

        view = panelView.findViewById(R.id.controlpanel_disconnect);
        button = new DisconnectButton(view);
        view.setOnClickListener(this);
        controlButtons.put(view.getId(), button);

        view = panelView.findViewById(R.id.controlpanel_hints);
        button = new HintsButton(view);
        view.setOnClickListener(this);
        controlButtons.put(view.getId(), button);

        view = panelView.findViewById(R.id.controlpanel_win8_charm);
        button = new Win8CharmButton(view);
        view.setOnClickListener(this);
        controlButtons.put(view.getId(), button);

        view = panelView.findViewById(R.id.controlpanel_lock_orientation);
        button = new LockOrientationButton(view, context);
        view.setOnClickListener(this);
        controlButtons.put(view.getId(), button);

        view = panelView.findViewById(R.id.controlpanel_monitor);
        button = new MonitorButton(view);
        view.setOnClickListener(this);
        controlButtons.put(view.getId(), button);        

        view = panelView.findViewById(R.id.controlpanel_scroll);
        button = new ScrollButton(view, context, parentLayout);
        view.setOnClickListener(this);
        controlButtons.put(view.getId(), button); 

        view = panelView.findViewById(R.id.controlpanel_trackpad);
        button = new GestureButton(view);
        view.setOnClickListener(this);
        controlButtons.put(view.getId(), button);

        view = panelView.findViewById(R.id.controlpanel_scale);
        button = new ScaleButton(view);
        view.setOnClickListener(this);
        controlButtons.put(view.getId(), button);

        view = panelView.findViewById(R.id.controlpanel_mute);
        button = new MuteButton(view);
        view.setOnClickListener(this);
        controlButtons.put(view.getId(), button);

        view = panelView.findViewById(R.id.controlpanel_close);
        button = new CloseButton(view);
        view.setOnClickListener(this);
        controlButtons.put(view.getId(), button);

    }

    /**
     * Shows or hides a ScrollbarController and, when asked, saves the choice in preferences. Its
     * on/off state is the view's selected flag.
     */
    private class ScrollButton extends ControlButton {
        private ScrollbarController scrollbar;
        private Boolean selectedState;

        public ScrollButton(View view) {
            super(view);
            this.selectedState = view.isSelected();
        }

        public ScrollButton(View view, Context context, RelativeLayout rootLayout) {
            this(view);

            scrollbar = new ScrollbarController(context, rootLayout);    
            // Seeds the saved preference with the scrollbar's initial visibility.
            preferences.setScrollbarShown(scrollbar.isVisible());
        }

        /**
         * Returns early when the view is already in the requested state. Example: not selected,
         * applyScroll(true, true) selects the view, shows the scrollbar and saves true.
         * restoreState, refreshState and resetScrolling pass commit false, so the preference is
         * left as it is.
         */
        private void applyScroll(boolean enabled, boolean commit) {
            if(enabled == (Boolean)getState()) return; 
            this.selectedState = enabled;
            view.setSelected(selectedState);
            if(selectedState) {
                scrollbar.show();
            } else {
                scrollbar.hide();
            }

            if (commit) {
                preferences.setScrollbarShown(this.selectedState);
            }
        }

        @Override
        public void onAction(View view, Handler handler, ToastHandler toast){
            // Flips the current state and saves it, then the base onAction hides the bar.
            applyScroll(!(Boolean)this.getState(), true);	
            super.onAction(view, handler, toast);
        }

        @Override
        public Object getState() {
            // Re-reads the view's selected flag on each call, so the cached field always matches
            // the view when it is returned.
            this.selectedState = view.isSelected();
            return this.selectedState;
        }

        /**
         * Uses the width passed in by trackpadListener as the scrollbar's right margin.
         */
        public void setScrollPosition(int pos) {
            scrollbar.setRightMargin(pos);
        }
    }

    /**
     * The context passed to the two-argument constructor must be an Activity, because it is cast
     * before OrientationHelper is built.
     */
    private class LockOrientationButton extends ControlButton {
        private OrientationHelper orientationLock;
        private Boolean selectedState;

        public LockOrientationButton(View view) {
            super(view);
            this.selectedState = view.isSelected();
        }

        public LockOrientationButton(View view, Context context) {
            this(view);
            orientationLock = new OrientationHelper((Activity) context);
        }

        /**
         * Returns early if the state is unchanged; otherwise it queues the lock or unlock toast
         * first, then applies or releases the orientation.
         */
        private void applyLock(boolean enabled, ToastHandler toast) {
            if(enabled == (Boolean)getState()) return; 

            this.selectedState = enabled;
            view.setSelected(selectedState);
            if(selectedState) {
                toast.sendEmptyMessage(ToastHandler.MSG_LOCK_ON);
                orientationLock.applyOrientation();
            } else {
                toast.sendEmptyMessage(ToastHandler.MSG_LOCK_OFF);
                orientationLock.unlockOrientation();
            }
        }

        @Override
        public void onAction(View view, Handler handler, ToastHandler toast){
            applyLock(!(Boolean) this.getState(), toast);
            super.onAction(view,  handler, toast);
        }

        @Override
        public Object getState() {
            this.selectedState = view.isSelected();
            return this.selectedState;
        }
    }

    /**
     * Stateless: it sets native option 2 to value 2, sends message code 104 to the handler it is
     * given, and then hides the bar.
     */
    private class MonitorButton extends ControlButton {

        public MonitorButton(View view) {
            super(view);
        }

        @Override
        public void onAction(View view, Handler handler, ToastHandler toast){
            JNILib.nativeSetOption(2, 2);

            if (handler != null) {
                handler.sendEmptyMessage(104);
            }	

            super.onAction(view, handler, toast);
        }

        @Override
        public Object getState() {
            return null;
        }
    }

    /**
     * For a Win8 streamer it opens a popup of mode radio buttons; otherwise each click flips
     * between gesture and trackpad mode.
     */
    private class GestureButton extends ControlButton {
        private List<GestureChoice> choices = null;	
        private PopupWindow popup = null;
        /**
         * Computed when the button is constructed; it is used both as the popup width and in the
         * offset that places the popup over the icon.
         */
        private final int popupWidth = ViewUtil.dpToPx(context, 220);

        public GestureButton(View view) {
            super(view);
        }

        private void dismissPopup() {
            if(popup == null) return;
            if(popup.isShowing()) {
                popup.dismiss();
            }
        }

        /**
         * Builds the popup on first use only. Each time it opens, the radio group is re-checked to
         * the current mode. Example at density 1: popupWidth 220 and icon width 60 give (220-60)/2
         * = 80, plus 5 = 85, so an icon at x 300 puts the popup at x 215. The y value is the bar's
         * height measured from the bottom, so the popup sits just above the bar.
         */
        private void togglePopup(View view) {
            if (popup == null) {
                buildPopup();
            }						

            if (!popup.isShowing()) {
                bindChoiceGroup();

                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int iconWidth = view.getWidth();
                int hOffset = (popupWidth - iconWidth) / 2;
                hOffset = hOffset + ViewUtil.dpToPx(context, 5);
                popup.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT,
                        location[0] - hOffset, panelView.getHeight());
            } else {
                popup.dismiss();
            }
        }

        @Override
        public void onAction(View view, Handler handler, ToastHandler toast) {
            // In the Win8 path the base onAction is not called, so the bar stays open while the
            // popup is up.
            if (isWin8Streamer) {
                togglePopup(view);

            } else {
                // Sends code 101 with arg1 1 and the new mode as obj. It uses the outer panel's
                // handler, which is the same object onClick passes in.
                touchMode =  touchMode == TouchMode.GESTURE_MODE
                        ? TouchMode.TRACKPAD_MODE : TouchMode.GESTURE_MODE;
                ControlPanel.this.handler.obtainMessage(
                        101, 1, 0, touchMode).sendToTarget();                        

                super.onAction(view, handler, toast);
            }
        }

        @Override
        public Object getState() {
            return touchMode;
        }

        /**
         * Makes one GestureChoice for each RadioButton child and picks its mode from the child's
         * id; a child whose id matches none of the cases keeps the touchMode in effect at build
         * time. The popup is made focusable, and a background drawable is set so that touching
         * outside it dismisses it.
         */
        private void buildPopup() {
            updateTrackpadIcon();            
            LayoutInflater layoutInflater 
            = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView 
            = layoutInflater.inflate(R.layout.session_gesturemode_choice_list, null);
            RadioGroup group = (RadioGroup)popupView.findViewById(R.id.session_gesturemode_choices);                        

            choices = new ArrayList<GestureChoice>();
            for(int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if(child instanceof RadioButton) {
                    // the mode will be filled in the next block
                    GestureChoice choice = new GestureChoice(touchMode, child.getId());
                    switch(child.getId()) {
                        case R.id.choices_gesturemode:
                            choice.mode = TouchMode.GESTURE_MODE;
                            break;
                        case R.id.choices_trackpadmode:
                            choice.mode = TouchMode.TRACKPAD_MODE;
                            break;
                        case R.id.choices_win8:
                            choice.mode = TouchMode.WIN8_MODE;
                            break;
                    }                	
                    applyRadioStyle((RadioButton)child);

                    choices.add(choice);
                }
            }

            popup = new PopupWindow(popupView, popupWidth, LayoutParams.WRAP_CONTENT, true);            
            popup.setBackgroundDrawable(new BitmapDrawable());
        }

        /**
         * Linear search that returns the first choice with this id, or null before the popup is
         * built or when nothing matches.
         */
        private GestureChoice choiceById(int id) {
            if(choices == null) return null;
            GestureChoice target = null;
            for(GestureChoice c : choices) {
                if(c.id == id) {
                    target = c;
                    break;
                }            
            }
            return target;
        }

        /**
         * Same search by mode; it returns the first match, so for duplicate modes the earliest
         * radio child wins.
         */
        private GestureChoice choiceByMode(TouchMode mode) {
            if(choices == null) return null;
            GestureChoice target = null;
            for(GestureChoice c : choices) {
                if(c.mode == mode) {
                    target = c;
                    break;
                }
            }

            return target;
        }

        /**
         * Removes the listener before calling check, so setting the current mode by code does not
         * send a mode-change message, then puts it back.
         */
        private void bindChoiceGroup() {
            View popupView = popup.getContentView();
            if(popupView == null) return;
            RadioGroup group = (RadioGroup)popupView.findViewById(R.id.session_gesturemode_choices);

            if(group == null) return;

            group.setOnCheckedChangeListener(null);                        
            GestureChoice curChoice = choiceByMode(touchMode);            

            group.check(curChoice.id);            

            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    log.debug("checkedId:{}", checkedId);  
                    handler.obtainMessage(101, 1, 0, 
                            choiceById(checkedId).mode).sendToTarget();                    
                    touchMode = choiceById(checkedId).mode;
                    popup.dismiss();
                    hidePanel();
                }                    
            });            
        }

        /**
         * Looks up the drawable by name at run time and applies it only when the lookup returns a
         * positive id.
         */
        private void applyRadioStyle(RadioButton button) {
            if(button == null) return;
            int buttonId = ViewUtil.getDrawableId("btn_radio_holo_dark");
            if (buttonId > 0) {
                button.setButtonDrawable(buttonId);	
            }
        }

        /**
         * Pairs a radio button's view id with the touch mode it selects.
         */
        private class GestureChoice {
            public TouchMode mode;
            public int id;

            public GestureChoice(TouchMode mode, int id) {
                this.mode = mode;
                this.id = id;
            }
        }        
    }

    /**
     * Stateless: sends message code 105 when a handler is given, then hides the bar.
     */
    private class DisconnectButton extends ControlButton {
        public DisconnectButton(View view) {
            super(view);
        }

        @Override
        public void onAction(View view, Handler handler, ToastHandler toast){
            if (handler != null) {
                handler.sendEmptyMessage(105);
            }

            super.onAction(view, handler, toast);
        }

        @Override
        public Object getState() {

            return null;
        }
    }

    /**
     * Muting stops native audio and unmuting starts it; the matching toast is queued before the
     * native call.
     */
    private class MuteButton extends ControlButton {
        private Boolean selectedState;

        public MuteButton(View view) {
            super(view);
            this.selectedState = view.isSelected();
        }

        /**
         * Returns early when the requested state is already the view's selected state, so
         * restoring the same value neither toasts nor touches audio.
         */
        private void setMuted(boolean muted, ToastHandler toast) {
            if(muted == (Boolean)this.getState()) return;
            this.selectedState = muted;
            view.setSelected(selectedState);

            toast.sendEmptyMessage(selectedState ? ToastHandler.MSG_MUTE_ON : ToastHandler.MSG_MUTE_OFF);

            if (selectedState) {
                JNILib.nativeAudioStop();
            } else {
                JNILib.nativeAudioStart();
            }
        }

        @Override
        public void onAction(View view, Handler handler, ToastHandler toast){
            setMuted(!(Boolean)this.getState(), toast);
            super.onAction(view, handler, toast);
        }

        @Override
        public Object getState() {
            this.selectedState = view.isSelected();
            return this.selectedState;
        }
    }

    /**
     * The enabled field can force the button off and disable its view, whatever selection is
     * requested.
     */
    private class ScaleButton extends ControlButton {
        private Boolean selectedState;
        private boolean enabled = true;

        public ScaleButton(View view) {
            super(view);
            this.selectedState = view.isSelected();
        }

        /**
         * Example: the button is selected and setScaleEnabled(false) is called. applyScale(true,
         * null) forces the request to false and disables the view; since false differs from true,
         * the view is deselected, native option 1 is set to 1 and code 117 is sent with arg1 0. A
         * later setScaleEnabled(true) re-enables the view but keeps it off, because the request
         * equals the current state.
         */
        private void applyScale(boolean enabled, ToastHandler toast) {
            if (!this.enabled) {
                enabled = false;
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
            }

            if(enabled == (Boolean)this.getState()) return;
            this.selectedState = enabled;

            view.setSelected(selectedState);

            // The toast is null when the call comes from setScaleEnabled, so a change made there
            // shows no animation.
            if(toast != null)
                toast.sendEmptyMessage(selectedState ? ToastHandler.MSG_SMOOTH_START : ToastHandler.MSG_SHARP_START);

            JNILib.nativeSetOption(
                    1, 
                    selectedState ? 2 : 1);

            // Tells the host the new state through the outer handler: code 117 with arg1 1 when
            // selected and 0 when not.
            ControlPanel.this.handler.obtainMessage(
                    117, selectedState ? 1 : 0, 0, null)
                    .sendToTarget();
        }

        @Override
        public void onAction(View view, Handler handler, ToastHandler toast){
            applyScale(!(Boolean)this.getState(), toast);
            super.onAction(view, handler, toast);
        }

        @Override
        public Object getState() {
            this.selectedState = view.isSelected();
            return this.selectedState;
        }

        public void setScaleEnabled(boolean enabled) {
            this.enabled = enabled;
            applyScale((Boolean)this.getState(), null);
        }
    }

    /**
     * Has no action of its own beyond the base one, which hides the bar.
     */
    private class CloseButton extends ControlButton {
        public CloseButton(View view) {
            super(view);
        }

        @Override
        public Object getState() {

            return null;
        }

        @Override
        public void onAction(View view, Handler handler, ToastHandler toast) {
            super.onAction(view,  handler, toast);
        }
    }

    /**
     * Stateless: sends message code 100 when a handler is given, then hides the bar.
     */
    private class HintsButton extends ControlButton {
        public HintsButton(View view) {
            super(view);
        }

        @Override
        public void onAction(View view, Handler handler, ToastHandler toast){
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }

            super.onAction(view, handler, toast);
        }

        @Override
        public Object getState() {

            return null;
        }
    }

    private class Win8CharmButton extends ControlButton {
        public Win8CharmButton(View view) {
            super(view);
        }

        @Override
        public void onAction(View view, Handler handler, ToastHandler toast){
            // Sends event kind 1 for each code in array order, then event kind 2 for each code in
            // the same order, always with -1 as the last argument.
            int[] keys = {171, 31};
            for(int code : keys) {
                JNILib.nativeSendKeyboardEvent(1, code, -1);
            }

            for(int code : keys) {
                JNILib.nativeSendKeyboardEvent(2, code, -1);
            }

            super.onAction(view, handler, toast);
        }

        @Override
        public Object getState() {
            return null;
        }
    }

    /**
     * Wraps one bound view. Subclasses call super.onAction last, so their own work runs before the
     * bar hides.
     */
    private abstract class ControlButton {
        protected View view;

        public ControlButton(View view) {
            this.view = view;
        }

        public void setViewVisibility(int visibility) {
            view.setVisibility(visibility);
        }

        /**
         * The wrapped view must be an ImageView, or the cast throws.
         */
        public void setIconResource(int iconResId) {
            ((ImageView)view).setImageResource(iconResId);
        }

        public abstract Object getState();

        public void onAction(View view, Handler handler, ToastHandler toast){
            hidePanel();
        }

    }

    /**
     * Returns null for any id that bindButtons did not store.
     */
    private ControlButton findButton(int id) {
        ControlButton button = controlButtons.get(id);
        return button;
    }

    /**
     * Restores the scale, mute, lock, scroll and Win8 settings in that order. A missing key reads
     * as false, and any state that changes queues its toast. The scroll change passes commit
     * false, so preferences keep their saved value. The casts depend on the id-to-class pairs set
     * in bindButtons.
     */
    public void restoreState(Bundle state) {
        ScaleButton scaleButton = (ScaleButton) this.findButton(R.id.controlpanel_scale);
        scaleButton.applyScale(state.getBoolean("mScaleMode"), toastHandler);

        MuteButton muteButton =  (MuteButton) this.findButton(R.id.controlpanel_mute);
        muteButton.setMuted(state.getBoolean("mMuteStatus"), toastHandler);        

        LockOrientationButton orientationButton = (LockOrientationButton) this.findButton(R.id.controlpanel_lock_orientation);
        orientationButton.applyLock(state.getBoolean("mLockOrientation"), toastHandler);

        ScrollButton scrollButton = (ScrollButton) this.findButton(R.id.controlpanel_scroll);
        scrollButton.applyScroll(state.getBoolean("mScrollbarPanelShown"), false);

        this.setWin8Streamer(state.getBoolean("mIsWin8Streamer"));
    }

    /**
     * Closes the mode popup and, while the extra panel is shown, clears its toasts.
     */
    public void dismissPopups() {        
        dismissTrackpadPopup();        
        if (extraPanel != null && extraPanel.isShown()) {
            extraPanel.clearToasts();
        }
    }

    /**
     * Writes under the same keys that restoreState reads, each taken from the view's current
     * selected flag.
     */
    public void saveState(Bundle state) {
        ScaleButton scaleButton = (ScaleButton) this.findButton(R.id.controlpanel_scale);
        state.putBoolean("mScaleMode", (Boolean)scaleButton.getState());

        MuteButton muteButton =  (MuteButton) this.findButton(R.id.controlpanel_mute);
        state.putBoolean("mMuteStatus", (Boolean)muteButton.getState());

        LockOrientationButton orientationButton = (LockOrientationButton) this.findButton(R.id.controlpanel_lock_orientation);
        state.putBoolean("mLockOrientation", (Boolean)orientationButton.getState());

        ScrollButton scrollButton = (ScrollButton) this.findButton(R.id.controlpanel_scroll);
        state.putBoolean("mScrollbarPanelShown", (Boolean)scrollButton.getState());

        state.putBoolean("mIsWin8Streamer", isWin8Streamer);
    }

    /**
     * Re-applies the saved scrollbar choice without saving it again, then refreshes the trackpad,
     * which must already be attached.
     */
    public void refreshState() {
        ScrollButton scrollButton = (ScrollButton) this.findButton(R.id.controlpanel_scroll); 
        if(scrollButton != null) {
            scrollButton.applyScroll(preferences.isScrollbarShown(), false);
        }
        trackpad.refresh();
    }

    /**
     * Putting the same part again replaces its old height. Example: parts 1=40 and 2=60 give a
     * margin of 100; later putting 1=10 gives 70. The total is also passed to the icon as panel
     * size 1.
     */
    public void setPartHeight(int part, int height) {
        panelHeights.put(part, height);
        int total = 0;
        for(int i = 0; i < panelHeights.size(); i++) {            
            total += panelHeights.get(panelHeights.keyAt(i));
        }

        // The params are RelativeLayout params because the constructor added the bar with them,
        // which makes the cast valid.
        LayoutParams lp = (LayoutParams) panelView.getLayoutParams();
        lp.bottomMargin = total;
        panelView.setLayoutParams(lp);
        
        icon.putPanelSize(1, total);
    }

    /**
     * Forwards to ScaleButton.setScaleEnabled, which can switch scaling off and notify the host.
     */
    public void setScaleEnabled(boolean enabled) {
        ScaleButton scaleButton = (ScaleButton) this.findButton(R.id.controlpanel_scale);
        if(scaleButton != null) {
            scaleButton.setScaleEnabled(enabled) ;
        }
    }

    /**
     * Registers this panel's trackpad listener on the given trackpad and draws the icon for the
     * current mode.
     */
    public void attachTrackpad(Trackpad trackpad) {
        this.trackpad = trackpad;
        this.trackpad.setStateChangeListener(trackpadListener);
        updateTrackpadIcon();
    }

    /**
     * Stores the flag first, so that click handling and icon choice read the new value; the button
     * visibility changes in a posted Runnable.
     */
    public void setWin8Streamer(boolean isWin8Streamer) {
        this.isWin8Streamer = isWin8Streamer;
        updateWin8Buttons(this.isWin8Streamer);        
    }

    /**
     * isShown also checks ancestor visibility, so a hidden parent makes this call show the bar.
     */
    public void toggle() {        
        if (panelView.isShown()) {
            hidePanel();
        } else {
            show();
        }
    }

    /**
     * Clicks on views with no bound button are ignored.
     */
    @Override
    public void onClick(View view) {        
        ControlButton button = findButton(view.getId());        
        if(button != null) {
            button.onAction(view, handler, toastHandler);
        }
    }

    /**
     * Shows image-only toasts. Smooth and sharp changes play two frames: the start message shows
     * the first image and, 500 ms later, the step message swaps the image in the most recent
     * toast.
     */
    private class ToastHandler extends Handler {
        public static final int MSG_SMOOTH_START = 100;
        public static final int MSG_SMOOTH_STEP = 101;
        public static final int MSG_SHARP_START = 102;
        public static final int MSG_SHARP_STEP = 103;
        public static final int MSG_LOCK_ON = 104;
        public static final int MSG_LOCK_OFF = 105;
        public static final int MSG_MUTE_ON = 106;
        public static final int MSG_MUTE_OFF = 107;        

        private Toast toast = null;
        private ImageView imageView;

        /**
         * Builds a new ImageView and Toast on each call and keeps the ImageView in a field, so a
         * later step message can change its image.
         */
        private void showToast(int imageResId) {
            imageView = new ImageView(context);
            imageView.setImageResource(imageResId);
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setView(imageView);            
            toast.show();
        }

        @Override
        public void handleMessage(Message msg) {        	
            switch (msg.what) {
                case MSG_MUTE_ON:
                    showToast(R.drawable.toast_mute);
                    break;
                case MSG_MUTE_OFF:
                    showToast(R.drawable.toast_unmute);
                    break;
                case MSG_SMOOTH_START:
                    showToast(R.drawable.toast_sharp_to_smooth_01);
                    sendEmptyMessageDelayed(MSG_SMOOTH_STEP, 500);
                    break;
                case MSG_SMOOTH_STEP:
                    setToastImage(R.drawable.toast_sharp_to_smooth_02);
                    break;
                case MSG_SHARP_START:
                    showToast(R.drawable.toast_smooth_to_sharp_01);
                    sendEmptyMessageDelayed(MSG_SHARP_STEP, 500);
                    break;
                case MSG_SHARP_STEP:
                    setToastImage(R.drawable.toast_smooth_to_sharp_02);
                    break;
                case MSG_LOCK_ON:
                    showToast(R.drawable.toast_switchto_lock_orientation);
                    break;
                case MSG_LOCK_OFF:
                    showToast(R.drawable.toast_switchto_unlock_orientation);
                    break;
            }	        
        }

        /**
         * Acts on whichever toast showToast created last, so it needs at least one earlier
         * showToast call.
         */
        private void setToastImage(int imageResId) {
            imageView.setImageResource(imageResId);
        }
    }

    /**
     * Does nothing when there is no extra panel; otherwise it only passes the permission on,
     * without showing or hiding anything.
     */
    public void setExtraPanelShown(final boolean shown) {
        if (extraPanel == null) return;
        extraPanel.setShowAllowed(shown);
    }    

    /**
     * Returns false when no mute button is bound; otherwise it returns the view's selected flag.
     */
    public boolean isMuted() {
        MuteButton muteButton = (MuteButton) this.findButton(R.id.controlpanel_mute);
    	if (muteButton != null) {
    	    return (Boolean) muteButton.getState();
    	}
    	
    	return false;
    }

    /**
     * Turns the scroll button off without saving the preference, and turns trackpad scrolling off;
     * the trackpad must already be attached.
     */
    public void resetScrolling(boolean scrolling) {
        ScrollButton scrollButton = (ScrollButton) this.findButton(R.id.controlpanel_scroll);  
    	if (scrollButton != null) scrollButton.applyScroll(false, false);
    	trackpad.setScrolling(false);
    }

    /**
     * Starts the push-in animation, makes the bar visible and brings both the bar and its parent
     * to the front before hiding the floating icon. The listener is called later through
     * handler.post, not during this call.
     */
    public void show() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_top_in);
        panelView.startAnimation(anim);	
        panelView.setVisibility(View.VISIBLE);
        panelView.bringToFront();
        parentLayout.bringToFront();        
        icon.hideIcon();
        if (stateChangeListener != null) {
            handler.post(new Runnable(){
                @Override
                public void run() {
                    stateChangeListener.onStateChanged(ControlPanel.this, true);
                }
            });
        }
        // Only on tablets or when isStp is true. The work is posted, so the bar's height is read
        // later rather than while the bar has just left GONE. The extra panel sits 5 dp above the
        // bar: for example, a height of 80 px at density 2 gives a margin of 90.
        if (ViewUtil.isTablet(context) || ProductPolicy.ProductPolicyFactory.isStp()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int h = getPanelHeight();            
                    extraPanel.setBottomMargin(h + ViewUtil.dpToPx(context, 5));
                    extraPanel.show();
                }            
            });
        }
    }

    /**
     * Returns true only when the bar was showing and has now been hidden; the listener is called
     * directly, before this returns.
     */
    public boolean hidePanel() {
        if (panelView.isShown()) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
            panelView.startAnimation(anim);	
            panelView.setVisibility(View.GONE);
            icon.showIcon();
            extraPanel.hide();
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(this, false);
            }
            return true;
        }
        
        return false;
    }

    public void setStateChangeListener(ControlPanelStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    /**
     * Only stores the mode; the trackpad icon changes on the next updateTrackpadIcon call.
     */
    public void setTouchMode(TouchMode mode) {
        this.touchMode = mode;
    }

    /**
     * Runs through the handler. The charm button is shown only for a Win8 streamer; passing false
     * hides it but leaves the trackpad icon as it is.
     */
    private void updateWin8Buttons(final boolean isVisible) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ControlButton button = findButton(R.id.controlpanel_win8_charm);
                if(button != null) {
                    button.setViewVisibility(isVisible ? View.VISIBLE : View.GONE);
                }

                button = findButton(R.id.controlpanel_trackpad);
                if(button != null && isVisible) {
                    button.setIconResource(R.drawable.controlpanel_switch_gesture);
                }            	
            }        
        });        
    }

    public void resetIcon() {
        icon.showIcon();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // to intercept the touched event for other view which put behind.
        return true;
    }

    /**
     * View.getHeight returns 0 until the bar has been laid out.
     */
    public int getPanelHeight() {
        return panelView.getHeight();
    }

    /**
     * The returned listener handles the Menu key itself and passes every other key to the given
     * listener.
     */
    public OnKeyListener wrapKeyListener(OnKeyListener parent) {
        return new BackKeyListener(parent);
    }

    private class BackKeyListener extends KeyListenerWrapper {
        public BackKeyListener() {
            super();
        }

        public BackKeyListener(OnKeyListener parent) {
            super(parent);
        }

        /**
         * Menu is consumed on both down and up but toggles only on up, so one press toggles the
         * bar once.
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch(keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        toggle();                            
                    }
                    return true;
                default:
                    return super.onKey(v, keyCode, event);
            }
        }
    }

    public void showIcon() {
        icon.hideIcon();
    }    
}
