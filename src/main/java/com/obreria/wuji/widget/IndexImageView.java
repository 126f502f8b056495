/*
 * Image view that, while selected, draws a small rounded bar centered along its bottom edge over
 * the image. The bar's color, height, corner radius and width come from attributes, with defaults
 * of 2, 1 and 20 passed through DensityUtils.dp2px.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obreria.wuji.R;

import app.util.DensityUtils;

public class IndexImageView extends AppCompatImageView {

    private final Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float indexHeight;

    private float cornerRadius;

    private float indexWidth;

    /**
     * Built from code, the bar's height, corners and width all stay 0.
     */
    public IndexImageView(Context context) {
        super(context);
    }

    public IndexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexImageView);
        int defaultColor = 0xff24936e;
        indexPaint.setStyle(Paint.Style.FILL);
        indexPaint.setAntiAlias(true);
        indexPaint.setColor(typedArray.getColor(0, defaultColor));
        indexHeight = typedArray.getDimension(1, DensityUtils.dp2px(context, 2));
        cornerRadius = typedArray.getDimension(2, DensityUtils.dp2px(context, 1));
        indexWidth = typedArray.getDimension(3, DensityUtils.dp2px(context, 20));
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An unselected view shows only the image.
        if (!isSelected()) return;

        int width = getWidth();
        int height = getHeight();
        // The left edge is (width − indexWidth) / 2; for example, width 100 and indexWidth 20 span
        // 40 to 60, with the bar's bottom on the view's bottom.
        canvas.drawRoundRect((width - indexWidth) / 2, height - indexHeight, (width - indexWidth) / 2 + indexWidth, height, cornerRadius, cornerRadius, indexPaint);
    }

    public void setIndexColor(int color) {
        indexPaint.setColor(color);
        invalidate();
    }

}
