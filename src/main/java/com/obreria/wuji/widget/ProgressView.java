/*
 * Draws a circular gauge. Starting at twelve o'clock, a background arc sweeps progress percent of
 * the circle, and a round-capped progress arc covers the rest. The center shows 100 minus progress
 * as a percentage. setProgress stores the value, and the angles and text are worked out again on
 * each draw.
 */
package com.obreria.wuji.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obreria.wuji.R;

public class ProgressView extends View {

  private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Computed on the first draw from the height at that moment and reused afterwards; 0 means it
   * has not been computed yet.
   */
  protected float textBaseline;

  /**
   * Shown as 45 until setProgress is called.
   */
  private int progress = 45;

  public ProgressView(Context context) {
    super(context);
  }

  public ProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);

    textPaint.setColor(typedArray.getColor(3, 0xff24936e));
    textPaint.setTextSize(typedArray.getDimensionPixelSize(4, 16));
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setFakeBoldText(true);

    backgroundPaint.setColor(typedArray.getColor(0, 0xffdba3fe));
    backgroundPaint.setStyle(Paint.Style.STROKE);
    // Both paints read the same width attribute; without it, the background arc gets width 0 and
    // the progress arc gets 16.
    backgroundPaint.setStrokeWidth(typedArray.getDimension(2, 0));

    progressPaint.setColor(typedArray.getColor(1, 0xff46e3b0));
    progressPaint.setStrokeWidth(typedArray.getDimension(2, 16));
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);
    typedArray.recycle();
  }

  private void computeTextBaseline() {
    Paint.FontMetrics fm = textPaint.getFontMetrics();
    textBaseline = getHeight() / 2 - fm.descent + (fm.bottom - fm.top) / 2;
  }

  private static int percentToAngle(int percent) {
    // The cast truncates toward zero: 45 gives 162 degrees, and 33 gives 118 rather than 118.8.
    return (int)(percent * 3.6);
  }

  @SuppressLint("DrawAllocation")
  @Override
  protected void onDraw(Canvas canvas) {

    if (textBaseline == 0) {
      computeTextBaseline();
    }

    int centerX = getWidth() / 2;
    int centerY = getHeight() / 2;
    // Subtracting the whole stroke width keeps the centered stroke, which reaches half that width
    // past the radius, inside the view.
    int radius = getWidth() / 2 - (int) progressPaint.getStrokeWidth();
    int angle = percentToAngle(progress);
    RectF oval = new RectF();

    oval.left = centerX - radius;
    oval.top = centerY - radius;
    oval.right = centerX + radius;
    oval.bottom = centerY + radius;

    canvas.drawArc(oval, -90, angle, false, backgroundPaint);

    oval.left = centerX - radius;
    oval.top = centerY - radius;
    oval.right = centerX + radius;
    oval.bottom = centerY + radius;
    // Starts where the background arc stops; with progress 45, the background covers −90 to 72
    // degrees, this arc covers the remaining 198, and the text reads 55%.
    canvas.drawArc(oval, angle - 90, 360 - angle, false, progressPaint);

    canvas.drawText((100 - progress) + "%", centerX, textBaseline, textPaint);

  }

  public void setProgress(int progress) {
    this.progress = progress;
    invalidate();
  }

}
