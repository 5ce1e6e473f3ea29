/*
 * Shows on-screen left and right mouse buttons over the trackpad and turns touches on them into
 * remote mouse events at the cursor position held by Trackpad. Each button's touches go through
 * onTouch, which updates the highlight and hands the event to that button's GestureDetector. A
 * single tap sends a press and a release code, a long press sends only the press and locks the
 * button, and a later tap or double tap sends the release. attach must run before the buttons,
 * releaseButtons or the width getters are used, because the views are created there; setLayout
 * swaps the inflated layout while keeping alpha, margin and lock highlights.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsario.gesture.GestureDetector;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.utils.ViewUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MousePanel implements View.OnTouchListener {
	private static final Logger logger = LoggerFactory.getLogger("ST-Trackpad");

    private Context context;
    private final RelativeLayout container;
	
	private GestureDetector leftGestureDetector;
	private GestureDetector rightGestureDetector;
	
	/**
	 * Set by a long press once its press code is sent; cleared when the matching release code goes
	 * out.
	 */
	private boolean leftLocked = false;
	private boolean rightLocked = false;
	private Trackpad trackpad;

	public static enum Layout {
        LAYOUT1, LAYOUT2, LAYOUT3, LAYOUT4, LAYOUT5
	}

	private Layout layout;
	
	private ImageView rightButton;
	/**
	 * Last margin applied while attached, reapplied after setLayout inflates a new view.
	 */
	private int bottomMargin;
    /**
     * Kept so an alpha set before or between attaches is applied to each newly inflated panel.
     */
    private float alpha = 1.0f;

    public MousePanel(RelativeLayout container, Trackpad trackpad, Layout layout) {
        this.context = container.getContext();
        this.container = container;
        this.trackpad = trackpad;
        this.layout = layout;

        leftGestureDetector = new GestureDetector(context);
        // The callbacks below read leftButton and rightButton, which exist only after attach.
        leftGestureDetector.setTapListener(new GestureDetector.SimpleOnTapListener() {
            @Override
            public boolean onLongPress(MotionEvent e) {
                lockLeftButton();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                leftClick();
                return true;
            }
        });
        leftGestureDetector.setDoubleTapEventListener(new GestureDetector.SimpleOnDoubleTapListener() {
            @Override
            public boolean onDoubleTapUp(MotionEvent e) {
                // Every left double tap goes to the listener Trackpad sets in init; it is called
                // without a null check, so it must be set before any double tap arrives.
                doubleClickListener.onDoubleClick(e);
                // A double tap also ends a lock, sending the same release code that leftClick
                // sends.
                if (leftLocked) {
                    leftLocked = false;
                    InputEventHelper.sendScaledMouseEvent(6,
                            (int) MousePanel.this.trackpad.getPointerX(),
                            (int) MousePanel.this.trackpad.getPointerY(), 0);
                    leftButton.setSelected(false);
                }
                return true;
            }
        });
        rightGestureDetector = new GestureDetector(context);
        rightGestureDetector.setTapListener(new GestureDetector.SimpleOnTapListener() {
            @Override
            public boolean onLongPress(MotionEvent e) {
                lockRightButton();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                rightClick();
                return true;
            }
        });
        rightGestureDetector.setDoubleTapEventListener(new GestureDetector.SimpleOnDoubleTapListener() {
            @Override
            public boolean onDoubleTapUp(MotionEvent e) {
                if (rightLocked) {
                    rightLocked = false;
                    InputEventHelper.sendScaledMouseEvent(9,
                            (int) MousePanel.this.trackpad.getPointerX(),
                            (int) MousePanel.this.trackpad.getPointerY(), 0);
                    rightButton.setSelected(false);
                }
                return true;
            }
        });
	}

    private void leftClick() {
        float x = trackpad.getPointerX();
        float y = trackpad.getPointerY();
        // While locked, a tap only releases the held button.
        if (leftLocked) {
            leftLocked = false;
            leftButton.setSelected(false);
            InputEventHelper.sendScaledMouseEvent(6, (int) x, (int) y, 0);
        } else {
            InputEventHelper.sendScaledMouseEvent(5, (int) x, (int) y, 0);
            InputEventHelper.sendScaledMouseEvent(6, (int) x, (int) y, 0);
            // A plain left click also publishes the cursor position through Trackpad.sendPosition;
            // rightClick does not.
            trackpad.sendPosition((int) x, (int) y);
        }
    }
	
	/**
	 * Sends only the press code; the button stays held until leftClick, a left double tap or
	 * releaseButtons sends the release. The highlight stays because onTouch does not deselect on
	 * ACTION_UP while leftLocked is true.
	 */
	private void lockLeftButton(){
		leftLocked = true;
		InputEventHelper.sendScaledMouseEvent(5, (int) trackpad.getPointerX(), (int) trackpad.getPointerY(), 0);
	}

    private void rightClick() {
        float x = trackpad.getPointerX();
        float y = trackpad.getPointerY();
        if (rightLocked) {
            rightLocked = false;
            rightButton.setSelected(false);
            InputEventHelper.sendScaledMouseEvent(9, (int) x, (int) y, 0);
        } else {
            InputEventHelper.sendScaledMouseEvent(8, (int) x, (int) y, 0);
            InputEventHelper.sendScaledMouseEvent(9, (int) x, (int) y, 0);
        }
    }
	
	private void lockRightButton(){
		rightLocked = true;
		InputEventHelper.sendScaledMouseEvent(8, (int) trackpad.getPointerX(), (int) trackpad.getPointerY(), 0);
	}

    private ImageView leftButton;
    private ViewGroup panelView;

    public void attach() {
        int res;
        switch (layout) {
            case LAYOUT2:
                res = R.layout.trackpad_mousepanel_2;
                break;
            case LAYOUT3:
                res = R.layout.trackpad_mousepanel_3;
                break;
            case LAYOUT4:
                res = R.layout.trackpad_mousepanel_4;
                break;
            case LAYOUT5:
                res = R.layout.trackpad_mousepanel_5;
                break;
            case LAYOUT1:
            default:
                res = R.layout.trackpad_mousepanel_1;
                break;
        }
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the container as parent but without attaching gives the view
        // RelativeLayout parameters, which setBottomMargin later casts; addView attaches it at the
        // end.
        panelView =
                (ViewGroup) layoutInflater.inflate(res, container, false);
        
        leftButton = (ImageView) panelView.findViewById(R.id.imageLButton);
        // Restores the lock highlight when setLayout re-inflates the panel.
        leftButton.setSelected(leftLocked);
        leftButton.setOnTouchListener(this);

        rightButton = (ImageView) panelView.findViewById(R.id.imageRButton);
        rightButton.setSelected(rightLocked);
        rightButton.setOnTouchListener(this);

        // New panels start hidden; show or setLayout makes them visible.
        panelView.setVisibility(View.GONE);
        setPanelAlpha(this.alpha);

        container.addView(panelView);
    }

    public void detach() {
        container.removeView(panelView);
        // With the reference cleared, setBottomMargin, setPanelAlpha, show, hide and isShown skip
        // the view until the next attach.
        panelView = null;
    }
	
	/**
	 * Sends a release code for each button whose view is selected, then clears its lock and
	 * highlight. It reads both button views, so attach must have run.
	 */
	public void releaseButtons(){
        float x = trackpad.getPointerX();
        float y = trackpad.getPointerY();
		if( leftButton.isSelected() ){
			leftLocked = false;
			InputEventHelper.sendScaledMouseEvent(6, (int) x, (int) y, 0);
			leftButton.setSelected(false);
		}
		if( rightButton.isSelected() ){
			rightLocked = false;
			InputEventHelper.sendScaledMouseEvent(9, (int) x, (int) y, 0);
			rightButton.setSelected(false);
		}
	}
	
	public void setBottomMargin(int margin) {
        // Before attach or after detach the call is dropped and the margin is not stored.
        if (panelView == null) {
            return;
        }
        bottomMargin = margin;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelView.getLayoutParams();
        lp.bottomMargin = margin;
        panelView.setLayoutParams(lp);
    }
	
	/**
	 * detach and attach build a fresh panel for the new layout; it is made visible whatever its
	 * earlier state, and the stored bottom margin is reapplied because the new view has fresh
	 * parameters.
	 */
	public void setLayout(Layout layout) {
        this.layout = layout;
        detach();
        attach();
        panelView.setVisibility(View.VISIBLE);
        setBottomMargin(bottomMargin);
    }

    public void setPanelAlpha(float alpha) {
        this.alpha = alpha;
        if (panelView != null) {
            this.panelView.setAlpha(alpha);
        }
    }
	
	public void show(){
        releaseButtons();
        if (panelView != null) {
            this.panelView.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch(v.getId()){
		case R.id.imageLButton:
			// ACTION_DOWN highlights the button; ACTION_UP clears it only when unlocked, so a
			// button locked by a long press stays highlighted after the finger lifts.
			if( e.getAction() == MotionEvent.ACTION_DOWN ){
				v.setSelected(true);
			}else if( MotionEvent.ACTION_UP == e.getAction() && !leftLocked ){
				v.setSelected(false);
			}
			// Every event goes to the detector so it can tell taps, double taps and long presses
			// apart.
			leftGestureDetector.onTouch(v, e);
			break;
		case R.id.imageRButton:
			if( e.getAction() == MotionEvent.ACTION_DOWN ){
				v.setSelected(true);
			}else if( MotionEvent.ACTION_UP == e.getAction() && !rightLocked ){
				v.setSelected(false);
			}
			rightGestureDetector.onTouch(v, e);
			break;
		default:
			break;
		}
		
		// Consumes every event so the rest of each gesture keeps arriving at this listener.
		return true;
	}
	
	/**
	 * Only LAYOUT1 and LAYOUT2 reserve a left strip, of the fixed 50 dp default width; a hidden
	 * panel reports 0. Trackpad uses this for zoom padding and the cursor bottom offset.
	 */
	public int getLeftWidth() {
        if (isShown()) {
            switch (layout) {
                case LAYOUT1:
                case LAYOUT2:
                    return getDefaultWidth();
                default:
                    break;
            }
        }

        return 0;
    }
	
	/**
	 * Only LAYOUT3 and LAYOUT5 report a right strip, measured from the left button's width; other
	 * layouts and a hidden panel give 0.
	 */
	public int getRightWidth() {
        if (isShown()) {
            switch (layout) {
                case LAYOUT3:
                case LAYOUT5:
                    return getButtonWidth();
                default:
                    break;
            }
        }

        return 0;
    }
	
	public Region getUiRegion() {
        Region r = new Region();

        logger.debug("MousePanel::getUiRegion left:" + leftButton.getLeft() + " top:"
                + leftButton.getTop() + " right:" + leftButton.getRight() + " bottom:"
                + leftButton.getBottom());
        return r;
    }
	
	public int getButtonWidth() {
        int width = leftButton.getWidth();
        // Before the first layout pass the view's width is 0, so the 50 dp default is used
        // instead.
        if (width == 0) {
            width = ViewUtil.dpToPx(context, 50);

            logger.warn("MousePanel::getWidth getWidth from View failed");
        }
        return width;
    }
	
	/**
	 * Buttons are released before hiding so no selected button stays held on the remote side.
	 */
	public void hide(){
        releaseButtons();
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
	}

    public interface OnDoubleClickListener {
        public void onDoubleClick(MotionEvent e);
	}
	
	private OnDoubleClickListener doubleClickListener;
	
	public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener){
		this.doubleClickListener = doubleClickListener;
	}

    public int getDefaultWidth() {
        return ViewUtil.dpToPx(context, 50);
    }

    public Layout getLayout() {
        return layout;
    }

    public boolean isLeftLocked() {
        return leftLocked;
    }

    public boolean isRightLocked() {
        return rightLocked;
    }

    /**
     * False before attach or after detach; otherwise View.isShown, which also requires every
     * ancestor to be visible.
     */
    public boolean isShown() {
        if (panelView != null) {
            return panelView.isShown();
        }
        return false;
    }
}
