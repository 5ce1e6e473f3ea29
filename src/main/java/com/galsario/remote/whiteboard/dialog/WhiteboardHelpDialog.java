/*
 * Presents an eight-page help carousel as a full-screen dialog fragment. A ViewPager shows one
 * HelpPageFragment per page, each inflating its own layout, while a row of indicator images and
 * the Back, Next and optional Close buttons track and drive the current page. onCreateView
 * inflates the frame; onActivityCreated then finds its views, wires the adapter and listeners, and
 * sets the starting button states. Whether Close is shown survives re-creation through the saved
 * state bundle, and a preference records whether help should pop up on its own.
 */
package com.galsario.remote.whiteboard.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.Common;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Whiteboard help dialog paging through HelpPageFragment instances,
 * each showing an assigned layout resource.
 *
 */
public class WhiteboardHelpDialog extends DialogFragment {
	
	public final static String   DIALOG_TAG  = "DIALOG_WB_HELP";
	private final static String  AUTO_POPUP_HELP_KEY   = "WB_AUTO_POPUP_HELP";
	
	private static final Logger logger = LoggerFactory.getLogger("ST-View");
	
	private ViewPager pager;
	private HelpPagerAdapter pagerAdapter;
	private LinearLayout indicatorLayout;
	private Button closeButton, nextButton, backButton;
	
	private List<View> indicatorViews = new ArrayList<View>();
	/**
	 * Read only in onActivityCreated, so setShowClose must be called before then to affect the
	 * Close button.
	 */
	private boolean showClose = false;
	/**
	 * Starts as undefined, so the first configuration change that carries a real orientation
	 * always triggers a page refresh.
	 */
	private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
	
	public static class HelpPageFragment extends Fragment
	{
		private int layoutRes;
		private static final String INDEX_EXTRA_KEY = "EXTRA_INDEX";
		
		/**
		 * The layout id travels in the arguments bundle rather than in a field set by the caller,
		 * so it is still there when the framework re-creates the fragment with its no-argument
		 * constructor.
		 */
		public static final HelpPageFragment newInstance(int layoutRes)
		{
			HelpPageFragment f = new HelpPageFragment();
			Bundle args = new Bundle();
			args.putInt(INDEX_EXTRA_KEY, layoutRes);
			f.setArguments(args);
			return f;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			layoutRes = getArguments().getInt(INDEX_EXTRA_KEY);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			return inflater.inflate(layoutRes, container, false);
		}
	}
	
	private class HelpPagerAdapter extends FragmentStatePagerAdapter 
	{
		public HelpPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			// The page count must match the cases in getItem(). Positions beyond 7 return null.
			return 8; // 8 help pages
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every existing page as stale, so notifyDataSetChanged in
			// refreshPages rebuilds all pages and inflates their layouts again.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			switch(position)
			{
				case 0:
					return HelpPageFragment.newInstance(R.layout.wb_help_view0);
				case 1:
					return HelpPageFragment.newInstance(R.layout.wb_help_view1);
				case 2:
					return HelpPageFragment.newInstance(R.layout.wb_help_view2);
				case 3:
					return HelpPageFragment.newInstance(R.layout.wb_help_view3);
				case 4:
					return HelpPageFragment.newInstance(R.layout.wb_help_view4);
				case 5:
					return HelpPageFragment.newInstance(R.layout.wb_help_view5);
				case 6:
					return HelpPageFragment.newInstance(R.layout.wb_help_view6);
				case 7:
					return HelpPageFragment.newInstance(R.layout.wb_help_view7);
			}
			return null;
		}
		
		public void refreshPages() {
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if(savedInstanceState != null) {
			// This restores the close-button choice that onSaveInstanceState saved, so it persists across
			// re-creation.
			showClose = savedInstanceState.getBoolean("mIsShowClose");
		}
		
		// prepare PagerAdapter
		pagerAdapter = new HelpPagerAdapter(getChildFragmentManager());
		
		pager = (ViewPager)getView().findViewById(R.id.wb_help_viewpager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
		
		// Both the list and the layout are cleared first, so running this method again does not
		// stack duplicate indicators.
		indicatorViews.clear();
		indicatorLayout = (LinearLayout)getView().findViewById(R.id.wb_help_indicator);
		indicatorLayout.removeAllViews();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels: two on each side of every indicator.
		params.leftMargin = 2;
		params.rightMargin = 2;
		params.gravity = Gravity.CENTER; 
		
		// One indicator per page, all disabled at first; the page change listener later enables
		// only the one for the selected page.
		for(int i=0; i< pagerAdapter.getCount(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(R.drawable.indicator_white_selector);
			imageView.setEnabled(false);
			indicatorViews.add(imageView);
			indicatorLayout.addView(imageView, params);
		}
		
		// enable the first indicator, ignored if there is none
		try {
			indicatorViews.get(0).setEnabled(true);
		} catch (IndexOutOfBoundsException e) {}
		
		closeButton = (Button)getView().findViewById(R.id.wb_help_close);
		backButton = (Button)getView().findViewById(R.id.wb_help_back);
		nextButton = (Button)getView().findViewById(R.id.wb_help_next);
		
		closeButton.setOnClickListener(buttonClickListener);
		backButton.setOnClickListener(buttonClickListener);
		nextButton.setOnClickListener(buttonClickListener);
		
		// The pager starts on page 0, where Back has nowhere to go.
		backButton.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setStyle(STYLE_NORMAL, R.style.ViewPagerFullScreenDialog);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("mIsShowClose", showClose);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// refresh the pages when the orientation changes
		if (lastOrientation != newConfig.orientation) {
			lastOrientation = newConfig.orientation;
			pagerAdapter.refreshPages();
		}
	}
	
	private void closeHelp() {
		dismiss();
	}
	
	public static void disableAutoPopupHelp(Context context) {
		// commit writes synchronously; once false is stored, isAutoPopupHelpEnabled returns false.
		Common.getPreferences(context).edit().putBoolean(AUTO_POPUP_HELP_KEY, false).commit();
	}
	
	public static boolean isAutoPopupHelpEnabled(Context context) {
		// Defaults to true when the key has never been written, so help pops up until
		// disableAutoPopupHelp runs.
		return Common.getPreferences(context).getBoolean(AUTO_POPUP_HELP_KEY, true);
	}
	
	private View.OnClickListener buttonClickListener 
		= new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				switch(v.getId())
				{
				case R.id.wb_help_close:
					closeHelp();
					break;
				case R.id.wb_help_back:
					// Back is hidden on page 0, so in normal use this steps back from page 1 or
					// later.
					pager.setCurrentItem(pager.getCurrentItem() - 1);
					break;
				case R.id.wb_help_next:
					
					int size = pager.getAdapter().getCount();
					int position = pager.getCurrentItem();
					// With 8 pages, positions 0 to 6 move forward one page; at position 7, the
					// last page, Next closes the dialog instead.
					if( position < size-1 )
						pager.setCurrentItem(pager.getCurrentItem() + 1);
					else
						closeHelp();
					
					break;
				}
			}
		};
	
	private ViewPager.OnPageChangeListener pageChangeListener =
			new ViewPager.SimpleOnPageChangeListener()
			{
				@Override
		        public void onPageSelected(int position) 
				{
					int size = pager.getAdapter().getCount();
					
					// With 8 pages, position 0 hides Back and shows the next label, and position 7
					// shows Back with the start label. Positions 1 to 6 show Back with the next
					// label. With a single page, position 0 matches the first branch, so the start
					// label would never appear.
					if( position == 0 )
					{
						backButton.setVisibility(View.INVISIBLE);
						nextButton.setText(R.string.next_button);
					}
					else if( position == size-1 )
					{
						backButton.setVisibility(View.VISIBLE);
						nextButton.setText(R.string.start_button);
					}
					else
					{
						backButton.setVisibility(View.VISIBLE);
						nextButton.setText(R.string.next_button);
					}
					
					// All indicators are reset before the selected one is enabled, so exactly one
					// is lit when position is in range; a position out of range leaves them all
					// disabled.
					for(View view : indicatorViews)
					{
						view.setEnabled(false);
					}
					
					try {
						indicatorViews.get(position).setEnabled(true);
					} catch (IndexOutOfBoundsException e) {}
		        }
			 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Only the frame is inflated here; onActivityCreated finds its child views through
		// getView, which returns this view.
		return inflater.inflate(R.layout.wb_help_pager_dialog, container,  false);
	}

	public void setShowClose(boolean show) {
		showClose = show;
	}
}
