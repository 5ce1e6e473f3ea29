/*
 * Shows the server list with header and footer views and passes clicked ServerListItem rows to a
 * listener. On tablets it also adds a pull-to-refresh header: onTouchEvent feeds moves to
 * handlePull, which stretches the header and moves between idle, pull and release states through
 * changeState, and finishPull sends a refresh message to the handler when the finger lifts in the
 * release state. setup must be called before use, because it installs the adapter, handler, header
 * views and animations that the touch path relies on.
 */
package com.galsario.remote.serverlist;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerListView extends ListView implements AdapterView.OnItemClickListener {
	private static final Logger LOGGER = LoggerFactory.getLogger("ST-View");

	private static final int STATE_IDLE = 0x01;
	private static final int STATE_PULL = 0x02;
	private static final int STATE_RELEASE = 0x03;

	private OnServerClickListener clickListener;

	private Handler handler;
	private ServerListAdapter adapter;
	private View headerView;
	private View footerView;

	private RotateAnimation flipDownAnimation;
	private RotateAnimation flipUpAnimation;

	private RelativeLayout headerLayout;
	private ImageView headerImage;
	private TextView headerText;

	/**
	 * Y position where the touch went down, moved to the point where pulling starts so that the
	 * stretch counts from zero.
	 */
	private int startY;
	private boolean pulling;
	private int state;
	private int headerHeight;

	/**
	 * Set when the finger first moves up by more than 5px, so the rest of the gesture scrolls
	 * normally instead of pulling.
	 */
	private boolean ignoreTouch = false;

	public interface OnServerClickListener {
		public void onServerClick(ServerListItem info);
	}

	public ServerListView(Context context) {
		super(context);
	}

	public ServerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ServerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setServerClickListener(OnServerClickListener listener) {
		clickListener = listener;
	}

	private void handlePull(MotionEvent ev) {
		// Pulling starts only with the list at its top and the header fully visible, after a
		// downward drag of more than 5px.
		if (!pulling && headerLayout.getTop() == 0 && getFirstVisiblePosition() == 0) {
			if (ev.getY() - startY > 5) {
				pulling = true;
				startY = (int) ev.getY();
			}
		}

		if (pulling) {
			// The header grows by half the drag distance.
			int offset = (int) ((ev.getY() - startY) / 2);
			if (offset < 0)
				offset = 0;

			ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
			layoutParams.height = headerHeight + offset;
			headerLayout.setLayoutParams(layoutParams);

			// The threshold is at least 50px. With a 40px header it is 50, so a 120px drag gives
			// an offset of 60 and reaches the release state.
			int threshold = headerHeight <= 50 ? 50 : headerHeight;
			if (offset > threshold) {
				changeState(STATE_RELEASE);
			} else if (offset > 0) {
				changeState(STATE_PULL);
			} else {
				changeState(STATE_IDLE);
			}
		}
	}

	private void changeState(int newState) {
		if (state == newState)
			return;

		switch (newState) {
		case STATE_RELEASE:
			LOGGER.debug("ServerListView::changeState RELEASE_TO_REFRESH");
			headerImage.setVisibility(View.VISIBLE);
			headerText.setText(R.string.release_to_refresh);
			headerText.setVisibility(View.VISIBLE);
			headerImage.clearAnimation();
			headerImage.startAnimation(flipUpAnimation);
			break;
		case STATE_PULL:
			LOGGER.debug("ServerListView::changeState PULL_TO_REFRESH");
			headerImage.setVisibility(View.VISIBLE);
			headerText.setText(R.string.pull_to_refresh);
			headerText.setVisibility(View.VISIBLE);
			// Coming back from release flips the arrow down again; coming from idle it has not
			// been flipped, so no animation runs.
			if (state != STATE_IDLE) {
				headerImage.clearAnimation();
				headerImage.startAnimation(flipDownAnimation);
			}
			break;
		case STATE_IDLE:
			LOGGER.debug("ServerListView::changeState REFRESH_IDLE");
			resetHeader();
			break;
		}

		state = newState;
	}

	private void finishPull(boolean isGesture) {
		if (pulling) {
			// A refresh is requested only when the finger lifts in the release state; applyMargins
			// passes false, so that path only resets the header.
			if (isGesture && state == STATE_RELEASE) {
				// request a refresh of the server list
				handler.sendEmptyMessage(6);
			}
			resetHeader();
			smoothScrollToPosition(0);
			pulling = false;
		}

		ignoreTouch = false;
	}

	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A positive layout height is measured exactly; any other height is measured
		// unconstrained, giving the header its natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	private void resetHeader() {
		// Skipped when already idle, so repeated calls do not reset the height again.
		if (state != STATE_IDLE) {
			state = STATE_IDLE;
			headerText.setVisibility(View.GONE);
			headerImage.setImageResource(R.drawable.pull_arrow);
			headerImage.clearAnimation();
			headerImage.setVisibility(View.GONE);

			ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
			layoutParams.height = headerHeight;
			headerLayout.setLayoutParams(layoutParams);
		}
	}

	public void setup(ServerListAdapter adapter, Handler handler) {
		this.adapter = adapter;
		this.handler = handler;

		if (ViewUtil.isTablet()) {
			headerLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.server_list_pull_to_refresh_header, this, false);

			headerText = (TextView) headerLayout.findViewById(R.id.pull_to_refresh_text);
			headerImage = (ImageView) headerLayout.findViewById(R.id.pull_to_refresh_image);

			// The state field starts at 0, which is not STATE_IDLE, so this call hides the arrow
			// and text and applies the header height.
			resetHeader();

			headerView = headerLayout;
		} else {
			headerView = LayoutInflater.from(getContext()).inflate(R.layout.server_list_headerview, null);
		}
		addHeaderView(headerView, null, false);

		footerView = LayoutInflater.from(getContext()).inflate(R.layout.server_list_footerview, null);
		addFooterView(footerView, null, false);

		setAdapter(this.adapter);
		setOnItemClickListener(this);

		if (ViewUtil.isTablet()) {
			setOverScrollMode(OVER_SCROLL_NEVER);

			flipUpAnimation = new RotateAnimation(0, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			flipUpAnimation.setInterpolator(new LinearInterpolator());
			flipUpAnimation.setDuration(250);
			flipUpAnimation.setFillAfter(true);

			flipDownAnimation = new RotateAnimation(-180f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			flipDownAnimation.setInterpolator(new LinearInterpolator());
			flipDownAnimation.setDuration(250);
			flipDownAnimation.setFillAfter(true);

			state = STATE_IDLE;
			measureView(headerLayout);
			// Animations and headerHeight exist only on tablets, which are also the only devices
			// where onTouchEvent runs the pull code.
			headerHeight = headerLayout.getMeasuredHeight();
		}
	}

	public void applyMargins() {
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
		mlp.setMargins((int) getResources().getDimension(R.dimen.server_list_margin_left), 0,
				(int) getResources().getDimension(R.dimen.server_list_margin_right), 0);

		if (!ViewUtil.isTablet()) {
			View headerImage = (View) headerView.findViewById(R.id.list_header_img);
			ViewGroup.MarginLayoutParams headerMlp = (ViewGroup.MarginLayoutParams) headerImage.getLayoutParams();
			headerMlp.topMargin = (int) getResources().getDimension(R.dimen.server_list_margin_top);
		}

		View footerImage = (View) footerView.findViewById(R.id.list_footer_img);
		ViewGroup.MarginLayoutParams footerMlp = (ViewGroup.MarginLayoutParams) footerImage.getLayoutParams();
		footerMlp.bottomMargin = (int) getResources().getDimension(R.dimen.server_list_margin_top);

		// On phones pulling never becomes true, so this only clears ignoreTouch.
		finishPull(false);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// When the adapter reports that it collapsed an expanded row, the click is consumed by the
		// collapse and no listener is called.
		if (!adapter.collapseExpandedExcept(null)) {
			if (clickListener != null) {
				// getAdapter returns the wrapped adapter that includes the header and footer, so
				// position maps directly; the header and footer were added with null data, so they
				// give null and are skipped.
				ServerListItem info = (ServerListItem) getAdapter().getItem(position);
				if (info != null)
					clickListener.onServerClick(info);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ViewUtil.isTablet()) {
			int offset = (int) ev.getY();

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = offset;
				pulling = false;
				ignoreTouch = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!ignoreTouch)
					handlePull(ev);
				if (pulling) {
					// Keeps the list pinned to its top while the header stretches.
					setSelection(0);
				} else {
					if (startY - ev.getY() > 5)
						ignoreTouch = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				finishPull(true);
				break;
			}
		}

		// The event is always passed on to ListView, so scrolling and item clicks still work
		// during a pull.
		return super.onTouchEvent(ev);
	}
}
