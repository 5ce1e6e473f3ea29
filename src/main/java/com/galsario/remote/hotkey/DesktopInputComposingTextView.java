/*
 * Floating semi-transparent label that shows the input method's current composing text near the
 * remote pointer. Its own TextWatcher drives visibility: text that becomes empty fades it out, and
 * non-empty text fades it in. As an Observer it receives pointer positions as PointF, maps them
 * through the zoom control and rewrites its RelativeLayout margins. Its parent must therefore be a
 * RelativeLayout, and setZoomControl and setViewSize must be called before position updates
 * arrive.
 */
package com.galsario.remote.hotkey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.remote.utils.ViewUtil;

import java.util.Observable;
import java.util.Observer;

import zoom.Insets;

public class DesktopInputComposingTextView extends TextView implements Observer,TextWatcher {
    private Insets zoomControl = null;

    /**
     * Vertical distance, 40 dp converted to pixels, used to place the label above the pointer when
     * placing it below would overflow the bottom.
     */
    private final int offsetPx;

    public DesktopInputComposingTextView(Context context) {
        super(context);

        setBackgroundColor(Color.argb(128, 0, 0, 0));

        setTextColor(Color.WHITE);

        setPadding(6, 6, 6, 6);

        addTextChangedListener(this);
        setVisibility(GONE);

        offsetPx = ViewUtil.dpToPx(context, 40);
    }


    // A convenient set of LayoutParams (anchored to the top)
    public static RelativeLayout.LayoutParams getDefaultLayoutParams() {
        final RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeLayout.topMargin = 160;
        return relativeLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Acts only on a change of state: isShown() is checked so the fade does not replay on every
     * keystroke while the label is already visible or already hidden.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if(TextUtils.isEmpty(editable) && isShown()){
            startAnimation(AnimationUtils.loadAnimation(this.getContext(), android.R.anim.fade_out));
            setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(editable) && !isShown()){
            startAnimation(AnimationUtils.loadAnimation(this.getContext(), android.R.anim.fade_in));
            setVisibility(View.VISIBLE);
        }
    }

    private int viewWidth;
    private int viewHeight;

    /**
     * Bounds of the area the label is kept within; update() uses them to flip the label upward and
     * to clamp it on the right.
     */
    public void setViewSize(int w,int h) {
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void update(Observable observable, Object o) {
        if(null==o){
            return;
        }

        PointF touchPoint = (PointF)o;
        PointF remotePoint = this.zoomControl.getTouchMapper().toScreen(touchPoint.x,touchPoint.y);
        int marginLeft = (int)(remotePoint.x);
        // The default is 20 px below the mapped point. For example, a point at (700, 950) with
        // viewWidth 800, viewHeight 1000 and a 200x50 label gives top 970, which overflows (1020 >
        // 1000), so top becomes 950 - offsetPx; left 700 also overflows (900 > 800), so left
        // becomes 600.
        int marginTop = (int)(remotePoint.y)+20;

        //top flip
        if(marginTop + getHeight()>viewHeight){
            marginTop = (int)(remotePoint.y) - offsetPx;
        }
        //shift left if it overflows on the right
        if(marginLeft + getWidth()>viewWidth){
            marginLeft = viewWidth-getWidth();
        }
        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams)getLayoutParams();
        relativeLayout.topMargin = marginTop;
        relativeLayout.leftMargin = marginLeft;
        setLayoutParams(relativeLayout);
    }

    public void setZoomControl(Insets zoomControl) {
        this.zoomControl = zoomControl;
    }
}
