package com.galsario.remote.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.galsario.remote.bean.ScreenMetrics;

/**
 * Display set-up and small view helpers shared by the screens.
 */
public class ViewUtil {

    /** Devices whose smallest screen width is at least this many dp get the tablet layouts. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /**
     * Holds the application context, not an activity, so a static reference keeps no screen alive.
     */
    private static Context appContext;
    private static boolean tablet = false;
    private static boolean multiPane = false;

    /**
     * Keeps the first context seen. Only initDisplay replaces it.
     */
    private static void remember(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Records the display: its metrics for Common, and whether this device is a tablet.
     * Screens call it when they start, so it follows configuration changes.
     */
    public static void initDisplay(Display display, Context context) {
        appContext = context.getApplicationContext();
        Common.init(appContext);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Common.setDisplayMetrics(metrics);
        // Taken from the configuration at this call. Until initDisplay runs, isTablet() returns
        // false.
        tablet = isTablet(appContext);
    }

    /** As recorded by the last initDisplay. */
    public static boolean isTablet() {
        return tablet;
    }

    public static boolean isTablet(Context context) {
        remember(context);
        // Rotation alone does not change the smallest width, so a device counts the same way in
        // both orientations.
        return getSmallestWidthDp(context) >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isMultiPane() {
        return multiPane;
    }

    /** Set by the settings screens: true when headers and content show side by side. */
    public static void setMultiPane(boolean value) {
        multiPane = value;
    }

    /** Single-pane settings layout. */
    public static boolean isCompactLayout() {
        // The inverse of multiPane, so it stays true until setMultiPane(true) is called.
        return !multiPane;
    }

    public static int getDpWidth(Context context) {
        // Unlike the smallest width, this value changes with rotation.
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static int getSmallestWidthDp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    /**
     * The device's own resolution is offered for a session when its screen is, in landscape, at
     * least 800 x 600 pixels (the smallest preset resolution).
     */
    public static boolean supportsClientNative(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Comparing long and short sides makes the result independent of orientation. 1080 x 2340
        // passes; 480 x 854 fails because its short side is under 600.
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return longSide >= 800 && shortSide >= 600;
    }

    /** The whole display in pixels, the orientation it was measured in and its cut-out insets. */
    @SuppressWarnings("deprecation")
    public static ScreenMetrics getScreenMetrics(Display display, Context context) {
        ScreenMetrics metrics = new ScreenMetrics();
        Point size = new Point();
        // The real size includes system bars and cut-out areas.
        display.getRealSize(size);
        metrics.width = size.x;
        metrics.height = size.y;
        // A square display counts as portrait.
        metrics.orientation = size.x > size.y ? Configuration.ORIENTATION_LANDSCAPE
                : Configuration.ORIENTATION_PORTRAIT;
        // Display.getCutout exists from API 29 on. Only the top and bottom safe insets are
        // recorded; side cut-outs are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DisplayCutout cutout = display.getCutout();
            if (cutout != null) {
                metrics.insetTop = cutout.getSafeInsetTop();
                metrics.insetBottom = cutout.getSafeInsetBottom();
            }
        }
        return metrics;
    }

    /** Height of the status bar in pixels, 0 when the platform does not say. */
    public static int getSystemBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, int dp) {
        remember(context);
        // Rounded to the nearest pixel: 12 dp at density 2.625 is 31.5, giving 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int pxToDp(DisplayMetrics metrics, int px) {
        // Rounded: 100 px at density 2.625 is 38.1, giving 38 dp.
        return Math.round(px / metrics.density);
    }

    /** Underlines the text so it reads as a link. */
    public static void styleAsLink(TextView view) {
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /** Shows text with the part equal to link underlined in the given colour. */
    public static void setLinkText(TextView view, String text, String link, int color) {
        SpannableString spannable = new SpannableString(text);
        // Only the first occurrence of link is styled. A null or absent link leaves the text
        // plain.
        int start = link != null ? text.indexOf(link) : -1;
        if (start >= 0) {
            int end = start + link.length();
            // Exclusive edges: text inserted at either end of the link does not take its colour or
            // underline.
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
    }

    /** Account forms: the window shrinks above the soft keyboard instead of being covered. */
    public static void applyWindowStyle(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Settings pages: in the two-pane layout a page keeps a 16 dp margin from the header list;
     * in the single-pane layout it fills the width.
     */
    public static void applyLayout(View view, Activity activity) {
        // Reads multiPane at call time, so a page laid out before setMultiPane keeps its old
        // padding.
        int side = multiPane ? dpToPx(activity, 16) : 0;
        view.setPadding(side, view.getPaddingTop(), side, view.getPaddingBottom());
    }

    /** The same for the header list of a settings activity. */
    public static void applyLayout(Activity activity) {
        View list = activity.findViewById(android.R.id.list);
        if (list != null) {
            applyLayout(list, activity);
        }
    }

    /** A platform view id by name, such as "icon"; 0 when there is none. */
    public static int getIdByName(String name) {
        // The system resources hold only platform ids, so app ids are never found here.
        return Resources.getSystem().getIdentifier(name, "id", "android");
    }

    /**
     * An app drawable by name, such as "btn_check"; 0 when there is none or no screen has
     * registered the app context yet, in which case callers keep their own drawable.
     */
    public static int getDrawableId(String name) {
        if (appContext == null) {
            return 0;
        }
        return appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
    }

    /** Sets the text size, in sp, of each tab title. */
    public static void styleTabs(TabHost tabHost, float textSizeSp) {
        TabWidget tabs = tabHost.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs whose indicator has no android.R.id.title TextView are left as they are.
            View title = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
            if (title instanceof TextView) {
                ((TextView) title).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            }
        }
    }
}
