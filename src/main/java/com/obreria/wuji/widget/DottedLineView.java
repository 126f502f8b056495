/*
 * Draws a horizontal dashed line vertically centered in the view, stepping dashes of dashLength
 * separated by gaps of gapLength across the width. Color, thickness, gap and dash length come from
 * attributes, with defaults of 0.5, 8 and 6 passed through DensityUtils.dp2px.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obreria.wuji.R;

import app.util.DensityUtils;

public class DottedLineView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DottedLineView(Context context) {
        this(context, null);
    }

    public DottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DottedLineView);
        int defaultColor = 0xff24936e;
        linePaint.setColor(typedArray.getColor(0, defaultColor));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(typedArray.getDimension(2, DensityUtils.dp2px(context, 0.5f)));
        gapLength = (int) typedArray.getDimension(1, DensityUtils.dp2px(context, 8f));
        dashLength = (int) typedArray.getDimension(3, DensityUtils.dp2px(context, 6f));
        typedArray.recycle();
    }

    private int gapLength;
    private int dashLength;

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float startY = (getHeight() - linePaint.getStrokeWidth()) / 2;
        float startX = 0;
        // Stops once a gap would no longer fit; with width 100, dash 6 and gap 8, dashes start at
        // 0, 14 and so on up to 84, and 98 is skipped because 98 + 8 exceeds 100.
        while (startX + gapLength < width) {
            canvas.drawLine(startX, startY, startX + dashLength, startY, linePaint);
            startX += gapLength + dashLength;
        }
    }

}
