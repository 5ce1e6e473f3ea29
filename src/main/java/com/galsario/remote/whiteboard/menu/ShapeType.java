/*
 * Each shape kind draws a preview of itself into a canvas of the given width and height, sized as
 * a fraction of that area. Every constant delegates to one private helper. Each helper first calls
 * applyPaintState to set the shared Paint's style, colour, stroke width and dash from the
 * ShapePaintState. The icon fields are mutable, and because each enum constant is a single
 * instance, setting them affects every use of that constant.
 */
package com.galsario.remote.whiteboard.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galsario.remote.whiteboard.paintstate.ShapePaintState;

public enum ShapeType {
	  OVAL {
		  @Override
		  public void drawShape(Canvas canvas, Paint paint, ShapePaintState state, int iWidth, int iHeight) {
			  // Constant bodies are anonymous subclasses, and private enum methods are not
			  // inherited, so the helpers are reached through super.
			  super.drawOval(canvas, paint, state, iWidth, iHeight);
		  }
	  },
	  RECT{
		  @Override
		  public void drawShape(Canvas canvas, Paint paint, ShapePaintState state, int iWidth, int iHeight) {
			  super.drawRect(canvas, paint, state, iWidth, iHeight);
		  }
	  },
	  LINE{
		  @Override
		  public void drawShape(Canvas canvas, Paint paint, ShapePaintState state, int iWidth, int iHeight) {
			  super.drawLine(canvas, paint, state, iWidth, iHeight);
		  }
	  },
	  ARROW{
		  @Override
		  public void drawShape(Canvas canvas, Paint paint, ShapePaintState state, int iWidth, int iHeight) {
			  super.drawArrow(canvas, paint, state, iWidth, iHeight);
		  }
	  },
	  ICON{
		  @Override
		  public void drawShape(Canvas canvas, Paint paint, ShapePaintState state, int iWidth, int iHeight) {
			  super.drawIcon(canvas, paint, state, iWidth, iHeight);
		  }
	  };
	  abstract public void drawShape(Canvas canvas, Paint paint, ShapePaintState state, int iWidth, int iHeight);
	  
	  /**
	   * This state is set from outside and is shared by every user of the constant.
	   */
	  private Drawable mIconDrawbale;
	  private int mIconIndex;
	  
	  public Drawable getIcon() { return mIconDrawbale; }
	  public int getIconIndex() { return mIconIndex; }
	  
	  public void setIcon(Drawable iconDrawable) { mIconDrawbale = iconDrawable; }
	  public void setIconIndex(int iIndex) { mIconIndex = iIndex; }
	  
	  private void drawOval(Canvas canvas, Paint paint, ShapePaintState state, int iWidth, int iHeight) {
			applyPaintState(paint, state);
			
			final int iGap = 3;
			// Integer division gives the radius; for 90 by 60 it is min(30, 20) = 20, drawn around
			// (45, 30).
			int iRadiou = Math.min(iWidth/iGap,iHeight/iGap);
			paint.setStyle(Paint.Style.STROKE);
			
			canvas.drawCircle(iWidth/2, iHeight/2, iRadiou, paint);
	  }
	  
	  private void drawRect(Canvas canvas, Paint paint, ShapePaintState state, int iWidth, int iHeight) {
		  applyPaintState(paint, state);
		  
		  final float fGap = 0.75f;
		  final float fGap2 = 1 - fGap;
		  
		  // This draws the middle half of the area; for 100 by 80 the rectangle runs from (25, 20)
		  // to (75, 60).
		  canvas.drawRect(iWidth * fGap2, iHeight * fGap2, iWidth * fGap, iHeight * fGap, paint);
		  
	  }
	  
	  private void drawLine(Canvas canvas, Paint paint, ShapePaintState state, int iWidth, int iHeight) {
		  applyPaintState(paint, state);
		  
		  final float fGap = 0.75f;
		  final float fGap2 = 1 - fGap;
		  
		  // This draws a diagonal from upper right to lower left; for 100 by 80 it runs from (75,
		  // 20) to (25, 60).
		  canvas.drawLine(iWidth * fGap, iHeight * fGap2, iWidth * fGap2, iHeight * fGap, paint);
	  }
	  private void drawIcon(Canvas cancas, Paint paint, ShapePaintState state, int iWidth, int iHeight) {
		  applyPaintState(paint, state);
		  
		  // The icon is read from the state's type rather than from this constant, and it must be
		  // a BitmapDrawable or the cast throws.
		  BitmapDrawable icon = (BitmapDrawable)state.getType().getIcon();
		  if(icon != null) {
			  Bitmap source = icon.getBitmap();
			  // The icon is scaled to a square whose side is the stroke width, so the stroke width
			  // must be at least 1 for createScaledBitmap to accept it.
			  int iconRealWidth = (int) paint.getStrokeWidth();
			  int iconRealHeight = (int) paint.getStrokeWidth();
			  // A new bitmap is made on every call without filtering, then centred; for a side of
			  // 24 in 100 by 80 it is drawn at (38, 28).
			  Bitmap bitmap = Bitmap.createScaledBitmap(source, iconRealWidth, iconRealHeight, false);
			  cancas.drawBitmap(bitmap, (iWidth- iconRealWidth)* 0.5f, (iHeight - iconRealHeight)*0.5f, paint);
		  }
	  }
	  
	  private void drawArrow(Canvas canvas, Paint paint, ShapePaintState state, int iWidth, int iHeight){
		  applyPaintState(paint, state);
		  final float fGap = 0.75f;
		  final float fGap2 = 1 - fGap;
		  
		  // This end point equals the line's start (fGap, fGap2), which is the upper-right corner
		  // where the head is drawn.
		  float endLineX = iWidth * 0.75f;
		  float endLineY = iHeight * 0.25f;
		  
		  canvas.drawLine(iWidth * fGap, iHeight * fGap2, iWidth * fGap2, iHeight * fGap, paint);
		  
		  final int iHeadlen = 10;
		  // headScale is about 0.354; with a stroke width of 6, each head offset is (6 + 10) ×
		  // 0.354, about 5.66.
		  float headScale = (float)(Math.sqrt(2) * fGap2);
		  float arrowXL = (paint.getStrokeWidth()+iHeadlen) * headScale;
		  float arrowYL = (paint.getStrokeWidth()+iHeadlen) * headScale;
		  
		  // The head is filled with a thin outline. The Paint is left in FILL style at width 1, so
		  // the next draw relies on applyPaintState to reset it.
		  paint.setStrokeWidth(1);
		  
		  // Filled triangle forming the arrow head at the upper-right end of the line
		  Path path = new Path();
		  path.moveTo(endLineX - arrowXL - 1, endLineY - arrowYL + 2);
		  path.lineTo(endLineX + arrowXL + 18 * headScale, endLineY - arrowYL - 27 * headScale);
		  path.lineTo(endLineX + arrowXL + 1, endLineY + arrowYL);
		  
		  path.close();
		  // The dash effect is removed so the filled head is drawn solid.
		  paint.setPathEffect(null);
		  paint.setStyle(Paint.Style.FILL);
		  canvas.drawPath(path, paint);
	  }
	  
	  private void applyPaintState(Paint paint, ShapePaintState state) {
		  // Each helper resets style, colour, width and path effect here, which undoes anything a
		  // previous draw left on the shared Paint.
		  paint.setStyle(Paint.Style.STROKE);
		  paint.setColor(state.convertToPaintColor(state.getColor()));
		  paint.setStrokeWidth(state.convertToPaintSize(state.getSize()));
		  // Dashing uses the single static effect shared by all shapes.
		  if(state.isDash()) {
			  paint.setPathEffect(dashEffect);
		  } else {
			  paint.setPathEffect(null);
		  }
	  }
	  /**
	   * Dashes are 5 on and 5 off, with a phase of 1; the pattern is repeated twice, which gives
	   * the same dashes.
	   */
	  private static final PathEffect dashEffect = new DashPathEffect(new float[] {5, 5, 5, 5}, 1);
}
