/*
 * Base for untitled dialogs that step through pages with vertical slide animations, keeping only
 * the current page inflated in a ViewFlipper. A subclass supplies the layout, which must contain a
 * ViewFlipper with id ViewFlipper01. It also registers page layout ids with addPage before any
 * page is shown. showNextPage and showPreviousPage inflate the neighbouring page, animate to it
 * and remove the old view. pageIndex tracks the position in pageIds and is saved with the instance
 * state under the key Index.
 */
package com.galsario.remote.xpad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.galsario.remote.pad.business.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ViewFlipperDialog extends Dialog {

    private static final Logger LOG = LoggerFactory.getLogger("ST-View");
	private int pageIndex;
	/**
	 * Layout ids of the pages, in order. dismiss empties this list, so pages must be added again
	 * before the dialog is reused.
	 */
	private List<Integer> pageIds;
	private ViewFlipper viewFlipper;
	private ScrollView scrollView;
	private View rootView;

	public ViewFlipperDialog(Context context) {
		this(context, R.style.TransparentDialog);
	}

	public ViewFlipperDialog(Context context, int theme) {
		super(context, theme);
		this.pageIds = new ArrayList<Integer>();
		this.pageIndex = 0;
	}

	protected abstract int getLayoutResId();

	protected void addPage(int pageId) {
		pageIds.add(pageId);
	}

	protected void addPages(int[] pageIds) {
		for (int i = 0; i < pageIds.length; i++) {
			this.addPage(pageIds[i]);
		}
	}

	protected View getRootView() {
		return rootView;
	}

	protected int getPageCount() {
		return pageIds.size();
	}

	/**
	 * Hook called with each freshly inflated page view and its layout id; subclasses use it to
	 * wire that page.
	 */
	protected void onPageAdded(View view, int pageId) {

	}

	@Override
	public void dismiss() {
		super.dismiss();
		pageIds.clear();
		pageIndex = 0;
	}

	/**
	 * Rebuilds the flipper with the single page at pageIndex. pageIds must already hold that
	 * index, or List.get throws IndexOutOfBoundsException.
	 */
	public void restorePages(Bundle state) {
		onRestorePages(state);
		viewFlipper.removeAllViews();
		addPageView(pageIndex, 0);
	}

	protected void onRestorePages(Bundle state) {

	}

	public void inflateContent() {
		rootView = getLayoutInflater().inflate(getLayoutResId(), null);
		// rootView is assigned before setContentView because setContentView calls
		// onContentChanged, which looks up the flipper through getRootView.
		setContentView(rootView);
	}

	public void rebuildContent(int pageIndex) {
		inflateContent();
	}

	@Override
	public void onContentChanged() {
		viewFlipper = (ViewFlipper) getRootView().findViewById(
				R.id.ViewFlipper01);
		super.onContentChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede inflateContent, since window features cannot be requested once content is
		// set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflateContent();
		super.onCreate(savedInstanceState);
	}

	protected void addPageView(int index, int position) {
		View tab = getLayoutInflater().inflate(pageIds.get(index), null);
		viewFlipper.addView(tab, position);
		onPageAdded(tab, pageIds.get(index));
	}

	protected void removeCurrentPage() {
		// Removes by position, since pageIndex is an int. The shown view and pageIndex stay as
		// they are.
		pageIds.remove(pageIndex);
	}

	protected void showNextPage() {
		final int pageCount = pageIds.size();
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_top_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_top_out));

		// On the last page nothing moves, though the animations are still replaced. With 3 pages
		// at index 0 and child 0 shown, the next page is inserted at 1 and shown, then child 0 is
		// removed, leaving one child.
		if (pageIndex < pageCount - 1) {
			pageIndex++;
			addPageView(pageIndex, viewFlipper.getDisplayedChild() + 1);
			viewFlipper.showNext();
			viewFlipper.removeViewAt(0);
		}
	}

	protected void showPreviousPage() {
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_bottom_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_bottom_out));

		if (pageIndex > 0) {
			pageIndex--;
			final int idOfCurrentView = viewFlipper.getDisplayedChild();
			// With the one kept child at 0, the position is -1, which ViewGroup treats as the end.
			// showPrevious wraps from child 0 to that last child, and removing index 0 then drops
			// the old page.
			addPageView(pageIndex, idOfCurrentView - 1);
			viewFlipper.showPrevious();
			viewFlipper.removeViewAt(idOfCurrentView);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only the index is restored; restorePages must still rebuild the flipper for it. getInt
		// returns 0 when the key is absent.
		pageIndex = savedInstanceState.getInt("Index");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle savedInstanceState = super.onSaveInstanceState();
		savedInstanceState.putInt("Index", pageIndex);
		return savedInstanceState;
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect dialogBounds = new Rect();
		getWindow().getDecorView().getHitRect(dialogBounds);

		if (dialogBounds.contains((int) event.getX(), (int) event.getY())) {
			// Touch inside dialog, ignore.
			return true;
		}
		// Touches outside the bounds go to Dialog's default handling, which can cancel the dialog
		// when cancel-on-touch-outside is enabled.
		return super.onTouchEvent(event);
	}
}
