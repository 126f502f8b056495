/*
 * Clips a FrameLayout's children to rounded corners and can size the view to a fixed
 * width-to-height ratio. In dispatchDraw the children are drawn into an offscreen layer. Each
 * corner with a positive radius is then erased by filling the area between the corner point and a
 * quarter arc with a DST_OUT paint, and restoring the layer puts the result on screen. onMeasure
 * replaces one side of the incoming spec with an exact size derived from the other side and ratio.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.obreria.wuji.R;

public class RoundAngleFrameLayout extends FrameLayout {
    protected float topLeftRadius;
    protected float topRightRadius;
    protected float bottomLeftRadius;
    protected float bottomRightRadius;

    /**
     * 圆角区域的画笔，以DST_OUT模式擦除圆角外的内容
     */
    protected Paint cornerPaint;
    /**
     * 图层使用的画笔
     */
    protected Paint layerPaint;

    protected int ratioMode;//0表示不适配，2表示按高度适配，其他按宽度适配
    protected float ratio;//计算的比例值
    protected boolean skipRatioMeasure = false;//不需要适应比例
    protected int ratioHeight;//适应后的布局高度

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
        // The shared radius at styleable index 4 is the default for each corner read below, so it
        // rounds all four corners unless a per-corner index overrides it. With nothing set, every
        // radius is 0 and nothing is erased.
        float radius = a.getDimension(4, 0);//圆角半径指定
        bottomLeftRadius = a.getDimension(5, radius);
        topRightRadius = a.getDimension(6, radius);
        topLeftRadius = a.getDimension(0, radius);
        bottomRightRadius = a.getDimension(1, radius);
        // ratio defaults to 1, which gives a square; mode defaults to 0, which leaves measuring to
        // FrameLayout.
        ratio = a.getFloat(2, 1f);
        ratioMode = a.getInt(3, 0);//适配模式
        a.recycle();
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);//设置绘制的图案颜色
        cornerPaint.setAntiAlias(true);//设置是否抗锯齿
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the source is not drawn, so the white fill of a
        // corner path removes the children's pixels under it and the colour itself never shows.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));//设置图像的混合模式
        //顶部图层与底部图层重叠部分重叠，最终，顶部图层颜色保持，底部图层颜色被去掉，当然也可以获取一个我们想要的颜色效果
        layerPaint = new Paint();
        layerPaint.setXfermode(null);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //创建图层技术，在指定范围内实行离屏绘制（离屏缓冲）,类似PorterDuff是两张图相交
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint,
                Canvas.ALL_SAVE_FLAG);
        // Children must already be in the layer before the corners are drawn, because DST_OUT only
        // erases pixels that are already there.
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        //把我们最终的图层显示在View上
        canvas.restore();
    }

    /**
     * 绘制左上角的圆弧
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            Path path = new Path();
            // Erases the top-left corner, sized by bottomLeftRadius. For r = 10 the path runs
            // (0,10) → (0,0) → (10,0), then arcs on the circle bounded by (0,0,20,20) from -90° at
            // (10,0) back by 90° to (0,10), so the closed shape is what lies outside the rounded
            // edge.
            path.moveTo(0, bottomLeftRadius);//C坐标,在使用Path的时候，用moveTo方法移动绘制起点坐标
            path.lineTo(0, 0);//A坐标，左上角
            path.lineTo(bottomLeftRadius, 0);//B坐标
            //计算圆弧所在的矩形
            float left = 0;
            float top = 0;
            float right = left + (bottomLeftRadius * 2);//再计算圆的右边(rect.right)和下边(rect.bottom)
            float bottom = top + (bottomLeftRadius * 2);
            RectF rect = new RectF(left, top, right, bottom);
            path.arcTo(rect, -90, -90);//从B点到C点
            path.close();//封闭当前形成的图形
            //绘制左上角圆角
            canvas.drawPath(path, cornerPaint);//Path:路径，封装图像轨迹
        }
    }

    /**
     * 绘制右上角的圆弧
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            // The arc rectangle hugs the right edge (left = width - 2r). The arc sweeps from 0° at
            // (width, r) back 90° to the path's start (width - r, 0).
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            //计算圆弧所在的矩形
            float left = -(topRightRadius * 2) + width;
            float top = 0;
            float right = left + (topRightRadius * 2);
            float bottom = top + (topRightRadius * 2);
            RectF rect = new RectF(left, top, right, bottom);
            path.arcTo(rect, 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 绘制左下角的圆弧
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            // Sized by topLeftRadius, and the rectangle hugs the bottom edge (top = height - 2r).
            // The arc starts at 90°, the bottom point (r, height), and sweeps 90° to (0, height -
            // r).
            path.moveTo(0, height - topLeftRadius);
            path.lineTo(0, height);
            path.lineTo(topLeftRadius, height);
            //计算圆弧所在的矩形
            float left = 0;
            float top = -(topLeftRadius * 2) + height;
            float right = left + (topLeftRadius * 2);
            float bottom = top + (topLeftRadius * 2);
            RectF rect = new RectF(left, top, right, bottom);
            path.arcTo(rect, 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 绘制右下角的圆弧
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            // The arc runs from 0° at (width, height - r) clockwise to (width - r, height), which
            // closes the region against the corner (width, height).
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            //计算圆弧所在的矩形
            float left = -(bottomRightRadius * 2) + width;
            float top = -(bottomRightRadius * 2) + height;
            float right = left + (bottomRightRadius * 2);
            float bottom = top + (bottomRightRadius * 2);
            RectF rect = new RectF(left, top, right, bottom);
            path.arcTo(rect, 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 获取计算以后的布局高度
     */
    public int getRatioHeight() {
        // Only set in the width-driven mode; it stays 0 in the other modes and before the first
        // measure.
        return ratioHeight;
    }

    /**
     * 适应高和宽
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (skipRatioMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (ratioMode == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (ratioMode == 2) {
            // Mode 2: width follows height. The height spec's size is used whatever its mode, so
            // height 400 with ratio 0.5 gives an exact width of 200, and the height spec passes
            // through unchanged.
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = (int) (heightSize * ratio);
            int width = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            super.onMeasure(width, heightMeasureSpec);
        } else {
            // Any other nonzero mode: height follows width. Width 300 with ratio 1.5 gives an
            // exact height of 200; the cast truncates any fraction.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = (int) (widthSize / ratio);
            ratioHeight = heightSize;
            int height = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, height);
        }
    }
}
