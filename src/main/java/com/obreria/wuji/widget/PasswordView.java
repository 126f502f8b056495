/*
 * Draws a row of length circles for code entry. The first currentLength are solid dots of
 * inputRadius in the input color, and the rest are filled circles of radius outlined by
 * strokePaint. Callers move currentLength through setCurrentLength and read it back with
 * getCurrentLength or isNotFull.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obreria.wuji.R;

public class PasswordView extends View {

  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint inputPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private float spacing;
  private float radius;
  private float inputRadius;
  /**
   * Dot count; 4 when the attribute is absent.
   */
  private int length;
  /**
   * Entered count; it starts at 0 and is never set above length.
   */
  private int currentLength;

  public PasswordView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
    fillPaint.setColor(typedArray.getColor(1, 0xff6e6e6e));
    fillPaint.setStyle(Paint.Style.FILL);
    inputPaint.setColor(typedArray.getColor(2, 0xff24936e));
    inputPaint.setStyle(Paint.Style.FILL);
    strokePaint.setColor(typedArray.getColor(6, 0xff24936e));
    strokePaint.setStyle(Paint.Style.STROKE);
    length = typedArray.getInt(3, 4);
    // The defaults of 6 in these three reads are used as pixels.
    spacing = typedArray.getDimension(5, 6);
    radius = typedArray.getDimension(4, 6);
    inputRadius = typedArray.getDimension(0, 6);
    typedArray.recycle();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int expectWidth = getWidth();
    int expectHeight = getHeight();

    //compute
    int paddingLeft = getPaddingLeft();
    float itemWidth = radius * 2 + spacing;
    // Shifts left by (length - 1) * itemWidth / 2, which is half the span between the first and
    // last centers, and then by paddingLeft. For example, four dots with width 200, radius 6,
    // spacing 6 and no padding give centers at 73, 91, 109 and 127.
    float centerX = expectWidth / 2f - (length - 1) * itemWidth / 2f - paddingLeft;
    float centerY = expectHeight / 2;

    centerX += 0;

    // Strokes are centered on the path, so pulling the radius in by half the stroke width keeps
    // the outline's outer edge at radius.
    float strokeRadius = radius - strokePaint.getStrokeWidth() / 2;

    for (int i = 1; i <= length; i++) {
      float x = (i - 1) * itemWidth + centerX;
      // With length 4 and currentLength 2, dots 1 and 2 are drawn as entered and dots 3 and 4 as
      // empty outlines.
      if (i > currentLength) {
        canvas.drawCircle(x, centerY, radius, fillPaint);
        canvas.drawCircle(x, centerY, strokeRadius, strokePaint);
      } else {
        canvas.drawCircle(x, centerY, inputRadius, inputPaint);
      }
    }
  }

  public void setCurrentLength(int currentLength) {
    // Values above length are ignored, leaving the count and the drawing unchanged.
    if (currentLength > length) return;

    this.currentLength = currentLength;
    invalidate();
  }

  public boolean isNotFull() {
    return this.currentLength < length;
  }

  public int getCurrentLength() {
    return currentLength;
  }

  /**
   * These color setters do not call invalidate, so a new color appears at the next redraw.
   */
  public void setFillColor(int fillColor) {
    fillPaint.setColor(fillColor);
  }

  public void setInputColor(int inputColor) {
    inputPaint.setColor(inputColor);
  }

  public void setStrokeColor(int strokeColor) {
    strokePaint.setColor(strokeColor);
  }

}
