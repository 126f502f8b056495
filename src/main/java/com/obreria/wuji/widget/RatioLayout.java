package com.obreria.wuji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the time tunnel's picture (activity_tunnel); the layout gives its size.
 */
public class RatioLayout extends FrameLayout {
    public RatioLayout(Context context) {
        super(context);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
