/*
 * A horizontal row of tabs that paints a filled, shadowed bubble behind the selected tab, with a
 * small rounded pointer under its center. The bubble's size and position come from the first inner
 * view of the tab container at curIndex. setCurIndex moves the bubble by triggering a redraw.
 * setTheme sets the fill and shadow colors for night or day, setThemeColor replaces only the fill,
 * and whichever is called last decides the fill.
 */
package com.obreria.wuji.view.tunnel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import util.ColorUtils;
import app.util.DensityUtils;

public class TunnelTabLinearLayout extends LinearLayout {

    /**
     * One fill paint is reused on every draw. Its color is changed by setTheme and setThemeColor.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int cornerRadius;
    private int tipRadius;
    private int tipHeight;
    private int tipWidth;
    private final Path path = new Path();
    private int curIndex;
    private int shadowColor = 0x08000000;

    public TunnelTabLinearLayout(Context context) {
        this(context, null);
    }

    public TunnelTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        // The corner and pointer sizes are fixed dp values, converted to pixels once in the
        // constructor.
        cornerRadius = DensityUtils.dp2px(context, 8.0F);
        tipRadius = DensityUtils.dp2px(context, 2.0F);
        tipWidth = DensityUtils.dp2px(context, 14.0F);
        tipHeight = DensityUtils.dp2px(context, 8.0F);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Returns before getChildAt is called, because with no children there is no tab to
        // highlight.
        if (getChildCount() == 0) {
            return;
        }

        // Rounded bubble behind the selected tab with a small pointer below its center
        LinearLayout lin = (LinearLayout) getChildAt(curIndex);
        View child = lin.getChildAt(0);
        int width = child.getWidth();
        int height = child.getHeight();
        path.reset();
        int left = lin.getLeft() + child.getLeft();
        path.moveTo(left + cornerRadius, child.getTop());
        path.lineTo(left + width - cornerRadius, child.getTop());
        path.quadTo(left + width, child.getTop(), left + width, child.getTop() +
                cornerRadius);
        path.lineTo(left + width, child.getTop() + height - cornerRadius);
        path.quadTo(left + width, child.getTop() + height, left + width -
                cornerRadius, child.getTop() + height);
        // The bottom edge breaks for the pointer. It runs to center + tipWidth / 2, drops to a tip
        // rounded over tipRadius at height + tipHeight, and comes back at center - tipWidth / 2.
        // With left 100 and width 80, the center is 140.
        int center = left + width / 2;
        path.lineTo(center + tipWidth / 2, child.getTop() + height);
        path.lineTo(center + tipRadius / 2, child.getTop() + height + tipHeight
                - tipRadius / 2);
        path.quadTo(center, child.getTop() + height + tipHeight, center - tipRadius / 2, child.getTop() + height + tipHeight - tipRadius / 2);
        path.lineTo(center - tipWidth / 2, child.getTop() + height);
        path.lineTo(left + cornerRadius, child.getTop() + height);
        path.quadTo(left, child.getTop() + height, left, child.getTop() + height -
                cornerRadius);
        path.lineTo(left, child.getTop() + cornerRadius);
        path.quadTo(left, child.getTop(), left + cornerRadius, child.getTop());
        path.close();

        // The shadow blur is a sixth of the inner view's height, so 60 px gives 10. The shadow is
        // offset 2 px right and 8 px down.
        paint.setShadowLayer(height / 6, 2, 8, shadowColor);
        canvas.drawPath(path, paint);

        // The children are drawn after the bubble, so the tab content sits on top of it.
        super.dispatchDraw(canvas);
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
        invalidate();
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setTheme(boolean isNightTheme) {
        if (isNightTheme) {
            shadowColor = 0x08FFFFFF;
            paint.setColor(ColorUtils.getColor(2131100293));
        } else {
            shadowColor = 0x08000000;
            paint.setColor(ColorUtils.getColor(2131099799));
        }
        invalidate();
    }

    public void setThemeColor(int themeColor) {
        paint.setColor(themeColor);
        invalidate();
    }
}
