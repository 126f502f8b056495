/*
 * FrameLayout that measures itself as a square, passing one measure spec as both width and height:
 * the width spec, the height spec, or the smaller of the two, according to a mode read from the
 * SquareLayout styleable.
 */
package com.obreria.wuji.widget.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obreria.wuji.R;

public class SquareLayout extends FrameLayout {
    /**
     * Mode 1 uses the width spec for both sides and 2 the height spec; any other value takes the
     * smaller one. The XML constructor defaults it to 3, while the one-argument constructor leaves
     * it 0, which also takes the smaller path.
     */
    private int squareMode;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SquareLayout);
        this.squareMode = array.getInt(0, 3);

        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (squareMode == 1) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else if (squareMode == 2) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            float widthF;
            float heightF;
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // A zero size is treated as absent so the other spec decides; e.g. width 1080 with
            // height 0 measures against 1080 on both sides.
            if (heightSize == 0) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                return;
            }
            if (widthSize == 0) {
                super.onMeasure(heightMeasureSpec, heightMeasureSpec);
                return;
            }
            widthF = widthSize;
            heightF = heightSize;
            // Using the smaller spec for both sides keeps the square inside the space offered;
            // e.g. 1080 by 720 measures against 720 on both sides.
            if (widthF > heightF) {
                super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        }
    }
}
