/*
 * Shows an upgrade information panel in a transparent dialog sized to its background image.
 * onCreate inflates the layout and records the window's original y offset. Each show call then
 * runs resizeWindow, which picks the portrait or landscape background and sizes the window to that
 * bitmap's scaled size, capped to the screen minus margins. It also shifts the window down by half
 * the system bar height.
 */
package com.galsario.remote.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.galsario.remote.bean.ScreenMetrics;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;

public class WhatIsUpgradeDialog extends Dialog {

  private Button okButton;
  /**
   * Captured once in onCreate so that each resize adds the offset to the original y rather than to
   * an already shifted value.
   */
  private int windowY;

  public WhatIsUpgradeDialog(Context context) {
    super(context, R.style.TransparentDialog);
  }

  private void resizeWindow() {
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(getWindow().getAttributes());
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Bounds-only decoding fills outWidth, outHeight and the density fields without allocating the
    // bitmap's pixels.
    options.inJustDecodeBounds = true;
    if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      findViewById(R.id.upgrade_whatis_bg).setBackgroundResource(R.drawable.oobe_pannel_bg);
      BitmapFactory.decodeResource(getContext().getResources(), R.drawable.oobe_pannel_bg, options);
    } else {
      findViewById(R.id.upgrade_whatis_bg).setBackgroundResource(R.drawable.oobe_pannel_bg_l);
      BitmapFactory.decodeResource(getContext().getResources(), R.drawable.oobe_pannel_bg_l,
          options);
    }
    if (options.inDensity == 0) {
      lp.width = options.outWidth;
      lp.height = options.outHeight;
    } else {
      // Scales the image's pixel size to the device density, e.g. 600 px decoded at density 160
      // with target 240 gives 600*240/160 = 900.
      lp.width = options.outWidth * options.inTargetDensity / options.inDensity;
      lp.height = options.outHeight * options.inTargetDensity / options.inDensity;
    }

    Display display = getWindow().getWindowManager().getDefaultDisplay();
    ScreenMetrics metrics = ViewUtil.getScreenMetrics(display, getContext());

    // When the current configuration orientation matches metrics.orientation the metrics are used
    // as they are; otherwise width and height are swapped to match the current orientation.
    int screenWidth = getContext().getResources()
        .getConfiguration().orientation == metrics.orientation ? metrics.width : metrics.height;
    int screenHeight = getContext().getResources().getConfiguration().orientation == metrics.orientation ? metrics.height
        : metrics.width;
    screenHeight -= metrics.insetTop + metrics.insetBottom;

    int maxWidth = (int) (screenWidth - getContext().getResources().getDimension(R.dimen.account_frame_margin_horizontal) * 2);
    int maxHeight = (int) (screenHeight
        - getContext().getResources().getDimension(R.dimen.account_frame_margin_vertical) * 2
        - ViewUtil.getSystemBarHeight(getContext())
        - getContext().getResources().getDimension(R.dimen.title_footer_shadow));

    // The bitmap size wins unless it exceeds the limit, so a 900 px wide panel with a 700 px
    // maxWidth becomes 700.
    lp.width = lp.width <= maxWidth ? lp.width : maxWidth;
    lp.height = lp.height <= maxHeight ? lp.height : maxHeight;
    int offset = ViewUtil.getSystemBarHeight(getContext()) / 2;
    lp.y = windowY + offset;
    getWindow().setAttributes(lp);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    View contentView = getLayoutInflater().inflate(R.layout.upgrade_whatis, null);

    setContentView(contentView);

    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(getWindow().getAttributes());
    // Read after setContentView and before any resize, so it holds the theme's default y.
    windowY = lp.y;

    okButton = (Button) contentView.findViewById(R.id.upgrade_whatis_ok_button);
    okButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        dismiss();

      }
    });

    super.onCreate(savedInstanceState);
  }

  @Override
  public void show() {
    super.show();
    // Resizing runs after super.show because the first show runs onCreate, which inflates the
    // background view that findViewById needs.
    resizeWindow();
  }

  public void noop() {
  }
}
