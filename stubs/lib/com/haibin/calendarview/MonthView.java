// Stand-in for the com.haibin:calendarview library (no registry serves it), written from the app's calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One month page: 6 rows of 7 days from the week start, padded by the previous and next month
 * (fewer rows with month_view_show_mode 2). Subclasses draw the cells through the hooks w, x and y;
 * index is the cell's position in o, so a hook can look at the neighbouring days.
 */
public abstract class MonthView extends BaseView {
    /** Year shown. */
    protected int y;
    /** Month shown (1-12). */
    protected int z;
    int lineCount = 6;

    public MonthView(Context context) {
        super(context);
    }

    /** Hook run before each draw, once q is known. */
    protected void r() {
    }

    /** Draws the mark of a marked day. */
    protected abstract void w(Canvas canvas, Calendar calendar, int x, int y, int index);

    /** Draws the selected day's background; returning true also draws its mark. */
    protected abstract boolean x(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, int index);

    /** Draws a day's texts. */
    protected abstract void y(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, int index);

    void setMonth(int year, int month) {
        this.y = year;
        this.z = month;
        o = CalendarUtil.monthItems(year, month, host.weekStart, host.today, host.schemes);
        lineCount = host.monthShowMode == 2
                ? (CalendarUtil.monthStartDiff(year, month, host.weekStart) + CalendarUtil.getMonthDaysCount(year, month) + 6) / 7 : 6;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        q = getWidth() / 7;
        r();
        drawCells(canvas, lineCount);
    }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, int index) {
        if (hasScheme) {
            if (!isSelected || x(canvas, calendar, x, y, true, index)) {
                w(canvas, calendar, x, y, index);
            }
        } else if (isSelected) {
            x(canvas, calendar, x, y, false, index);
        }
        y(canvas, calendar, x, y, hasScheme, isSelected, index);
    }
}
