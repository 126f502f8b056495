/*
 * Horizontal layout that shrinks one ellipsizing TextView so that all children fit an exact width.
 * It runs a trial measure of each visible child and adds up their widths and horizontal margins.
 * If the total overflows, it lowers that TextView's max width by the overflow before the normal
 * LinearLayout measure runs.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EllipsizeLayout extends LinearLayout {

    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only horizontal layouts with an exact width are adjusted; anything else measures as a
        // plain LinearLayout.
        if (getOrientation() == HORIZONTAL && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            TextView ellipsizeView = null;
            boolean isNeedAdjust = false;

            final int count = getChildCount();
            int widthUsed = 0;
            for (int i = 0; i < count && !isNeedAdjust; i++) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                if (child instanceof TextView) {
                    TextView tv = (TextView) child;
                    if (tv.getEllipsize() != null) {
                        if (ellipsizeView == null) {
                            ellipsizeView = tv;
                            // Clears any limit set by an earlier pass so that the trial measure
                            // gets the text's full width.
                            ellipsizeView.setMaxWidth(Integer.MAX_VALUE);
                        } else {
                            isNeedAdjust = true;
                        }

                    }
                }
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // A weighted child or a second ellipsizing TextView cancels the adjustment and
                // ends the loop early.
                isNeedAdjust = isNeedAdjust | (params.weight > 0);
                measureChildWithMargins(child,widthMeasureSpec, 0,heightMeasureSpec, 0);
                widthUsed += (child.getMeasuredWidth() + params.leftMargin + params.rightMargin);
            }

            isNeedAdjust = isNeedAdjust | ((ellipsizeView == null) || (widthUsed == 0));

            // 如果虽然有值，但是不超过总宽度，也不需要调整
            int orignWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (!isNeedAdjust && widthUsed > orignWidth) {
                // For example, 300 available and 360 used with a 150-wide ellipsizing view gives a
                // max width of 90; an overflow larger than that view clamps it to 0.
                int maxWidth = ellipsizeView.getMeasuredWidth() - (widthUsed - orignWidth);
                ellipsizeView.setMaxWidth(maxWidth >=0 ? maxWidth : 0);
            }

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
