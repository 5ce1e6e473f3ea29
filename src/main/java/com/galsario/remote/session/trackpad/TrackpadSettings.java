/*
 * Builds a two-page settings popup and writes each change straight to an ITrackpadSettingsChanger.
 * Page one holds three seek bars for sensitivity, acceleration and transparency, plus a button
 * that opens page two. Page two offers five mouse button layouts. The popup is built on the first
 * show and reused after that. Each show returns to page one and reloads values from the changer.
 * The popup sits above the anchor view. In the wrapping frame, the back key goes from page two
 * back to page one and otherwise closes the popup, and a touch outside also closes it.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.galsario.remote.pad.business.R;

public class TrackpadSettings {
    private Context context;
    private ViewGroup rootView;
    /**
     * 0 while page one is visible and 1 for page two. The back key handler reads it to choose
     * between going back a page and closing.
     */
    private int page = 0;
    private PopupWindow popupWindow = null;
    private ITrackpadSettingsChanger changer;
    private View anchorView = null;

    public interface ITrackpadSettingsChanger {
        /**
         * TYPE_COUNT does not name a setting; the seek bars use only the first three values.
         */
        public static enum TYPE {
            SENSITIVITY, ACCELERATION, TRANSPARENCY, TYPE_COUNT
        }

        public void setValue(TYPE type, int value);

        public int getValue(TYPE type);

        public void setMouseLayout(int layout);

        public int getMouseLayout();
    }

    public TrackpadSettings(Context context, ITrackpadSettingsChanger changer) {
        this.context = context;
        this.changer = changer;
    }

    private void showPageOne(boolean animation) {
        rootView.findViewById(R.id.trackpad_settings_command_back).setVisibility(View.INVISIBLE);

        View pageTwo = rootView.findViewById(R.id.trackpad_settings_dialog_page_2);
        pageTwo.setVisibility(View.GONE);
        if (animation)
            pageTwo.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right));

        View pageOne = rootView.findViewById(R.id.trackpad_settings_dialog_page_1);
        pageOne.setVisibility(View.VISIBLE);
        if (animation)
            pageOne.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));

        page = 0;
    }

    /**
     * Parallel to seekBarTypes: index i links a seek bar id to the setting it controls, so both
     * arrays must keep the same order and length.
     */
    int[] seekBarIds = { R.id.trackpad_settings_sensitivity, R.id.trackpad_settings_acceleration,
            R.id.trackpad_settings_transparency };
    ITrackpadSettingsChanger.TYPE[] seekBarTypes = { ITrackpadSettingsChanger.TYPE.SENSITIVITY,
            ITrackpadSettingsChanger.TYPE.ACCELERATION, ITrackpadSettingsChanger.TYPE.TRANSPARENCY };

    /**
     * Sets each seek bar from the changer, then marks the stored mouse layout. Needs buildPopup to
     * have run, since it reads popupWindow and rootView.
     */
    private void refreshSettings() {
        View view = popupWindow.getContentView();
        if (view == null)
            return;

        for (int i = 0; i < seekBarIds.length; i++) {
            SeekBar seekBar = (SeekBar) view.findViewById(seekBarIds[i]);
            if (seekBarTypes[i] != ITrackpadSettingsChanger.TYPE.TYPE_COUNT) {
                seekBar.setProgress(changer.getValue(seekBarTypes[i]));
            }
        }

        updateMouseLayout(changer.getMouseLayout());
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        // Finds the bar's index by id and forwards progress as-is. Since fromUser is not checked,
        // setProgress in refreshSettings also reaches changer.setValue.
        @Override
        public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
            int id = arg0.getId();
            for (int i = 0; i < seekBarIds.length; i++)
                if (seekBarIds[i] == id) {
                    changer.setValue(seekBarTypes[i], progress);
                    break;
                }
        }
    };

    /**
     * Inflates the layout once and wires the back button, the page-two button, the seek bars and
     * the layout choices. It then wraps everything in a DismissFrameLayout.
     */
    private void buildPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = (ViewGroup) layoutInflater.inflate(R.layout.trackpad_settings, null);

        rootView.findViewById(R.id.trackpad_settings_command_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPageOne(true);
                    }
                });

        rootView.findViewById(R.id.trackpad_settings_mouse_button_position).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPageTwo();
                    }
                });

        for (int i = 0; i < seekBarIds.length; i++) {
            SeekBar seekBar = (SeekBar) rootView.findViewById(seekBarIds[i]);
            seekBar.setOnSeekBarChangeListener(seekBarListener);
        }

        for (int i = 0; i < layoutIds.length; i++) {
            View layout = rootView.findViewById(layoutIds[i]);
            layout.setOnClickListener(layoutClickListener);
        }

        // wrap the content in a frame that handles the back key and outside touches
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        FrameLayout wrapper = new DismissFrameLayout(this.context);
        // Inflating with a null parent usually leaves params null. In that case height becomes
        // MATCH_PARENT, and it is WRAP_CONTENT only when the layout asked for it.
        FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                params != null && params.height == FrameLayout.LayoutParams.WRAP_CONTENT ? FrameLayout.LayoutParams.WRAP_CONTENT
                        : FrameLayout.LayoutParams.MATCH_PARENT);

        wrapper.setBackgroundDrawable(new BitmapDrawable());
        wrapper.addView(rootView, wrapperParams);

        // The popup is focusable, so key events such as the back key reach the wrapper.
        popupWindow = new PopupWindow(wrapper, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    private void showPageTwo() {
        rootView.findViewById(R.id.trackpad_settings_command_back).setVisibility(View.VISIBLE);

        final View pageOne = rootView.findViewById(R.id.trackpad_settings_dialog_page_1);
        int pageOneHeight = pageOne.getHeight();
        pageOne.setVisibility(View.GONE);
        pageOne.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));

        final View pageTwo = rootView.findViewById(R.id.trackpad_settings_dialog_page_2);
        pageTwo.setVisibility(View.VISIBLE);
        // Gives page two at least page one's height, so the popup does not shrink when the pages
        // swap.
        pageTwo.setMinimumHeight(pageOneHeight);
        pageTwo.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));

        page = 1;
    }

    /**
     * Indexed by mouse layout number, in the same order as layoutIds; valid layouts are 0 to 4.
     */
    int[] mouseImageIds = { R.drawable.trackpad_mouse_bottom, R.drawable.trackpad_mouse_side_bottom,
            R.drawable.trackpad_mouse_side_center, R.drawable.trackpad_mouse_left,
            R.drawable.trackpad_mouse_right, };

    /**
     * Shows the preview image for the chosen layout and marks only that choice with the selected
     * background. A layout outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private void updateMouseLayout(int mouseLayout)
    {
        ImageView indicator = (ImageView) rootView.findViewById(R.id.trackpad_mouse_layout_indicator);
        indicator.setImageResource(mouseImageIds[mouseLayout]);
        for (int i = 0; i < layoutIds.length; i++) {
            ImageView layout = (ImageView) rootView.findViewById(layoutIds[i]);
            if (i == mouseLayout)
                layout.setBackgroundResource(R.drawable.trackpad_settings_mouse_layout_selected);
            else
                layout.setBackgroundResource(0);
        }
    }

    int[] layoutIds = { R.id.trackpad_settings_mouse_layout1, R.id.trackpad_settings_mouse_layout2,
            R.id.trackpad_settings_mouse_layout3, R.id.trackpad_settings_mouse_layout4,
            R.id.trackpad_settings_mouse_layout5, };

    /**
     * A tap on a layout choice saves its index through the changer, updates the marks and slides
     * back to page one.
     */
    private View.OnClickListener layoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            for (int i = 0; i < layoutIds.length; i++) {
                if (id == layoutIds[i]) {
                    changer.setMouseLayout(i);
                    updateMouseLayout(i);
                    showPageOne(true);
                    break;
                }
            }
        }
    };

    private class DismissFrameLayout extends FrameLayout {
        public DismissFrameLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Back is handled in two steps: the first down, not a repeat, starts tracking. Only
            // the matching up, if not canceled, acts. Other back events fall through to the
            // default dispatch.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (getKeyDispatcherState() == null) {
                    return super.dispatchKeyEvent(event);
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null) {
                        state.startTracking(event, this);
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null && state.isTracking(event) && !event.isCanceled()) {
                        if (page == 1) {
                            showPageOne(true);
                        } else {
                            dismiss();
                        }
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            } else {
                return super.dispatchKeyEvent(event);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            // Coordinates are relative to the frame, so a down outside 0..width or 0..height, or
            // an ACTION_OUTSIDE event, closes the popup.
            if ((event.getAction() == MotionEvent.ACTION_DOWN)
                    && ((x < 0) || (x >= getWidth()) || (y < 0) || (y >= getHeight()))) {
                dismiss();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismiss();
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        }

        @Override
        public void sendAccessibilityEvent(int eventType) {
            // Sends accessibility events from the inner content view when it exists.
            if (rootView != null) {
                rootView.sendAccessibilityEvent(eventType);
            } else {
                super.sendAccessibilityEvent(eventType);
            }
        }
    }

    /**
     * Moves a showing popup to the anchor's current position, plus an extra vertical offset pad.
     * Example: screen height 1920 and anchor top 1500 give 420; with pad 20 the offset becomes
     * 440.
     */
    public void updatePosition(int pad) {
        if (anchorView != null && popupWindow.isShowing()) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int[] popupXY = new int[2];
            anchorView.getLocationOnScreen(popupXY);
            // With BOTTOM gravity the y offset is measured up from the screen bottom, so this puts
            // the popup's bottom edge at the anchor's top. It is clamped to 0 when the anchor is
            // below the screen.
            popupXY[1] = Math.max(metrics.heightPixels - popupXY[1], 0);

            popupXY[1] += pad;
            popupWindow.update(popupXY[0], popupXY[1], ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public boolean isShowing() {
        if (popupWindow != null)
            return popupWindow.isShowing();
        return false;
    }

    /**
     * A null anchor still builds and refreshes the popup but does not show it. The anchor is
     * stored only after a real show, and updatePosition needs it.
     */
    public void show(View anchorView) {
        if (popupWindow == null) {
            buildPopup();
        }

        showPageOne(false);
        refreshSettings();

        if (anchorView == null)
            return;

        int[] popupXY = new int[2];
        anchorView.getLocationOnScreen(popupXY);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        popupXY[1] = Math.max(metrics.heightPixels - popupXY[1], 0);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, popupXY[0],
                popupXY[1]);

        this.anchorView = anchorView;
    }
}
