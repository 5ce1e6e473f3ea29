/*
 * Shows a small animated panel of feature buttons in the bottom-right corner of a RelativeLayout
 * and turns button clicks into handler messages. The panel starts hidden, and show() does nothing
 * until setShowAllowed(true) has been called. Each show re-checks which icons are active and may
 * pin one-time hint toasts beside them. A hint stays eligible until its feature is clicked after
 * the hint was scheduled; a SharedPreferences flag then turns it off for good. Toasts are removed
 * by a three-second timer, by hide() or by clearToasts(), all through the shared toastViews list.
 */
package com.galsario.remote.session;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.remote.FeatureManager;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeaturePanel implements View.OnClickListener, View.OnTouchListener
{
    private static final Logger LOG                  = LoggerFactory.getLogger("ST-View");
    /**
     * Preference keys whose stored false means the matching hint was acknowledged; a missing key
     * reads as true, so both hints show until clicked.
     */
    private static final String PREF_NEW_WB_HINT     = "SP_KEY_FP_NEW_WB";
    private static final String PREF_NEW_XPAD_HINT   = "SP_KEY_FP_NEW_CSG";

    private final Context        context;
    private final RelativeLayout container;
    private final Handler        handler;

    private final LinearLayout panelView;

    /**
     * Toasts currently attached to the container; clearToasts() removes exactly these, so every
     * toast that is added must be recorded here.
     */
    private List<View> toastViews;
    private View       wbToast;
    private View       xpadToast;
    /**
     * Timer from the latest startHideTimer() call; stopHideTimer() cancels only this one.
     */
    private Timer      hideTimer;

    private ControlPanel    controlPanel;

    private SharedPreferences prefs    = null;
    private boolean           showAllowed;
    /**
     * Set once a hint toast has been scheduled, and reset only by a click on that feature, which
     * also clears the preference flag.
     */
    private boolean xpadHintPending = false;
    private boolean wbHintPending   = false;

    /**
     * The context is cast to Activity here and in createToasts(), so it must be an Activity;
     * createToasts() also creates toastViews, which clearToasts() needs before any hide or timer
     * run.
     */
    public FeaturePanel( Context context, RelativeLayout container, Handler handler )
    {
        this.context = context;
        this.container = container;
        this.handler = handler;
        this.prefs = Common.getPreferences(context);
        showAllowed = false;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                          RelativeLayout.LayoutParams.WRAP_CONTENT );
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Inflated without a parent so that the layout params built above apply when it is added
        // to the container.
        panelView = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.session_featurepanel, null);
        panelView.setOnTouchListener(this);
        container.addView( panelView, lp );

        // Added hidden; the shop button is hidden and gets no click listener here, so only the
        // xpad and wb buttons reach onClick from this setup.
        panelView.setVisibility(View.GONE);
        panelView.findViewById(R.id.featurepanel_shop).setVisibility(View.GONE);
        panelView.findViewById(R.id.featurepanel_xpad).setOnClickListener(this);
        panelView.findViewById(R.id.featurepanel_wb).setOnClickListener(this);

        createToasts( context );
    }

    /**
     * Removes the toasts at once, then cancels the timer so its scheduled clear never runs.
     */
    private void stopHideTimer() {
        clearToasts();
        if ( hideTimer != null )
        {
            hideTimer.cancel();
        }
    }

    /**
     * Both toasts use the same layout and format string, with the feature's alias filled in; they
     * stay detached until showToastAbove adds them and are reused on every show.
     */
    private void createToasts(Context context) {
        toastViews = new ArrayList<View>();

        String title = context.getString(R.string.feature_panel_toast);

        Activity act = (Activity) context;
        wbToast = act.getLayoutInflater().inflate(R.layout.featurepanel_toast, null);
        String wbAlias = context.getString(R.string.feature_shop_wb);
        String wb = String.format(context.getString(R.string.feature_panel_toast), wbAlias);
        ((TextView)wbToast.findViewById(R.id.toast_text)).setText(wb);

        xpadToast = act.getLayoutInflater().inflate(R.layout.featurepanel_toast, null);
        String xpadAlias = context.getString(R.string.feature_shop_xpad);
        String xpad = String.format(context.getString(R.string.feature_panel_toast), xpadAlias);
        ((TextView)xpadToast.findViewById(R.id.toast_text)).setText(xpad);
    }

    private void startHideTimer() {
        // A new Timer is made on each call; its task runs on the timer's own thread, so the
        // removal is posted to the container to run on the UI thread, where views may be changed.
        hideTimer = new Timer( );
        TimerTask hideTask = new TimerTask() {
            @Override
            public void run()
            {
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        clearToasts();
                    }
                });
            }
        };
        // Toasts disappear 3000 ms after the hints are scheduled, unless hide() clears them
        // earlier.
        hideTimer.schedule(hideTask, 3000);
    }

    private void showToastAbove(View target, View toast)
    {
        // A toast that already has a parent is skipped, which keeps a repeated show from adding it
        // twice; nothing is shown while the panel is not visible.
        if (target == null || toast == null || toast.getParent() != null
            || panelView.getVisibility() != View.VISIBLE)
        {
            return;
        }

        int[] pos = new int[2];
        target.getLocationOnScreen(pos);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                          RelativeLayout.LayoutParams.WRAP_CONTENT );
        // The toast sits left of the panel, with its top margin set to the button's y from
        // getLocationOnScreen and a 10-pixel gap on its right.
        lp.addRule(RelativeLayout.LEFT_OF, panelView.getId());

        lp.topMargin = pos[1];
        lp.rightMargin = 10;
        container.addView(toast, lp);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        toast.startAnimation(anim);

        toastViews.add(toast);
    }

    /**
     * Called from show() only. On tablets each icon is activated when its feature is available; on
     * other devices both icons are hidden and no hint is scheduled.
     */
    private void updateToastHints()
    {
        boolean showHint = false;

        ImageView xpadImage = (ImageView)panelView.findViewById(R.id.featurepanel_xpad_icon);
        boolean bTablet = ViewUtil.isTablet(context);
        if (bTablet) {
            boolean hasxPad = FeatureManager.getInstance().hasXpad();
            xpadImage.setActivated(hasxPad);
            if (hasxPad)
            {
                if ( prefs.getBoolean(PREF_NEW_XPAD_HINT, true))
                {
                    // Posted so it runs after the panel has been laid out and the button has a
                    // screen position; the pending flag is set only when this runnable runs.
                    panelView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                FeaturePanel.this.showToastAbove(panelView.findViewById(R.id.featurepanel_xpad), xpadToast);
                                xpadHintPending = true;
                            }
                        }
                    );
                    showHint = true;
                }
            }
        } else {
            xpadImage.setVisibility(View.GONE);
        }

        ImageView wbImage = (ImageView)panelView.findViewById(R.id.featurepanel_wb_icon);
        // The context must also be a DesktopActivity for this cast to hold.
        boolean rdpEnabled = ((DesktopActivity)context).isRdpEnabled();
        if (ViewUtil.isTablet(context)) {
            // Under isSte() with RDP enabled the wb icon is hidden on tablets and no wb hint is
            // scheduled.
            if (ProductPolicy.ProductPolicyFactory.isSte() && rdpEnabled)
            {
                wbImage.setVisibility(View.GONE);
            } else {
                boolean hasWhiteboard = FeatureManager.getInstance().hasXpad();
                wbImage.setActivated(hasWhiteboard);
                if (hasWhiteboard) {
                    if (prefs.getBoolean(PREF_NEW_WB_HINT, true)) {
                        panelView.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    FeaturePanel.this.showToastAbove(panelView.findViewById(R.id.featurepanel_wb), wbToast);
                                    wbHintPending = true;
                                }
                            }
                        );
                        showHint = true;
                    }
                }
            }
        } else {
            wbImage.setVisibility(View.GONE);
        }

        // A new timer starts only when at least one hint was scheduled in this call.
        if (showHint) {
            startHideTimer();
        }
    }

    /**
     * Returns true only when the panel was showing; it then removes the toasts, cancels the timer,
     * slides the panel out and also hides the attached control panel, if one is set.
     */
    public boolean hide() {
        if ( panelView.isShown() )
        {
            stopHideTimer();
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
            panelView.startAnimation(anim);
            panelView.setVisibility(View.GONE);

            if ( controlPanel != null)
            {
                controlPanel.hidePanel();
            }
            return true;
        }
        return false;
    }

    public void clearToasts() {
        for (View it: toastViews)
        {
            container.removeView(it);
        }
        toastViews.clear();
    }

    @Override
    public void onClick(View v)
    {
        // Feature clicks act only when their icon is activated; every click, acted on or not, ends
        // by hiding the panel.
        switch (v.getId())
        {
            case R.id.featurepanel_wb:
                if (((ImageView)panelView.findViewById(R.id.featurepanel_wb_icon)).isActivated()) {
                    Message msg = this.handler.obtainMessage(110);
                    this.handler.sendMessageDelayed(msg, 0);
                    // The hint is turned off only once it has been scheduled, so clicking a
                    // feature whose hint never appeared keeps that hint for later; commit() writes
                    // the flag synchronously.
                    if (wbHintPending) {
                        wbHintPending = false;
                        prefs.edit().putBoolean(PREF_NEW_WB_HINT, false).commit();
                    }
                }
                break;
            case R.id.featurepanel_xpad:
                if (((ImageView)panelView.findViewById(R.id.featurepanel_xpad_icon)).isActivated()) {
                    Message msg = this.handler.obtainMessage(109);
                    this.handler.sendMessageDelayed(msg, 0);
                    if (xpadHintPending) {
                        xpadHintPending = false;
                        prefs.edit().putBoolean(PREF_NEW_XPAD_HINT, false).commit();
                    }
                }
                break;
            case R.id.featurepanel_shop:
                this.handler.sendEmptyMessage(107);
                break;
            default:
                LOG.info("Unknown");
                break;
        }

        hide();
    }

    public void setBottomMargin(int bottomMargin)
    {
        // The cast holds because the constructor added the panel with RelativeLayout params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)panelView.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        panelView.setLayoutParams(lp);
    }

    public void show()
    {
        // Each show re-runs updateToastHints(), so hints and icon states follow the current
        // feature availability.
        if (showAllowed) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
            panelView.startAnimation(anim);
            panelView.setVisibility(View.VISIBLE);
            panelView.bringToFront();
            updateToastHints();
        }
    }

    public LinearLayout getPanelView()
    {
        return panelView;
    }

    public void onSaveState(Bundle saveInstanceState)
    {

    }

    public void onRestoreState(Bundle savedInstanceState)
    {

    }

    public boolean isShown()
    {
        return panelView.isShown();
    }

    public void setControlPanel(ControlPanel controlPanel)
    {
        this.controlPanel = controlPanel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Consuming every touch keeps touches on the panel's background from reaching views
        // beneath it in the container.
        return true;
    }

    public void setShowAllowed(boolean show)
    {
        this.showAllowed = show;
    }

}
