/*
 * Shows a one-page first-run hint inside the account frame and, when the user taps next, stores
 * that the hint is no longer to be shown. onCreate binds the frame and toolbar, and setupPanel
 * then fills the content panel with the hint layout, sets the title and widens the picture margins
 * on tablets. showContentPanel makes the panel visible and wires the next button to onClick. A
 * configuration change replaces the view tree and runs setupPanel again.
 */
package com.galsario.remote;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.AccountFrameBinding;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.utils.ViewUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FirstOOBEActivity extends AppCompatActivity implements View.OnClickListener {

    private static final Logger logger = LoggerFactory.getLogger("ST-Main");

    private LinearLayout contentPanel;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.trace("FirstOOBEActivity::onCreate+");
        AccountFrameBinding binding = AccountFrameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; with the title hidden and home shown, only the logo
        // icon appears.
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.galsario_logo_ste);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        setupPanel();
        logger.trace("FirstOOBEActivity::onCreate-");

    }

    private void setupPanel() {
        titleView = (TextView)findViewById(R.id.pannel_title);
        contentPanel = (LinearLayout)findViewById(R.id.pannel_content);

        LayoutInflater inflator = getLayoutInflater();
        // Inflated with no parent, so the root's own layout params are dropped; addView below
        // gives it MATCH_PARENT in both directions.
        LinearLayout contentView = (LinearLayout)inflator.inflate(R.layout.account_content_streamer_hint, null);

        // Emptied first so the panel holds only the hint view each time setupPanel runs.
        contentPanel.removeAllViews();
        contentPanel.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleView.setText(R.string.login_hint_title);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only tablets get side margins on the picture area; on other devices the layout's own
        // margins stand.
        if (ViewUtil.isTablet(getApplicationContext())) {
            LinearLayout pic_hint = (LinearLayout)findViewById(R.id.oobe_content_pic);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)pic_hint.getLayoutParams();
            // Side margin in pixels: getDimension already scales the dimension value by the display
            // density. For example, 8dp at 2.0 gives 16.
            int padding = Math.round(getResources().getDimension(R.dimen.oobe_panel_shadow_default_width));
            // Left and right get the same margin, while top and bottom are set to 0.
            params.setMargins(padding, 0, padding, 0);
        }

        showContentPanel();
    }

    private void showContentPanel() {
        LinearLayout panel = (LinearLayout)findViewById(R.id.frame_content_panel);
        ScrollView scrollView = (ScrollView) findViewById(R.id.content_scrollview);

        // Both the panel and its scroll view are shown once the content is in place.
        panel.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);

        ((Button) findViewById(R.id.next_btn)).setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Inflating account_frame again replaces the whole view tree, so setupPanel must run
        // afterwards to find the new views and fill them.
        setContentView(getLayoutInflater().inflate(R.layout.account_frame, null));
        setupPanel();
    }

    @Override
    public void onBackPressed() {
        logger.trace("FirstOOBEActivity::onBackPressed+");
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        logger.trace("FirstOOBEActivity::onBackPressed-");
    }

    @Override
    public void onClick(View v) {
        logger.trace("FirstOOBEActivity::onClick+");
        switch (v.getId()) {
            // Stores false for the show-OOBE setting through AppPreferences, sets RESULT_OK for
            // the caller and closes the activity.
            case R.id.next_btn:
                AppPreferences ap = new AppPreferences(getApplicationContext());
                ap.setShowOobe(false);
                setResult(RESULT_OK);
                finish();
                break;
        }
        logger.trace("FirstOOBEActivity::onClick-");
    }
}
