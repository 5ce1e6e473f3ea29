/*
 * A LinearLayout that forwards each size change to one optional listener after the superclass has
 * handled it; setting a listener replaces the previous one, and null stops the callbacks.
 */
package com.galsario.remote.session;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SizeObserverableLinearLayout extends LinearLayout {
  private OnSizeChangeListener sizeListener;

  public interface OnSizeChangeListener {
    public void onSizeChanged2(int w, int h, int oldw, int oldh);
  }

  public SizeObserverableLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SizeObserverableLinearLayout(Context context) {
    this(context, null);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (sizeListener != null) {
      // The listener gets the same new and old sizes that View passed to onSizeChanged.
      sizeListener.onSizeChanged2(w, h, oldw, oldh);
    }
  }

  public void setOnSizeChangeListener(OnSizeChangeListener listener) {
    sizeListener = listener;
  }
}
