/*
 * Shows a confirmation panel after an account has been created, inside the shared account frame
 * with a toolbar whose home button acts as back. onCreate builds the panel with initViews and then
 * sets the title and Next listener with bindContent; Next finishes with RESULT_OK. A configuration
 * change swaps the panel background for the orientation and runs the same two steps again.
 */
package com.galsario.remote.cloud.portal;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.AccountFrameBinding;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateAccountSuccessActivity extends AppCompatActivity implements OnClickListener {
	private static final Logger logger = LoggerFactory
			.getLogger("ST-Main");

	private TextView pannelTitle;

	private LinearLayout pannelContent;

	private Button nextButton;

	private void initViews() {
		pannelTitle = (TextView) findViewById(R.id.pannel_title);
		pannelContent = (LinearLayout) findViewById(R.id.pannel_content);

		// Cleared first because onConfigurationChanged calls this again; without it a second copy
		// of the content would be added.
		pannelContent.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout contentView = (LinearLayout) inflater
				.inflate(R.layout.account_content_create_success, null);
		pannelContent.addView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		nextButton = (Button) findViewById(R.id.next_btn);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On tablets the picture gets left and right margins equal to the panel shadow width,
		// rounded to whole pixels.
		if(ViewUtil.isTablet( getApplicationContext())){
			LinearLayout pic = ((LinearLayout) findViewById(R.id.oobe_content_pic));
			MarginLayoutParams picParms = (MarginLayoutParams)pic.getLayoutParams();
			
			int dist = Math.round(getResources().getDimension(R.dimen.oobe_panel_shadow_default_width));
			picParms.setMargins(dist, 0, dist, 0);
		}
	}

	private void bindContent() {
		pannelTitle.setText(R.string.oobe_create_diag_success_text);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			// Reports success to the caller before closing.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LinearLayout m_contentPanel = (LinearLayout) findViewById(R.id.frame_content_panel);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			m_contentPanel.setBackgroundResource(R.drawable.oobe_pannel_bg);
		else
			m_contentPanel.setBackgroundResource(R.drawable.oobe_pannel_bg_l);

		// Both steps rerun because initViews replaces the content views, so the title and Next
		// listener must be set on the new ones.
		initViews();
		bindContent();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.trace("+");

		super.onCreate(savedInstanceState);

		AccountFrameBinding binding = AccountFrameBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setSupportActionBar(binding.toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setIcon(R.drawable.galsario_logo_ste);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
		}


		initViews();
		bindContent();

		logger.trace("-");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar home button behaves like the back button.
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
