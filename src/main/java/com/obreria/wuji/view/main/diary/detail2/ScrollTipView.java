/*
 * Draws a rounded bulge on the left or right edge, centred vertically, as a hint while dragging.
 * Its depth follows curX. Once it is marked successful, it also shows the label "上篇" on the left
 * or "下篇" on the right. The caller passes the drag distance to setCurX, which clamps it to between
 * 0 and maxX and ignores it while hasCancel is set. animateBack clears success and shrinks the
 * bulge to zero over 300 ms. Nothing is drawn while curX is 0.
 */
package com.obreria.wuji.view.main.diary.detail2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

public class ScrollTipView extends View {

    // 绘制左边箭头则为 true,右边箭头则为 false
    private boolean drawLeft;

    /**
     * Fills the bulge, by default with 0x80333333: a dark grey at alpha 0x80, about half opacity.
     * setRadiusColor changes it.
     */
    private final Paint radiusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path path = new Path();

    private int tipSize;

    private int maxX;

    private int curX;

    // 为 true 时 setCurX 不再更新位置
    private boolean hasCancel;

    // 文字偏移量
    private float textBaseline;

    private ValueAnimator animator;

    private boolean success;

    public ScrollTipView(Context context) {
        this(context, null);
    }

    public ScrollTipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        radiusPaint.setStyle(Paint.Style.FILL);
        radiusPaint.setColor(0x80333333);

        // 弧形提示的半高
        tipSize = DensityUtils.dp2px(context, 150);
        curX = 0;
        maxX = DensityUtils.dp2px(context, 50);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.dp2px(context, 14));
        textPaint.setFakeBoldText(true);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Subtracting this from centerY gives a baseline that puts the text's vertical middle
        // roughly on centerY.
        textBaseline = fontMetrics.descent - (fontMetrics.bottom - fontMetrics.top) / 2;
    }

    private void drawLeftTip(Canvas canvas) {
        int height = getHeight();

        int centerY = height / 2;

        path.reset();
        // The shape starts on the edge tipSize above the centre, curves out to the tip at (curX,
        // centerY) and back to the edge tipSize below. Both curves have their control points a
        // third of tipSize from the centre. With curX at 50dp, the bulge is 50dp deep and 300dp
        // tall.
        path.moveTo(0, centerY - tipSize);
        path.cubicTo(0, centerY - tipSize / 3, curX, centerY - tipSize / 3, curX, centerY);
        path.cubicTo(curX, centerY + tipSize / 3, 0, centerY + tipSize / 3, 0, centerY + tipSize);
        path.close();
        canvas.drawPath(path, radiusPaint);

        if (!success) {
            return;
        }

        String text = "上篇";
        float textWidth = radiusPaint.measureText(text);
        canvas.drawText(text, curX / 2 - textWidth, centerY - textBaseline, textPaint);
    }

    private void drawRightTip(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();

        int centerY = height / 2;

        path.reset();
        path.moveTo(width, centerY - tipSize);
        // The same shape mirrored: x is measured inward from the right edge, width.
        path.cubicTo(width, centerY - tipSize / 3, width - curX, centerY - tipSize / 3, width - curX, centerY);
        path.cubicTo(width - curX, centerY + tipSize / 3, width, centerY + tipSize / 3, width, centerY + tipSize);
        path.close();
        canvas.drawPath(path, radiusPaint);

        if (!success) {
            return;
        }
        String text = "下篇";
        float textWidth = radiusPaint.measureText(text);
        canvas.drawText(text, width - curX + textWidth / 2f, centerY - textBaseline, textPaint);
    }

    private void updateCurX(ValueAnimator valueAnimator) {
        // Sets curX straight from the animator, so neither the clamp nor hasCancel in setCurX
        // applies during the animation.
        curX = (int) valueAnimator.getAnimatedValue();
        invalidate();
    }

    public void animateBack() {
        success = false;
        // Starts from the current curX, so the bulge shrinks from wherever the drag left it down
        // to 0.
        animator = ValueAnimator.ofInt(curX, 0);
        animator.setDuration(300);
        animator.addUpdateListener(this::updateCurX);
        animator.start();
    }

    public void cancelAnimation() {
        if (animator == null) {
            return;
        }
        // Cancelling leaves curX at the last animated value, and the bulge stays drawn at that
        // size.
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero width means no tip, so both drawing and the label are skipped.
        if (curX == 0) return;
        if (drawLeft) drawLeftTip(canvas);
        else drawRightTip(canvas);
    }

    public boolean isDrawLeft() {
        return drawLeft;
    }

    public boolean isCancelable() {
        return hasCancel;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDrawLeft(boolean drawLeft) {
        this.drawLeft = drawLeft;
    }

    public void setRadiusColor(int color) {
        radiusPaint.setColor(color);
    }

    public int getMaxX() {
        return maxX;
    }

    public void setCurX(int curX) {
        if (hasCancel) return;
        this.curX = curX;
        // Clamps the value into 0..maxX: with maxX at 50dp, setCurX(80dp) stores 50dp and a
        // negative value stores 0.
        if (this.curX >= maxX) {
            this.curX = maxX;
        }
        if (this.curX <= 0) {
            this.curX = 0;
        }
        invalidate();
    }

    public void setHasCancel(boolean hasCancel) {
        // Setting the flag either way also clears success, so no label shows until setSuccess is
        // called again.
        this.hasCancel = hasCancel;
        success = false;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
