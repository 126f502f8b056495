/*
 * Deprecated rounded frame that ignores the offered measure specs and sizes itself as an exact
 * square whose side is half the parent's height less 76 dp. For example, a 1000 px parent at
 * density 2 loses 152 px, which gives a 424 px square. It reads the parent's current height, so
 * the parent must already have been laid out.
 */
package com.obreria.wuji.view.diary.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obreria.wuji.widget.RoundAngleFrameLayout;

import app.util.DensityUtils;

@Deprecated
public class ImageFrameLayout extends RoundAngleFrameLayout {
    public ImageFrameLayout(Context context) {
        this(context, null);
    }

    public ImageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        skipRatioMeasure = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenHeight = ((ViewGroup) getParent()).getHeight();
        int contentHeight = (screenHeight
                - DensityUtils.dp2px(getContext(), 76)) / 2;
        int decoratedMeasuredWidth = View.MeasureSpec
                .makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY);
        int decoratedMeasuredHeight = View.MeasureSpec
                .makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(decoratedMeasuredWidth, decoratedMeasuredHeight);
    }
}
