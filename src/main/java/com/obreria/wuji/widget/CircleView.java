/*
 * Draws a circle as two concentric discs in onDraw. The outer disc spans half the view's width in
 * the stroke color, and the inner disc of radius minus half strokeWidth is drawn in the main
 * color. The outer disc therefore shows as a ring wherever it reaches past the inner one. Colors
 * and sizes come from styled attributes, and each setter changes a paint or the radius and then
 * invalidates to redraw.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obreria.wuji.R;

public class CircleView extends View {

  private Paint fillPaint;

  private Paint strokePaint;

  private int color;

  private float strokeWidth;

  /**
   * Inner disc radius before the half-stroke subtraction; for example, radius 20 and strokeWidth 4
   * give an inner disc of 18.
   */
  private float radius;

  public CircleView(Context context) {
    this(context, null);
  }

  public CircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
    color = typedArray.getColor(0, 0xff24936e);
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(true);
    fillPaint.setColor(color);
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.FILL);
    strokePaint.setAntiAlias(true);
    strokePaint.setStrokeWidth(typedArray.getDimension(4, 0));
    strokePaint.setColor(typedArray.getColor(3, -1));
    strokeWidth = typedArray.getDimension(1, 0);
    radius = typedArray.getDimension(2, 0);
    typedArray.recycle();
  }

  public void updateStroke(float width, int color) {
    strokePaint.setStrokeWidth(width);
    strokePaint.setColor(color);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Drawn first, so the fill disc paints over its center.
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, strokePaint);
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth / 2, fillPaint);
  }

  public void setColor(int color) {
    this.color = color;
    fillPaint.setColor(color);
    invalidate();
  }

  public void setRadius(int radius) {
    this.radius = radius;
    invalidate();
  }

  public void setStroke(int color) {
    strokePaint.setColor(color);
    invalidate();
  }

}
