/*
 * Horizontal LinearLayout that draws a filled, shadowed rounded-rectangle bubble behind the child
 * at curIndex, with a small rounded arrow pointing down from the middle of the bubble's bottom
 * edge. The shape is rebuilt into one reused Path on every dispatchDraw and painted before the
 * children, so the tabs appear on top of it. setCurIndex moves the bubble and setTheme swaps the
 * fill and shadow colors; both call invalidate so the view is redrawn.
 */
package com.obreria.wuji.view.main.passer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obreria.wuji.R;

import util.ColorUtils;
import app.util.DensityUtils;

// 用来绘制指示器
public class PasserTabLinearLayout extends LinearLayout {

    /**
     * Fill paint for the bubble; setTheme changes its color and dispatchDraw sets its shadow.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path indicatorPath = new Path();

    /**
     * Shadow color with an alpha of only 0x08 out of 0xFF: black in the light theme, white in the
     * dark one.
     */
    private int shadowColor = 0x08000000;

    private int curIndex;

    private int cornerRadius;

    private int arrowStemWidth;
    private int arrowWidth;
    private int arrowHeight;

    public PasserTabLinearLayout(Context context) {
        this(context, null);
    }

    public PasserTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(0xFFFFFFFF);
        // Sizes are converted from dp to pixels once; at a density factor of 2, cornerRadius is
        // 16, arrowStemWidth 4, arrowWidth 28 and arrowHeight 16.
        cornerRadius = DensityUtils.dp2px(context, 8.0F);
        arrowStemWidth = DensityUtils.dp2px(context, 2.0F);
        arrowWidth = DensityUtils.dp2px(context, 14.0F);
        arrowHeight = DensityUtils.dp2px(context, 8.0F);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no children there is nothing to point at, and getChildAt would return null.
        if (getChildCount() == 0) {
            return;
        }
        View currentChild = getChildAt(curIndex);
        int width = currentChild.getWidth();
        int height = currentChild.getHeight();
        indicatorPath.reset();
        // The path runs clockwise from the top-left, and each quadTo rounds a corner using the
        // corner point as its control point. Example: a child at left 0, top 0 with width 100,
        // height 48 and radius 16 starts at (16,0), runs to (84,0) and curves down to (100,16).
        indicatorPath.moveTo(currentChild.getLeft() + cornerRadius, currentChild.getTop());
        indicatorPath.lineTo(currentChild.getLeft() + width - cornerRadius, currentChild.getTop());
        indicatorPath.quadTo(currentChild.getLeft() + width, currentChild.getTop(), currentChild.getLeft() + width,
                currentChild.getTop() + cornerRadius);
        indicatorPath.lineTo(currentChild.getLeft() + width, currentChild.getTop() + height - cornerRadius);
        indicatorPath.quadTo(currentChild.getLeft() + width, currentChild.getTop() + height,
                currentChild.getLeft() + width - cornerRadius, currentChild.getTop() + height);
        // The arrow leaves the bottom edge arrowWidth wide around the center; in the example it
        // spans x 36 to 64. It narrows to arrowStemWidth and ends in a curve whose control point
        // lies at top + height + arrowHeight, which is 48 + 16 = 64.
        indicatorPath.lineTo(currentChild.getLeft() + width / 2 + arrowWidth / 2,
                currentChild.getTop() + height);
        indicatorPath.lineTo(currentChild.getLeft() + width / 2 + arrowStemWidth / 2,
                currentChild.getTop() + height + arrowHeight - arrowStemWidth / 2);
        indicatorPath.quadTo(currentChild.getLeft() + width / 2, currentChild.getTop() + height + arrowHeight,
                currentChild.getLeft() + width / 2 - arrowStemWidth / 2, currentChild.getTop() + height + arrowHeight - arrowStemWidth / 2);
        indicatorPath.lineTo(currentChild.getLeft() + width / 2 - arrowWidth / 2,
                currentChild.getTop() + height);
        indicatorPath.lineTo(currentChild.getLeft() + cornerRadius,
                currentChild.getTop() + height);
        indicatorPath.quadTo(currentChild.getLeft(), currentChild.getTop() + height, currentChild.getLeft(),
                currentChild.getTop() + height - cornerRadius);
        indicatorPath.lineTo(currentChild.getLeft(), currentChild.getTop() + cornerRadius);
        indicatorPath.quadTo(currentChild.getLeft(), currentChild.getTop(), currentChild.getLeft() + cornerRadius,
                currentChild.getTop());
        indicatorPath.close();
        // The shadow blur is one sixth of the child height, 8 for a 48-pixel child, offset 2
        // pixels right and 8 down.
        indicatorPaint.setShadowLayer(height / 6, 2, 8, shadowColor);
        canvas.drawPath(indicatorPath, indicatorPaint);
        // The bubble is drawn first so that the children paint over it.
        super.dispatchDraw(canvas);
    }

    /**
     * There is no range check, so the index must name an existing child by the time the view
     * draws.
     */
    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
        invalidate();
    }

    /**
     * The light theme uses color_passer_tab_bg with a faint black shadow; the dark theme uses
     * color_theme_dark_3 with a faint white shadow.
     */
    public void setTheme(boolean isDarkTheme) {
        if (isDarkTheme) {
            this.shadowColor = 0x08FFFFFF;
            indicatorPaint.setColor(ColorUtils.getColor(R.color.color_theme_dark_3));
        } else {
            this.shadowColor = 0x08000000;
            indicatorPaint.setColor(ColorUtils.getColor(R.color.color_passer_tab_bg));
        }
        invalidate();
    }

    public int getCurIndex() {
        return curIndex;
    }
}
