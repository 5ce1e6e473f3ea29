/*
 * Builds the ordered list of hint pages and the chrome around them. Each page is a shared frame
 * layout with a title, and the page's own layout is inserted into the frame's container.
 * getPageData builds the list once and records where the gesture, trackpad and win8 pages landed.
 * onRestoreState uses those positions to open on the page for a serialized TouchMode, and it
 * refreshes the footer checkbox and button. The checkbox only tracks hintChecked in memory; the
 * footer button writes it to preferences and dismisses the dialog given through setDialog.
 */
package com.galsario.remote.session.hints;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.viewpager.ViewPagerController;

import java.util.ArrayList;
import java.util.List;

public class HintsPager extends ViewPagerController {
    public static final String CHECKBOX_SHOW_KEY = "CHKBOX_SHOW";
    public static final String GESTURE_PAGE_INDEX_KEY = "GESTURE_PAGE_INDEX";

    private AppPreferences preferences;
    /**
     * In-memory checkbox state: reloaded from preferences on every restore and saved only by the
     * footer button.
     */
    private boolean hintChecked = true;
    /**
     * Read from the bundle on restore; a bundle without the key yields false, which hides the
     * checkbox.
     */
    private boolean showCheckbox = true;
    private boolean win8Supported = false;

    /**
     * These three page positions are set only by getPageData here and stay 0 until it runs.
     */
    private int win8PageIndex = 0;
    private int trackpadPageIndex = 0;
    private int gesturePageIndex = 0;
    /**
     * Must be set through setDialog before the footer button is clicked, because the click
     * dismisses it.
     */
    private Dialog dialog;
    /**
     * A null value means the list has not been built yet; it is protected so subclasses can fill
     * it their own way.
     */
    protected List<Object> pages = null;

    /**
     * Holds one page's outer frame layout, the inner layout placed inside that frame, and the
     * title string.
     */
    protected static class HintPage {
        public int frameLayoutRes;
        public int pagerLayoutRes;
        public int titleRes;

        public HintPage(int frameResId, int pageResId, int titleResId) {
            frameLayoutRes = frameResId;
            pagerLayoutRes = pageResId;
            titleRes = titleResId;
        }

        /**
         * Returns null when either argument is null. The title view is optional, but the frame
         * must contain the container id, because addView is called on it without a check. Both
         * layouts are inflated without a parent.
         */
        public static View inflatePage(LayoutInflater inflater, HintPage pageData) {
            if (inflater == null || pageData == null)
                return null;
            View pageFrame = inflater.inflate(pageData.frameLayoutRes, null);
            TextView title = (TextView) pageFrame.findViewById(getTitleId());
            if (title != null) {
                title.setText(pageData.titleRes);
            }
            ViewGroup pageContainer = (ViewGroup) pageFrame.findViewById(getContainerId());
            pageContainer.addView(inflater.inflate(pageData.pagerLayoutRes, null));
            return pageFrame;
        }

        public static int getContainerId() {
            return R.id.frame_item_container;
        }

        public static int getTitleId() {
            return R.id.frame_item_title;
        }
    }

    public HintsPager(Context context) {
        this(context, false);
    }

    public HintsPager(Context context, boolean win8Supported) {
        super(context);
        this.win8Supported = win8Supported;
        preferences = new AppPreferences(context);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public View createItemView(int position) {
        HintPage page = (HintPage) pages.get(position);
        // The position indexes the list from getPageData, and a null entry yields no view.
        return page != null ? HintPage.inflatePage(inflater, page) : null;
    }

    /**
     * Empties the frame, so the view passed in must be a ViewGroup, as the frames from inflatePage
     * are.
     */
    @Override
    public void destroyItemView(View view, int position) {
        ((ViewGroup) view).removeAllViews();
    }

    @Override
    protected int getIndicatorIconResId() {
        return R.drawable.indicator_white_selector;
    }

    @Override
    protected void onRestoreState(Bundle state) {
        super.onRestoreState(state);
        // A null state skips the bundle, but the checkbox and button below are still refreshed.
        if (state != null) {
            showCheckbox = state.getBoolean(CHECKBOX_SHOW_KEY);
            // The gesture index key holds a serialized TouchMode, not an int. The mode is mapped
            // to the recorded position: with win8 support, WIN8_MODE gives 2. Other modes leave
            // index 0.
            SessionEventHandler.TouchMode mode = (SessionEventHandler.TouchMode) state.getSerializable(GESTURE_PAGE_INDEX_KEY);
            if (mode != null) {
                int index = 0;
                switch (mode) {
                    case TRACKPAD_MODE:
                        index = trackpadPageIndex;
                        break;
                    case WIN8_MODE:
                        index = win8PageIndex;
                        break;
                    case GESTURE_MODE:
                        index = gesturePageIndex;
                        break;
                }
                setCurrentIndex(index);
            }
        }
        // Any unsaved toggle is discarded here, because the checkbox is reset from the stored
        // preference.
        hintChecked = preferences.isShowHintEnabled();
        // These lookups rely on the footer that onPagerCreated added to rootView.
        CheckBox chkbox = (CheckBox) rootView.findViewById(R.id.hint_checkbox);
        chkbox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        chkbox.setChecked(hintChecked);

        Button btn = (Button) rootView.findViewById(R.id.hint_button);
        // With the checkbox shown the button reads continue; with it hidden the button reads
        // close.
        btn.setText(showCheckbox ? R.string.continue_button : R.string.close_button);
    }

    @Override
    protected void destroy() {
        // Dropping the list makes the next getPageData call build it again.
        dialog = null;
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        super.destroy();
    }

    @Override
    protected List<Object> getPageData() {
        // The list is built only on the first call, and later calls return the same list.
        if (pages == null) {
            pages = new ArrayList<Object>();

            if (ViewUtil.isTablet(context)) {
                pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_desktop_gesture_tablet_pager, R.string.gesture_mode));
            } else {
                pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_desktop_gesture_handset_pager, R.string.gesture_mode));
            }
            gesturePageIndex = 0;
            pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_trackpad_gesture_pager, R.string.trackpad_mode));
            trackpadPageIndex = 1;

            // With win8 support there are five pages (gesture 0, trackpad 1, win8 2, gesture
            // switch 3, tools 4). Without it there are three (gesture, trackpad, legacy tools).
            // The enterprise check only chooses the variant layouts.
            if (win8Supported) {
                pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_win8_gesture_pager, R.string.win8_mode));
                win8PageIndex = 2;

                if (Common.isEnterpriseProduct()) {
                    pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_gesture_switch_pager_ste, R.string.win8_mode));
                    pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_controlbar_tools_pager_ste, R.string.session_controlbar_tools));
                } else {
                    pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_gesture_switch_pager, R.string.win8_mode));
                    pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_controlbar_tools_pager, R.string.session_controlbar_tools));
                }
            } else {
                if (Common.isEnterpriseProduct()) {
                    pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_controlbar_tools_legacy_pager_ste, R.string.session_controlbar_tools));
                } else {
                    pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_controlbar_tools_legacy_pager, R.string.session_controlbar_tools));
                }
            }
        }
        return pages;
    }

    @Override
    protected void onPagerCreated(View rootView, Context context) {
        // The superclass runs first, and then the header and footer are inflated into containers
        // looked up in rootView.
        super.onPagerCreated(rootView, context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup headerRoot = (ViewGroup) rootView.findViewById(R.id.viewpagerHeader);
        headerRoot.addView(inflater.inflate(R.layout.session_hints_frame_header, null));

        ViewGroup footerRoot = (ViewGroup) rootView.findViewById(R.id.viewpagerFooter);
        View footerView = inflater.inflate(R.layout.session_hints_frame_footer, null);
        footerRoot.addView(footerView);
        footerView.findViewById(R.id.hint_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this path saves the checkbox state; closing the dialog by touching outside
                // it leaves the preference unchanged.
                preferences.setHintChecked(hintChecked);
                dialog.dismiss();
            }
        });
        // The custom checkbox drawable is applied only when the lookup returns an id above zero.
        int checkbtnResId = ViewUtil.getDrawableId("btn_check");
        if (checkbtnResId > 0) {
            ((CheckBox) footerView.findViewById(R.id.hint_checkbox)).setButtonDrawable(checkbtnResId);
        }
        ((CheckBox) footerView.findViewById(R.id.hint_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the in-memory flag changes; saving waits for the button click.
                hintChecked = isChecked;
            }
        });
    }

}
