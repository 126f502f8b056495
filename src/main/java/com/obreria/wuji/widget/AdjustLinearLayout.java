/*
 * Caps this layout's height: once the children's heights add up to maxHeight or more, the layout
 * is measured at exactly maxHeight, otherwise with the parent's height spec.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obreria.wuji.R;

public class AdjustLinearLayout extends LinearLayout {
    /**
     * Height limit in pixels; it is 330 when the view is built from code or when the attribute is
     * absent.
     */
    private int maxHeight;

    public AdjustLinearLayout(Context context) {
        super(context);
        maxHeight = 330;
    }

    public AdjustLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdjustLinearLayout);

        maxHeight = (int) a.getDimension(0, 330);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemTotal = 0;
        // Sums the heights from each child's previous measurement, before super measures them
        // again; for example 100, 150 and 120 give 370, which forces exactly 330.
        for (int i = 0; i < getChildCount(); i++) {
            itemTotal+=getChildAt(i).getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, itemTotal >= maxHeight ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
