/*
 * Draws one dot per page of a DraggableGridViewPager plus a larger highlight circle that marks the
 * current page, and the highlight can slide with the scroll offset. bindViewPager registers the
 * indicator as the pager's page listener. Scroll and select callbacks then update currentPage,
 * selectedPage and positionOffset, trigger a redraw, and are forwarded to any listener set through
 * setOnPageChangeListener. Sizes and colors come from styled attributes. refresh must be called
 * when the page count changes so that the width is measured again.
 */
package com.obreria.wuji.view.diary.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.DraggableGridViewPager;

public class DraggableCirclePagerIndicator extends View implements
        DraggableGridViewPager.PageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DraggableGridViewPager pager;
    private int currentPage;
    /**
     * Last page reported by onPageSelected; the highlight uses it only when followScroll is off.
     */
    private int selectedPage;
    /**
     * Offset toward the next page as last reported by onPageScrolled; it is multiplied by the dot
     * pitch to slide the highlight.
     */
    private float positionOffset;
    private boolean centered;
    private float normalRadius;
    private float spacing;
    private float selectedRadius;
    private DraggableGridViewPager.PageChangeListener pageListener;
    private boolean followScroll;

    public DraggableCirclePagerIndicator(Context context) {
        this(context, null);
    }

    public DraggableCirclePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DraggableCirclePagerIndicator);
        centered = a.getBoolean(0, true);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(1, 0xff));

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(8, 0));
        strokePaint.setStrokeWidth(a.getDimension(9, 0));

        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(a.getColor(3, 0xff));

        normalRadius = a.getDimension(6, 10);
        spacing = a.getDimension(7, 20);
        selectedRadius = a.getDimension(2, 10);
        followScroll = a.getBoolean(4, true);
        // The highlight is never smaller than a normal dot, which also keeps the (selectedRadius -
        // normalRadius) term in measureWidth non-negative.
        if (selectedRadius < normalRadius) {
            selectedRadius = normalRadius;
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Height is one highlight diameter plus padding and 1 px; with selectedRadius 10 that is
            // 21 px plus padding.
            result = (int) (2 * selectedRadius + getPaddingTop()
                    + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (pager == null) {
            result = specSize;
        } else {
            int count = pager.getPageCount();
            // The width covers the dots, the extra reach of the highlight and the gaps. For
            // example, 3 pages with normalRadius 10, selectedRadius 14, spacing 20 and no padding
            // give 60 + 8 + 40 = 108 px.
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (count * 2 * normalRadius) + (2 * (selectedRadius - normalRadius)) + ((count - 1) * spacing));
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public void bindViewPager(DraggableGridViewPager view) {
        if (view == null) {
            throw new IllegalStateException("ViewPager must not be null");
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager must have a adapter");
        }
        this.pager = view;
        // Takes over the pager's page listener; other code that wants page events registers
        // through this class's setOnPageChangeListener.
        this.pager.setOnPageChangeListener(this);
        invalidate();
    }

    public void refresh() {
        invalidate();
        // The page count feeds measureWidth, so a relayout is needed besides the redraw.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getPageCount();
        // A single page, or none, draws nothing.
        if (count <= 1) return;
        int currentItem = currentPage;
        // When the page count has shrunk below currentPage, the pager is moved to the last page
        // and drawing waits for the invalidate that setCurrentItem issues.
        if (currentItem >= count) {
            setCurrentItem(count - 1);
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        float xOffset = paddingLeft + normalRadius;
        if (centered) {
            // Centering example: at width 200, 3 dots of radius 10 with spacing 20 span 100, so 50
            // is added and the first dot center lands at padding + 60.
            xOffset += getWidth() / 2
                    - ((count * 2 * normalRadius) + ((count - 1) * spacing)) / 2.0f;
        }
        float xOffsetOrig = xOffset;
        float yOffset = paddingTop + selectedRadius;
        float dX = 2 * normalRadius + spacing;
        float radius = normalRadius;
        // With an outline, the fill radius shrinks by half the stroke width so that the stroke,
        // drawn centered on normalRadius, sits at the fill's edge. For example, radius 10 with a
        // stroke of 2 gives a fill of 9.
        if (strokePaint.getStrokeWidth() > 0) {
            radius -= strokePaint.getStrokeWidth() / 2.0f;
        }

        // Draw the fill and the outline of every page dot
        for (int page = 0; page < count; page++) {
            float dXi = xOffset + (page * dX);
            if (fillPaint.getAlpha() > 0) {
                canvas.drawCircle(dXi, yOffset, radius, fillPaint);
            }
            // radius differs from normalRadius only when a stroke width is set, so outlines are
            // drawn only then.
            if (radius != normalRadius) {
                canvas.drawCircle(dXi, yOffset, normalRadius, strokePaint);
            }
        }

        // With followScroll the highlight sits (currentPage + positionOffset) pitches from the
        // first center; for example, page 1, offset 0.5 and pitch 40 give 60 px. Without
        // followScroll it jumps straight to selectedPage.
        float dXidd = (followScroll ? currentPage : selectedPage) * dX;
        if (followScroll) {
            dXidd += positionOffset * dX;
        }
        canvas.drawCircle(xOffsetOrig + dXidd, yOffset, selectedRadius, indicatorPaint);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // onDraw also checks currentPage against the page count, so it is stored whether or not
        // the highlight follows the scroll.
        currentPage = position;
        this.positionOffset = positionOffset;
        if (followScroll) {
            invalidate();
        }
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Selection updates both fields and always redraws, so a highlight that does not follow
        // the scroll moves here.
        selectedPage = position;
        invalidate();
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    public void setCurrentItem(int item) {
        // Throws until bindViewPager has run.
        if (pager == null) {
            throw new IllegalStateException("indicator has not bind ViewPager");
        }
        pager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setOnPageChangeListener(DraggableGridViewPager.PageChangeListener listener) {
        this.pageListener = listener;
    }
}
