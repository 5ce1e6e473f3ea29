/*
 * Builds an on-screen gamepad layer inside a caller-supplied RelativeLayout. The constructor
 * inflates the root view, wires touch and click listeners, fills the horizontal profile list, and
 * creates the widget overlay and the profile editor; the root stays hidden until show2 is called.
 * Clicks, list taps, editor callbacks and the inner Handler all go through a few visibility
 * helpers that keep the toolbar, the profile list bar and the collapsed profile icon in step. The
 * chosen profile lives in currentItem, and selectProfile pushes it to the overlay, the toolbar
 * title and the list selection. Events the host must handle go out as numbered messages on the
 * caller's uiHandler.
 */
package com.galsario.remote.xpad.bar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.GamepadToast;
import com.galsario.remote.xpad.editor.Editor;
import com.galsario.remote.xpad.GamepadUtil;
import com.galsario.remote.xpad.GamepadView;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance adds its root view to parentLayout in the constructor, and destroy removes it
 * again. The instance is the click listener for every toolbar button that collectToolbarViews
 * finds.
 */
public class XpadToolbar implements View.OnClickListener {
    private final static Logger LOG = LoggerFactory.getLogger("ST-XPad");
    /**
     * Holds the settings seek bar progress as an int. Alpha is derived as 0.9 minus progress/100,
     * so progress 0 gives 0.9 and progress 40 gives 0.5.
     */
    public static final String PREF_WIDGET_ALPHA_KEY = "PREFS_WIDGET_ALPHA";
    public static final String PREF_FIRST_RUN_KEY = "XPAD_FIRST_RUN";
    /**
     * Defaults to true. The first profile tapped in the list clears it and leaves the toolbar
     * open; every later tap closes the toolbar instead.
     */
    public static final String PREF_FIRST_INIT_KEY = "XPAD_FIRST_INIT";
    /**
     * Set to true by the first editor save. The next opening of the profile list clears it and
     * schedules the deletion hint.
     */
    public static final String PREF_FIRST_ADD_PROFILE_KEY = "XPAD_FIRST_ADD_PROFILE";
    /**
     * Defaults to true and is cleared by the first save in the editor. That same save arms
     * PREF_FIRST_ADD_PROFILE_KEY.
     */
    public static final String PREF_FIRST_EDIT_COMMIT_KEY = "XPAD_FIRST_EDIT_COMMIT";
    /**
     * When this is true, checkIconUpdateHint returns without sending anything. Nothing in this
     * class writes it.
     */
    public static final String PREF_NEVER_SHOW_ICON_UPDATE_KEY = "XPAD_NEVERSHOW_ICON_UPDATE";
    public static final int INITIAL_STATE = 0;

    /**
     * Runs toolbar actions on the Looper of the thread that builds the toolbar, because the field
     * initializer uses the no-argument Handler constructor. ProfileBarIcon gets this handler in
     * the constructor, and toggleProfileList posts the delayed deletion hint through it. Message
     * codes that don't match a case are ignored.
     */
    public class MessageHandler extends Handler {
        public static final int MSG_TOOLBAR_TOGGLE = 1;
        public static final int MSG_ALL_KEYS_TOGGLE = 2;
        public static final int MSG_PROFILE_LIST_TOGGLE = 3;
        public static final int MSG_SHOW_DELETE_HINT = 4;
        public static final int MSG_HIDE_PROFILE_LIST = 5;
        public static final int MSG_EXIT = 6;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_TOOLBAR_TOGGLE:
                toggleToolbar();
                break;
            case MSG_ALL_KEYS_TOGGLE:
                toggleAllKeys();
                break;
            case MSG_PROFILE_LIST_TOGGLE:
                toggleProfileList();
                break;
            case MSG_SHOW_DELETE_HINT:
                showDeletionHint();
                break;
            case MSG_HIDE_PROFILE_LIST:
                // Unlike MSG_PROFILE_LIST_TOGGLE, this case only ever closes the list, with
                // animation, and does nothing if the list is already gone.
                setProfileListVisible(View.GONE, true);
                break;
            case MSG_EXIT:
                hide();
                break;
            }
        }
    }

    /**
     * Non-static inner instance, so each queued message keeps this toolbar reachable until it is
     * handled.
     */
    private MessageHandler handler = new MessageHandler();
    private final Context context;
    private final RelativeLayout parentLayout;
    private final RelativeLayout rootView;
    private final FrameLayout gamepadFrame;
    /**
     * All three are looked up inside gamepadFrame during construction, and most methods reach them
     * without null checks.
     */
    private final LinearLayout profileListBar, toolbarLayout, toolbarScrollPanel;
    private ServerInfoBean serverInfo;
    private HorizontalListView profileListView;
    private ProfileManagerAdapter profileAdapter;
    private ProfileManager profileManager;
    public ArrayList<String> profileNames;
    /**
     * Toolbar buttons keyed by view id, filled by collectToolbarViews. setToolbarEnabled walks
     * these to enable or dim them as a group.
     */
    private HashMap<Integer, View> toolbarViews;
    /**
     * Views found on the collapsed profile bar icon, keyed by id. setToolbarEnabled dims them
     * alongside the toolbar buttons.
     */
    private HashMap<Integer, View> indicatorViews;
    private final SharedPreferences prefs;
    /**
     * Draws the selected profile's widgets inside gamepadFrame. It is hidden while the editor is
     * open and shown again by restoreToolbar.
     */
    private final GamepadView overlayManager;
    private final Editor editor;
    /**
     * Handler owned by the caller. This class only posts numbered messages to it (with arg1 or obj
     * set in some cases) and one delayed Runnable.
     */
    private final Handler uiHandler;
    /**
     * Shown with the item each time selectProfile runs.
     */
    private final GamepadToast profileLoader;
    private final ProfileBarIcon profileBarIcon;
    /**
     * Null until a profile is selected. show2 sets it back to null, and so does deleting the last
     * user profile. onConfigurationChanged, setToolbarEnabled and the edit and add buttons check
     * it for null before use.
     */
    private ProfileManager.Item currentItem;
    /**
     * The three popups are created on their first toggle and then reused, so the settings seek bar
     * keeps its listener between openings.
     */
    private PopupWindow helpPopup;
    private PopupWindow settingsPopup;
    private PopupWindow sharePopup;
    /**
     * Gets touches on the background area that the background listener does not consume first.
     */
    private View.OnTouchListener externalTouchListener;

    /**
     * show2 installs this on the adapter and hide removes it, so profiles loaded by the adapter
     * are selected only while the toolbar is showing.
     */
    ProfileManagerAdapter.OnProfileLoadedListener profileLoadedListener = new ProfileManagerAdapter.OnProfileLoadedListener() {
        @Override
        public void onProfileLoaded(ProfileManager.Item item) {
            selectProfile(item);
        }
    };

    /**
     * Receives the editor's outcomes. Every path except onEditorShown ends in restoreToolbar,
     * which puts the overlay and toolbar back.
     */
    private Editor.EditorCallback editorCallback = new Editor.EditorCallback() {

        // Closes the list, slides the toolbar in and sends message 504 with arg1 0; the paths that
        // open the editor send arg1 1. It then shows the overlay that onEditorShown hid.
        private void restoreToolbar() {
            setProfileListVisible(View.GONE, true);
            setToolbarVisibility(View.VISIBLE, true);
            Message msg = uiHandler.obtainMessage(504);
            msg.arg1 = 0;
            uiHandler.sendMessage(msg);
            overlayManager.show();
        }

        // Builds the path from the profile root: an item file "pad1.xml" becomes
        // <root>/thumbs/pad1.png. split treats ".xml" as a regular expression, and index 0 is the
        // text before the first match. The method does nothing when either argument is null.
        private void saveThumbnail(Bitmap thumb, ProfileManager.Item item) {
            if (null != thumb && null != item) {
                String path = ProfileManager.getProfileRoot(context).getAbsolutePath() +
                        "/thumbs/" +
                        item.mFileName.split(".xml")[0] +
                        ".png";
                GamepadUtil.saveBitmap(thumb, path);
            }
        }

        @Override
        public void onProfileSaved(ProfileInfo profile, boolean isSaveAs, Bitmap thumb) {
            // A built-in profile is never overwritten. Saving one, or choosing save-as, creates a
            // new profile, gives it a default name if the title is empty, and inserts it at list
            // position 0. Otherwise the current item is saved in place and the adapter is
            // refreshed.
            ProfileManager.Item item = null;
            ProfileManager manager = profileAdapter.getProfileManager();
            if (currentItem.mIsBuiltin || isSaveAs) {
                if (TextUtils.isEmpty(profile.getTitle())) {
                    profile.setTitle(manager.nextDefaultName());
                }
                item = manager.createProfile(profile);
                // Runs before the null check below; saveThumbnail skips a null item by itself.
                saveThumbnail(thumb, item);
                if (null != item) {
                    profileAdapter.addItemAt(item, 0);
                }
            } else {
                item = manager.saveProfile(currentItem, profile);
                saveThumbnail(thumb, currentItem);
                profileAdapter.notifyDataSetChanged();
            }
            // The profile is sent and selected only when createProfile or saveProfile returned an
            // item.
            if (null != item) {
                ProfileSyncHandler.sendProfile(item.mFileName);
                selectProfile(item);
            }

            restoreToolbar();

            // Only the first commit writes these two flags. Arming PREF_FIRST_ADD_PROFILE_KEY
            // makes the next opening of the list show the deletion hint.
            if (prefs.getBoolean(PREF_FIRST_EDIT_COMMIT_KEY, true)) {
                prefs.edit().putBoolean(PREF_FIRST_ADD_PROFILE_KEY, true)
                        .putBoolean(PREF_FIRST_EDIT_COMMIT_KEY, false).commit();
            }
        }

        @Override
        public void onProfileDeleted() {
            // Deleting a built-in profile removes nothing and behaves as a cancel. Otherwise the
            // item leaves the adapter, and the first remaining item is selected, or currentItem
            // becomes null when none are left. The list is then scrolled back to position 0.
            if (currentItem.mIsBuiltin) {
                cancel();
            } else {
                profileAdapter.removeItem(currentItem);
                if (profileAdapter.getCount() > 0) {
                    selectProfile((ProfileManager.Item) profileAdapter.getItem(0));
                } else {
                    currentItem = null;
                }
                profileListView.setSelection(0);
                restoreToolbar();
            }
        }

        @Override
        public void onEditorShown() {
            overlayManager.hide();
        }

        @Override
        public void cancel() {
            restoreToolbar();
        }
    };

    /**
     * Order matters here: the root must be inflated and added before any child lookup.
     * ProfileBarIcon must exist before its views are collected. setupProfileList must run before
     * any touch, because both touch listeners call profileAdapter when they fire, not when they
     * are created.
     */
    public XpadToolbar(Context context, RelativeLayout parentLayout, Handler uiHandler, ServerInfoBean serverInfo) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.uiHandler = uiHandler;
        this.serverInfo = serverInfo;

        profileLoader = new GamepadToast(context);
        // Inflated with attachToRoot false and added explicitly below, so it takes layout
        // parameters from parentLayout without being attached twice.
        rootView = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.xpad_root, parentLayout, false);

        // On ACTION_DOWN, the first touch leaves delete mode, or else closes an open profile list,
        // and consumes the event. Any other touch is forwarded to externalTouchListener. The
        // listener always returns true, so background touches never reach views underneath.
        View.OnTouchListener phantomTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (profileAdapter.isDeleteMode()) {
                        profileAdapter.setDeleteMode(false);
                        return true;
                    }
                    if (profileListBar.isShown()) {
                        setProfileListVisible(View.GONE, true);
                        return true;
                    }
                }
                if (externalTouchListener != null) {
                    externalTouchListener.onTouch(v, event);
                }
                return true;
            }
        };

        View phantomBG = rootView
                .findViewById(R.id.gamepad_widget_container_bg);
        phantomBG.setOnTouchListener(phantomTouchListener);

        parentLayout.addView(rootView);

        gamepadFrame = (FrameLayout) rootView
                .findViewById(R.id.gamepad_frame);
        profileBarIcon = new ProfileBarIcon(context, rootView, handler);

        toolbarLayout = (LinearLayout) gamepadFrame
                .findViewById(R.id.xpad_toolbar);

        profileListBar = (LinearLayout) gamepadFrame
                .findViewById(R.id.xpad_profile_list_bar);
        toolbarScrollPanel = (LinearLayout) gamepadFrame
                .findViewById(R.id.xpad_toolbar_scrollpanel);
        // Same first two steps as the background listener, but it returns false otherwise, so the
        // toolbar's own buttons still get their touches.
        toolbarScrollPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (profileAdapter.isDeleteMode()) {
                        profileAdapter.setDeleteMode(false);
                        return true;
                    }
                    if (profileListBar.isShown()) {
                        setProfileListVisible(View.GONE, true);
                        return true;
                    }
                }
                return false;
            }
        });

        collectToolbarViews(toolbarLayout);
        collectIndicatorViews(profileBarIcon);
        // The server type is passed as the adapter's "authorized" argument and also to the Editor
        // below.
        setupProfileList(context, this.serverInfo.getType());

        prefs = Common.getPreferences(context);
        overlayManager = new GamepadView(gamepadFrame);
        editor = new Editor(context, gamepadFrame, editorCallback, uiHandler, this.serverInfo.getType());

        // Kept hidden until show2. isShown reports this visibility.
        rootView.setVisibility(View.GONE);
    }

    /**
     * Requires currentItem to be non-null. It applies the profile and the stored transparency to
     * the overlay, then writes the profile title into the toolbar label.
     */
    private void applyCurrentProfile() {
        ProfileInfo profile = currentItem.getData();
        LOG.trace("name:" + profile.getName() + " title:"
                + profile.getTitle());

        // apply alpha
        float alpha = 0.9f - prefs.getInt(PREF_WIDGET_ALPHA_KEY, 0) / 100f;
        // Progress 0 gives 0.9 and progress 30 gives 0.6; the value is recomputed from prefs on
        // every call.
        overlayManager.setProfile(profile, alpha);
        TextView profileName = (TextView) toolbarLayout.findViewById(R.id.profile_name);
        profileName.setText(profile.getTitle());
    }

    /**
     * First refreshes the overlay alpha with no profile, then replaces currentItem and applies it.
     * It shows the toast, highlights and scrolls to the item in the list, and enables sharing and
     * the icon hint check only for user profiles.
     */
    private void selectProfile(ProfileManager.Item item) {
        applyAlphaToWidgets();
        currentItem = item;
        applyCurrentProfile();
        profileLoader.show(currentItem);
        profileAdapter.selectItem(currentItem);
        profileListView.setSelection(profileAdapter.positionOf(currentItem));
        setShareEnabled(!currentItem.mIsBuiltin);
        checkIconUpdateHint(!currentItem.mIsBuiltin);
    }

    /**
     * Anchors a focusable popup to the list's selected view, offset right by half its width and up
     * by half its height. If no view is selected, it logs and returns without showing anything.
     * The uiHandler dismisses the popup after 3000 ms unless it is already closed.
     */
    private void showDeletionHint() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View menuView = inflater.inflate(R.layout.xpad_oobe_profile_deletion, null, false);
        final PopupWindow popup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        View target = profileListView.getSelectedView();
        if (target == null) {
            LOG.warn("can't find selected view, ignore showing popup hints");
            return;
        }
        popup.showAsDropDown(target, target.getWidth() / 2, -target.getHeight() / 2);

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * Creates the popup on first use, then flips between showing it under the anchor and
     * dismissing it.
     */
    private void toggleHelpMenu(View anchorView) {
        if (helpPopup == null) {
            createHelpMenu();
        }
        if (helpPopup.isShowing()) {
            helpPopup.dismiss();
        } else {
            helpPopup.showAsDropDown(anchorView);
        }
    }

    private void toggleSettingsMenu(View anchorView) {
        if (settingsPopup == null) {
            createSettingsMenu();
        }
        if (settingsPopup.isShowing()) {
            settingsPopup.dismiss();
        } else {
            settingsPopup.showAsDropDown(anchorView);
        }
    }

    /**
     * Opening the list refreshes the adapter. On the first opening after an edit commit, it clears
     * the flag and posts the deletion hint 300 ms later, which gives the list time to lay out the
     * selected view that showDeletionHint needs.
     */
    private void toggleProfileList() {
        if (profileListBar == null) {
            return;
        }
        if (profileListBar.isShown()) {
            setProfileListVisible(View.GONE, true);
        } else {
            setProfileListVisible(View.VISIBLE, true);
            profileAdapter.notifyDataSetChanged();
            if (prefs.getBoolean(PREF_FIRST_ADD_PROFILE_KEY, false)) {
                prefs.edit().putBoolean(PREF_FIRST_ADD_PROFILE_KEY, false).commit();
                handler.sendEmptyMessageDelayed(MessageHandler.MSG_SHOW_DELETE_HINT, 300);
            }
        }
    }

    /**
     * Showing the list plays the animation only if the list was not already visible, then disables
     * the toolbar buttons except browse and puts the list below the icon. Hiding with animation
     * leaves the list visible until the animation ends and only then sets GONE. The toolbar is
     * re-enabled at once either way.
     */
    private void setProfileListVisible(int visibility, boolean animated) {
        if (profileListBar == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            if (profileListBar.getVisibility() != View.VISIBLE) {
                if (animated) {
                    Animation inAnim = AnimationUtils.loadAnimation(context,
                            R.anim.push_bottom_in);
                    profileListBar.startAnimation(inAnim);
                }
                profileListBar.setVisibility(View.VISIBLE);
            }
            setToolbarEnabled(false);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) profileListBar
                    .getLayoutParams();
            // The margin is written after the visibility change and takes effect on the next
            // layout pass.
            lp.topMargin = profileBarIcon.getIconHeight();
        } else {
            if (View.GONE != profileListBar.getVisibility()) {
                if (animated) {
                    Animation outAnim = AnimationUtils.loadAnimation(context,
                            R.anim.push_top_out);
                    outAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            profileListBar.setVisibility(View.GONE);
                        }
                    });
                    profileListBar.startAnimation(outAnim);
                } else {
                    profileListBar.setVisibility(View.GONE);
                }
            }
            setToolbarEnabled(true);
        }
    }

    /**
     * Showing the toolbar hides the collapsed icon and sets the profile list to GONE directly,
     * without animation. Hiding slides the toolbar out, sets GONE when the animation ends, and
     * shows the icon right away.
     */
    private void setToolbarVisibility(int visibility, boolean animated) {
        if (toolbarLayout == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            setProfileIconVisible(View.GONE);
            if (toolbarLayout.getVisibility() != View.VISIBLE) {
                if (animated) {
                    Animation inAnim = AnimationUtils.loadAnimation(context,
                            R.anim.push_bottom_in);

                    toolbarLayout.startAnimation(inAnim);
                }
                toolbarLayout.setVisibility(View.VISIBLE);
            }
            profileListBar.setVisibility(View.GONE);
        } else {
            if (View.GONE != toolbarLayout.getVisibility()) {
                if (animated) {
                    Animation outAnim = AnimationUtils.loadAnimation(context,
                            R.anim.push_top_out);
                    outAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            toolbarLayout.setVisibility(View.GONE);
                        }
                    });
                    toolbarLayout.startAnimation(outAnim);
                } else {
                    toolbarLayout.setVisibility(View.GONE);
                }
            }
            setProfileIconVisible(View.VISIBLE);
        }
    }

    private void toggleShareMenu(View anchorView) {
        if (sharePopup == null) {
            createShareMenu();
        }

        if (sharePopup.isShowing()) {
            sharePopup.dismiss();
        } else {
            sharePopup.showAsDropDown(anchorView);
        }
    }


    /**
     * Guards against a null icon, although the constructor always assigns it.
     */
    private void setProfileIconVisible(int visibility) {
        if (profileBarIcon == null) {
            return;
        }
        profileBarIcon.setIconVisibility(visibility);
    }

    /**
     * Reads the stored progress again and passes the derived alpha to the overlay together with a
     * null profile.
     */
    private void applyAlphaToWidgets() {
        float alpha = 0.9f - prefs.getInt(PREF_WIDGET_ALPHA_KEY, 0) / 100f;
        overlayManager.setProfile(null, alpha);
    }

    /**
     * Runs only for user profiles and only while the never-show flag is false. It sends message
     * 510 if any BUTTON widget's up foreground equals "csg_icon_empty", ignoring case. The break
     * means at most one message is sent per call.
     */
    private void checkIconUpdateHint(boolean isUserProfile) {
        if (!isUserProfile) {
            return;
        }
        if (true == prefs.getBoolean(PREF_NEVER_SHOW_ICON_UPDATE_KEY, false)) {
            return;
        }

        for (WidgetInfo widget : currentItem.getData().getWidgetList()) {
            if (DeviceInfo.DeviceType.BUTTON == widget.getDeviceType()
                    && "csg_icon_empty".equalsIgnoreCase(widget
                            .getForegroundUp())) {
                Message msg = uiHandler
                        .obtainMessage(510);
                msg.sendToTarget();
                break;
            }
        }
    }

    /**
     * Sets enabled, clickable and alpha (1.0 or 0.5) on every collected view except the
     * browse-profiles button in each map. The loop also re-enables the share button, so it is then
     * limited to user profiles again, provided a profile is selected.
     */
    private void setToolbarEnabled(boolean enabled) {
        for (View view : toolbarViews.values()) {
            if (R.id.xpad_browseprofiles == view.getId()) {
                // profile list button always enabled
                continue;
            }
            view.setEnabled(enabled);
            view.setClickable(enabled);
            view.setAlpha(enabled ? 1.0f : 0.5f);
        }
        for (View view : indicatorViews.values()) {
            if (R.id.xpad_toolbar_browseprofiles == view.getId()) {
                // profile list button always enabled
                continue;
            }
            view.setEnabled(enabled);
            view.setClickable(enabled);
            view.setAlpha(enabled ? 1.0f : 0.5f);
        }
        if (currentItem != null && enabled) {
            setShareEnabled(!currentItem.mIsBuiltin);
        }
    }

    /**
     * Looks the share button up on each call and dims it to 0.5 alpha when it is disabled.
     */
    private void setShareEnabled(boolean enabled) {
        View view = toolbarLayout.findViewById(R.id.xpad_share);
        view.setEnabled(enabled);
        view.setClickable(enabled);
        view.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Looks up three fixed ids on the icon bar and keeps only those it finds, keyed by their real
     * view id.
     */
    private void collectIndicatorViews(ProfileBarIcon bar) {
        indicatorViews = new HashMap<Integer, View>();
        int[] ids = { R.id.xpad_toolbar_indicator, R.id.xpad_toolbar_allkeys,
                R.id.xpad_toolbar_browseprofiles };
        for (int id : ids) {
            View view = bar.findIconChildView(id);
            if (view != null) {
                indicatorViews.put(view.getId(), view);
            }
        }
    }

    /**
     * A long press enters delete mode. A tap in delete mode only leaves it. A normal tap selects
     * the item, closes the list without animation, and then opens or closes the toolbar depending
     * on PREF_FIRST_INIT_KEY.
     */
    private void setupProfileList(Context context, int authorized) {
        profileListView = (HorizontalListView) profileListBar
                .findViewById(R.id.profile_list_view);
        profileManager = new ProfileManager(context);
        profileAdapter = new ProfileManagerAdapter(context,
                profileManager, authorized);
        profileListView.setAdapter(profileAdapter);
        profileListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                            View view, int position, long id) {
                        profileAdapter.setDeleteMode(true);
                        return true;
                    }
                });
        profileListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        if (profileAdapter.isDeleteMode()) {
                            profileAdapter.setDeleteMode(false);
                        } else {
                            selectProfile((ProfileManager.Item) profileAdapter
                                    .getItem(position));
                            setProfileListVisible(View.GONE, false);
                            if (prefs.getBoolean(PREF_FIRST_INIT_KEY, true)) {
                                prefs.edit()
                                        .putBoolean(PREF_FIRST_INIT_KEY, false)
                                        .commit();
                                setToolbarVisibility(View.VISIBLE, false);
                            } else {
                                setToolbarVisibility(View.GONE, false);
                            }
                        }
                    }
                });
        profileListView
                .setOnAuxiliaryStateChangeListener(new HorizontalListView.OnAuxiliaryStateChangeListener() {
                    private View leftIndicator = profileListBar
                            .findViewById(R.id.scroll_left_indicator);
                    private View rightIndicator = profileListBar
                            .findViewById(R.id.scroll_right_indicator);

                    @Override
                    public void onAuxiliaryStateChanged(int state) {
                        // bit 1: more items on the left, bit 2: more items on the right
                        leftIndicator
                                .setVisibility((state & 1) > 0 ? View.VISIBLE
                                        : View.INVISIBLE);
                        rightIndicator
                                .setVisibility((state & 2) > 0 ? View.VISIBLE
                                        : View.INVISIBLE);
                    }
                });
    }

    /**
     * Looks up nine fixed toolbar ids, skips any that are missing, and makes this object the click
     * listener of each one it finds, which routes them to onClick.
     */
    private void collectToolbarViews(ViewGroup toolbarView) {
        toolbarViews = new HashMap<Integer, View>();
        int[] ids = { R.id.xpad_toolbar_fold, R.id.xpad_browseprofiles,
                R.id.xpad_addnewprofile, R.id.xpad_edit, R.id.xpad_share,
                R.id.xpad_allKeys, R.id.xpad_config, R.id.xpad_help,
                R.id.xpad_exit };
        for (int id : ids) {
            View view = toolbarView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
                toolbarViews.put(view.getId(), view);
            }
        }
    }

    /**
     * Sets the seek bar from prefs before attaching the listener, so that initial setProgress does
     * not trigger it. Dragging updates the widget alpha live; the value is saved to prefs only
     * when tracking stops.
     */
    protected void createSettingsMenu() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View menuView = inflater.inflate(R.layout.xpad_menu_setting, null, false);
        settingsPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        settingsPopup.setBackgroundDrawable(new BitmapDrawable());


        SeekBar seekBar = (SeekBar) menuView.findViewById(R.id.xpad_setting_seekBar);
        seekBar.setProgress(prefs.getInt(PREF_WIDGET_ALPHA_KEY, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                prefs.edit().putInt(PREF_WIDGET_ALPHA_KEY, seekBar.getProgress()).commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setWidgetAlpha(0.9f - progress / 100f);
            }
        });
    }

    /**
     * The email button writes a user profile to external storage and sends message 509 with that
     * result under "PROFILE_NAME". For built-in profiles it sends nothing. Either way the popup is
     * dismissed.
     */
    protected void createShareMenu() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View menuView = inflater.inflate(R.layout.xpad_menu_share, null, false);
        sharePopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setBackgroundDrawable(new BitmapDrawable());

        ((ImageView) menuView.findViewById(R.id.share_by_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentItem.mIsBuiltin) {
                    Message msg = uiHandler.obtainMessage(509);
                    msg.getData().putString("PROFILE_NAME", currentItem.saveProfileToExternal());
                    uiHandler.sendMessage(msg);
                }

                sharePopup.dismiss();
            }
        });
    }

    /**
     * Closes the first open layer, in this order: profile list, toolbar, then the editor. Only
     * when none of them consumes the press does it allow profile sync and return false, so the
     * host can handle back itself.
     */
    public boolean handleBackPressed() {
        if (profileListBar.isShown()) {
            setProfileListVisible(View.GONE, true);
        } else if (toolbarLayout.isShown()) {
            setToolbarVisibility(View.GONE, true);
        } else if (editor.handleBackPress()) {
            /* The editor handles the back-press event */
        } else {
            ProfileSyncHandler.setSyncAllowed(true);
            return false;
        }
        return true;
    }

    /**
     * Detaches the root from parentLayout, clears the list's listeners and adapter, and releases
     * the icon bar and the editor. profileListView is set to null, so methods that use it cannot
     * run after this.
     */
    public void destroy() {
        rootView.setOnTouchListener(null);
        parentLayout.removeView(rootView);

        profileListView.setAdapter(null);
        profileListView.setOnItemClickListener(null);
        profileListView.setOnAuxiliaryStateChangeListener(null);
        profileListView = null;
        profileAdapter.clearItems();
        profileBarIcon.destroy();
        toolbarScrollPanel.setOnTouchListener(null);
        editor.release();

        System.gc();
    }

    /**
     * Works together with saveState: it acts only if "isInEditor" was saved as true. In that case
     * it restores the editor, sends message 504 with arg1 1 and hides the list and toolbar without
     * animation.
     */
    public void restoreState(Bundle state) {
        if (state.getBoolean("isInEditor", false)) {
            editor.restoreState(state);
            Message msg = uiHandler.obtainMessage(504);
            msg.arg1 = 1;
            uiHandler.sendMessage(msg);
            setProfileListVisible(View.GONE, false);
            setToolbarVisibility(View.GONE, false);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // While the editor is open only its layout is refreshed. Otherwise the profile is applied
        // again so widgets fit the new configuration, when currentItem is set.
        if (editor != null && editor.isShown()) {
            editor.refreshLayout();
        } else {
            applyAlphaToWidgets();
            if (currentItem != null) {
                applyCurrentProfile();
            }
        }

        // Forwarded to the icon bar whether or not the editor is open.
        if (profileBarIcon != null) {
            profileBarIcon.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Writes the flag only while the editor is shown, so a missing key later reads as false in
     * restoreState.
     */
    public void saveState(Bundle state) {
        if (editor.isShown()) {
            state.putBoolean("isInEditor", true);
            editor.saveState(state);
        }
    }

    /**
     * Uses View.isShown, which is also false when the root or any ancestor is hidden; in that case
     * this call shows the toolbar.
     */
    public void toggleToolbar() {
        if (toolbarLayout == null) {
            return;
        }
        if (toolbarLayout.isShown()) {
            setToolbarVisibility(View.GONE, true);
        } else {
            setToolbarVisibility(View.VISIBLE, true);
        }
    }

    /**
     * Picks the branch from the overlay's getVisibility, then sets the widget visibility and
     * switches the eye icon on both the toolbar button and the icon-bar button so they match.
     */
    public void toggleAllKeys() {
        if (overlayManager.getVisibility() == View.VISIBLE) {
            overlayManager.setWidgetVisibility(View.INVISIBLE);
            ImageView imageView = (ImageView) toolbarLayout
                    .findViewById(R.id.xpad_allKeys);
            imageView
                    .setImageResource(R.drawable.profilebar_icon_eye_close);
            imageView = (ImageView) profileBarIcon
                    .findIconChildView(R.id.xpad_toolbar_allkeys);
            imageView
                    .setImageResource(R.drawable.profilebar_icon_eye_close);
        } else {
            overlayManager.setWidgetVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) toolbarLayout
                    .findViewById(R.id.xpad_allKeys);
            imageView.setImageResource(R.drawable.profilebar_icon_eye_open);
            imageView = (ImageView) profileBarIcon
                    .findIconChildView(R.id.xpad_toolbar_allkeys);
            imageView.setImageResource(R.drawable.profilebar_icon_eye_open);
        }
    }

    /**
     * Handles both the toolbar buttons and the icon-bar ids. Two ids lead to toggleAllKeys, and
     * the fold button closes an open list before it toggles the toolbar.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.xpad_toolbar_indicator:
            toggleToolbar();
            break;

        case R.id.xpad_toolbar_allkeys:
            toggleAllKeys();
            break;
        case R.id.xpad_allKeys:
            LOG.debug("SHOW HIDE ALL KEYS");
            toggleAllKeys();
            break;

        case R.id.xpad_exit:
            hide();
            break;
        case R.id.xpad_toolbar_fold:
            if (profileListBar.isShown()) {
                setProfileListVisible(View.GONE, true);
            } else {
                toggleToolbar();
            }
            break;

        case R.id.xpad_browseprofiles:
            toggleProfileList();
            break;

        case R.id.xpad_addnewprofile:
            // The new profile is sized to the display converted from pixels with ViewUtil.pxToDp.
            // The built-in flag of the current item goes along, or false when nothing is selected.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int defaultWidth = ViewUtil.pxToDp(dm, dm.widthPixels);
            int defaultHeight = ViewUtil.pxToDp(dm, dm.heightPixels);
            editor.loadProfile(new ProfileInfo(defaultWidth, defaultHeight),
                    currentItem != null ? currentItem.mIsBuiltin : false);
            editor.showEditor(true);
            Message msg = uiHandler.obtainMessage(504);
            msg.arg1 = 1;
            uiHandler.sendMessage(msg);
            setProfileListVisible(View.GONE, true);
            setToolbarVisibility(View.GONE, true);
            setProfileIconVisible(View.GONE);
            break;

        case R.id.xpad_edit:
            // With no usable profile only a toast is shown, but the list, toolbar and icon are
            // still hidden below.
            if (currentItem == null || currentItem.getData() == null) {
                Toast.makeText(context, context.getString(R.string.xpad_prompt_select_profile),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Hands the editor a new ProfileInfo built from the current item's data, together
                // with its built-in flag, and opens it with false where the add button passes
                // true.
                ProfileInfo currentProfile = new ProfileInfo(currentItem.getData());
                editor.loadProfile( currentProfile, currentItem.mIsBuiltin);
                editor.showEditor(false);
                msg = uiHandler.obtainMessage(504);
                msg.arg1 = 1;
                uiHandler.sendMessage(msg);
            }
            setProfileListVisible(View.GONE, true);
            setToolbarVisibility(View.GONE, true);
            setProfileIconVisible(View.GONE);
            break;

        case R.id.xpad_help:
            toggleHelpMenu(view);
            break;
        case R.id.xpad_config:
            toggleSettingsMenu(view);
            break;
        case R.id.xpad_share:
            toggleShareMenu(view);
            break;
        }
    }

    /**
     * Closes the list and toolbar, hides the root and the overlay, and detaches the adapter
     * listener. It then sends message 501 with Boolean.FALSE as obj; show2 sends the same code
     * with TRUE.
     */
    public void hide() {
        setProfileListVisible(View.GONE, true);
        setToolbarVisibility(View.GONE, true);
        rootView.setVisibility(View.GONE);
        profileAdapter.setOnProfileLoadedListener(null);
        if (overlayManager.isShown()) {
            overlayManager.hide();
        }
        uiHandler.obtainMessage(501, Boolean.FALSE).sendToTarget();
    }

    /**
     * Shows the root with no profile selected and both bars closed without animation. It then
     * installs the load listener, so the next profile the adapter loads becomes currentItem.
     */
    public void show2() {
        rootView.setVisibility(View.VISIBLE);
        currentItem = null;
        setProfileListVisible(View.GONE, false);
        setToolbarVisibility(View.GONE, false);
        profileAdapter.setOnProfileLoadedListener(profileLoadedListener);
        uiHandler.obtainMessage(501, Boolean.TRUE).sendToTarget();
    }

    /**
     * Each of the three help entries sends its own message code (505 with both args 0, 506 and
     * 507) on the uiHandler and then dismisses the popup.
     */
    protected void createHelpMenu() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View menuView = inflater.inflate(
                R.layout.xpad_help_menu_dialog, null, false);
        helpPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        helpPopup.setBackgroundDrawable(new BitmapDrawable());
        menuView.findViewById(R.id.help_basics).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiHandler.obtainMessage(505, 0, 0).sendToTarget();
                        helpPopup.dismiss();
                    }
                });
        menuView.findViewById(R.id.help_faultshortcuts).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiHandler.obtainMessage(506).sendToTarget();
                        helpPopup.dismiss();
                    }
                });
        menuView.findViewById(R.id.help_triggermode).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiHandler.obtainMessage(507).sendToTarget();
                        helpPopup.dismiss();
                    }
                });
    }

    /**
     * Checks only the root's own visibility, unlike View.isShown, which also needs the ancestors
     * to be visible.
     */
    public boolean isShown() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setTouchListener(View.OnTouchListener listener)
    {
        this.externalTouchListener = listener;
    }

    /**
     * Passes the value straight to the overlay without storing it. The settings seek bar calls
     * this while it is being dragged.
     */
    public void setWidgetAlpha(float alpha) {
        overlayManager.setWidgetAlpha(alpha);
    }
}
