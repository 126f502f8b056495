/*
 * Draws the cells of the haibin CalendarView YearView: week labels and month titles looked up in
 * string-array resources, day numbers or "今", and backgrounds that link neighbouring days whose
 * hasScheme() is true. n() computes offsetX, the vertical inset every shape uses so that a cell
 * spanning r across and q down yields an r by r square. i() picks one of four shapes from the
 * neighbours in list p, using day 1 and month end as break points.
 */
package com.obreria.wuji.view.main.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.YearView;
import com.obreria.wuji.R;

import app.util.DensityUtils;

/**
 * 年视图
 */
public class WuJiYearView extends YearView {
    private final Path path = new Path();
    private final float cornerRadius;
    private final int textGap;
    private int offsetX;
    private int cellSize;

    public WuJiYearView(Context context) {
        super(context);
        textGap = DensityUtils.dp2px(context, 3.0F);
        cornerRadius = DensityUtils.dp2px(context, 3.0F);
    }

    @Override
    protected void m(Canvas canvas, int week, int x, int y, int width, int height) {
        // week indexes year_view_week_string_array directly, so it must lie within that array; the
        // label is drawn at x + width / 2 with its baseline at y + u.
        canvas.drawText(getContext().getResources().getStringArray(R.array.year_view_week_string_array)[week],
                x + width / 2,
                y + u,
                o);
    }

    @Override
    protected void g(Canvas canvas, int year, int month, int x, int y, int w, int h) {
        // month is 1-based here, so month 1 reads index 0 of month_string_array; the title is
        // drawn textGap (3dp) left of x + r / 2.
        canvas.drawText(getContext().getResources().getStringArray(R.array.month_string_array)[month - 1],
                x + r / 2 - textGap,
                y + t,
                n);
    }

    @Override
    protected void n() {
        cellSize = r;   //设置小方块边长为一天的宽度
        // Example: q = 40 and r = 30 give offsetX = 5, so shapes span y + 5 to y + 35, a height of
        // 30 that matches r; with q = 41 integer division still gives 5 and the height is 31. If q
        // is less than r, offsetX is negative and shapes reach beyond y and y + q.
        offsetX =  (q - cellSize) / 2;
    }

    @Override
    protected boolean j(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, int index) {
        return false;
    }

    @Override
    protected void k(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, int index) {
        final float cy = y + s;
        final int cx = x + r / 2;
        if (isSelected) {
            // The selection circle is centred at (x + r / 2, y + q / 2) with a radius of half the
            // smaller of r and q, so it stays inside the cell whichever of the two is larger.
            canvas.drawCircle(x + r / 2, y + q / 2, Math.min(r, q) / 2, i);
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, cy, k);
        } else {
            // Unselected days use paint j when hasScheme is true and b otherwise, at the same
            // baseline y + s.
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, cy, hasScheme ? j : b);
        }
    }

    @Override
    protected void i(Canvas canvas, Calendar calendar, int x, int y, int position) {
        Calendar nextDate = null;
        Calendar preDate = null;
        // Neighbours come from list p; an entry at either end has only one, and a missing
        // neighbour counts as unmarked.
        if (position < p.size() - 1) {
            nextDate = p.get(position + 1);
        }
        if (position > 0) {
            preDate = p.get(position - 1);
        }
        // Day 1 looks only forward and starts a bar when the next day is marked, except at week
        // value 6, which never starts one here.
        if (calendar.getDay() == 1) {
            if (nextDate == null || !nextDate.hasScheme()) { //不存在下一天或者下一天没有记录
                drawSingleBackground(canvas, x, y);
            } else {
                if (calendar.getWeek() != 6) {
                    drawRangeStart(canvas, x, y);
                } else {
                    drawSingleBackground(canvas, x, y);
                }
            }
        } else if (calendar.getDay() == CalendarUtil.getMonthDaysCount(v, w)) {
            //月末
            if (preDate == null || !preDate.hasScheme()) {
                // Unlike the month cells, this branch has no isCurrentMonth test, so any entry
                // whose day equals getMonthDaysCount(v, w) looks only backward; at week value 0 it
                // stands alone.
                drawSingleBackground(canvas, x, y);
            } else {
                if (calendar.getWeek() != 0) {
                    drawRangeEnd(canvas, x, y);
                } else {
                    drawSingleBackground(canvas, x, y);
                }
            }
        } else {
            if (calendar.getWeek() == 0) {
                if (nextDate == null || !nextDate.hasScheme()) {
                    drawSingleBackground(canvas, x, y);
                } else {
                    drawRangeStart(canvas, x, y);
                }
            } else if (calendar.getWeek() == 6) {
                if (preDate == null || !preDate.hasScheme()) {
                    drawSingleBackground(canvas, x, y);
                } else {
                    drawRangeEnd(canvas, x, y);
                }
            } else {
                // Mid-row days check both sides: none marked gives a box, only the next a start,
                // only the previous an end, and both the plain rectangle.
                if (preDate == null || !preDate.hasScheme()) {
                    if (nextDate == null || !nextDate.hasScheme()) {
                        drawSingleBackground(canvas, x, y);
                    } else {
                        drawRangeStart(canvas, x, y);
                    }
                } else {
                    if (nextDate == null || !nextDate.hasScheme()) {
                        drawRangeEnd(canvas, x, y);
                    } else {
                        drawRangeMiddle(canvas, x, y);
                    }
                }
            }
        }

    }

    /**
     * draw single day
     */
    private void drawSingleBackground(Canvas canvas, int x, int y) {
        canvas.drawRoundRect(x, y + offsetX, x + r ,  y + q - offsetX, cornerRadius, cornerRadius, h);
    }

    /**
     * draw range start
     */
    private void drawRangeStart(Canvas canvas, int x, int y) {
        // The reset clears the previous cell's outline, as drawRangeEnd reuses the same Path.
        path.reset();

// Start from top-left
        path.moveTo(x + cornerRadius, y + offsetX);

// Top edge
        path.lineTo(x + r, y + offsetX);

// Right side (no rounded right)
        path.lineTo(x + r, y + q - offsetX);

// Bottom edge
        path.lineTo(x + cornerRadius, y + q - offsetX);

// Bottom-left rounded corner
        path.quadTo(x, y + q - offsetX, x, y + q -cornerRadius-offsetX);

// Left edge
        path.lineTo(x, y + cornerRadius +offsetX);

// Top-left rounded corner
        path.quadTo(x, y + offsetX, x + cornerRadius, y + offsetX);

        path.close();
        canvas.drawPath(path, h);
    }

    /**
     * draw range end
     */
    private void drawRangeEnd(Canvas canvas, int x, int y) {
        path.reset();

// Start from top-left
        path.moveTo(x, y + offsetX);

// Top edge
        path.lineTo(x + r - cornerRadius, y + offsetX);

// Top-right rounded corner
        path.quadTo(x + r, y + offsetX, x + r, y + cornerRadius + offsetX);

// Right edge
        path.lineTo(x + r, y + q - cornerRadius - offsetX);

// Bottom-right rounded corner
        path.quadTo(x + r, y + q - offsetX, x + r - cornerRadius, y + q - offsetX);

// Bottom edge
        path.lineTo(x, y + q - offsetX);

// Left side (no rounded left)
        path.lineTo(x, y + offsetX);

        path.close();
        canvas.drawPath(path, h);

    }

    /**
     * draw range middle
     */
    private void drawRangeMiddle(Canvas canvas, int x, int y) {
        canvas.drawRect(x, y + offsetX, x + r, y + q - offsetX, h);
    }


}
