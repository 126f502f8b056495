/*
 * Text view that paints a rounded bar over its text after the text is drawn, placed according to
 * indexPosition, which defaults to 0. Color, height, corner radius and width come from attributes,
 * with defaults of 2, 1 and 20 passed through DensityUtils.dp2px.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obreria.wuji.R;

import app.util.DensityUtils;

public class IndexTextView extends AppCompatTextView {

    // 0: indicator along the bottom edge, drawn only when selected; 1: indicator centered, always drawn
    private int indexPosition;

    private final Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float indexHeight;

    private float cornerRadius;

    private float indexWidth;

    public IndexTextView(Context context) {
        super(context);
    }

    public IndexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexTextView);
        int defaultColor = 0xff24936e;
        indexPaint.setStyle(Paint.Style.FILL);
        indexPaint.setAntiAlias(true);
        indexPaint.setColor(typedArray.getColor(0, defaultColor));
        indexHeight = typedArray.getDimension(2, DensityUtils.dp2px(context, 2));
        cornerRadius = typedArray.getDimension(3, DensityUtils.dp2px(context, 1));
        indexWidth = typedArray.getDimension(4, DensityUtils.dp2px(context, 20));
        indexPosition = typedArray.getInt(1, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Other indexPosition values pass this check but match neither branch below, so nothing
        // extra is drawn.
        if (!isSelected() && indexPosition == 0) return;


        int width = getWidth();
        int height = getHeight();
        if (indexPosition == 1) {
            // Centered on both axes; for example, a 100 × 40 view with a 20 × 2 bar spans x 40 to
            // 60 and y 19 to 21.
            canvas.drawRoundRect((width - indexWidth) / 2, (height - indexHeight) / 2, (width + indexWidth) / 2, (height + indexHeight) / 2, cornerRadius, cornerRadius, indexPaint);
        } else if (indexPosition == 0) {
            canvas.drawRoundRect((width - indexWidth) / 2, height - indexHeight, (width + indexWidth) / 2, height, cornerRadius, cornerRadius, indexPaint);
        }
    }

    public void setBold(boolean bold) {
        // Fake bold thickens the current typeface's strokes on the text paint instead of switching
        // to a bold font.
        getPaint().setFakeBoldText(bold);
        invalidate();
    }

    public void setIndexColor(int color) {
        indexPaint.setColor(color);
        invalidate();
    }

}
