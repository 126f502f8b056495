// Stand-in for the com.haibin:calendarview library (no registry serves it), written from the app's calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of MonthView and WeekView: the paints the app's subclasses draw with, the days shown
 * (o), the cell size (p height, q width) and the text baseline r. The short names are the ones the
 * app's views use.
 */
public abstract class BaseView extends View {
    CalendarView host;
    /** Day text of the shown month. */
    protected final Paint b = new Paint();
    /** Day text of the padding days of other months. */
    protected final Paint c = new Paint();
    /** Lunar text of the shown month. */
    protected final Paint d = new Paint();
    /** Lunar text of the selected day. */
    protected final Paint e = new Paint();
    /** Lunar text of other months' days. */
    protected final Paint f = new Paint();
    /** Lunar text of a marked day. */
    protected final Paint g = new Paint();
    /** Fill of a marked day. */
    protected final Paint h = new Paint();
    /** Fill of the selected day. */
    protected final Paint i = new Paint();
    /** Day text of a marked day. */
    protected final Paint j = new Paint();
    /** Day text of the selected day. */
    protected final Paint k = new Paint();
    /** Day text of today. */
    protected final Paint l = new Paint();
    /** Lunar text of today. */
    protected final Paint m = new Paint();
    /** Days shown, in grid order. */
    protected List<Calendar> o = new ArrayList<>();
    /** Cell height. */
    protected int p;
    /** Cell width, set before each draw. */
    protected int q;
    /** Baseline of the day text inside a cell. */
    protected float r;

    public BaseView(Context context) {
        super(context);
    }

    /** Hook run after the widget has set the paints, p and r (again on every style change). */
    protected void j() {
    }

    /** Whether this is the selected day. */
    protected boolean e(Calendar calendar) {
        return host != null && calendar.equals(host.selected);
    }

    void setup(CalendarView host) {
        this.host = host;
        text(b, host.curMonthTextColor, host.dayTextSize);
        text(c, host.otherMonthTextColor, host.dayTextSize);
        text(d, host.curMonthLunarColor, host.lunarTextSize);
        text(e, host.selectedLunarColor, host.lunarTextSize);
        text(f, host.otherMonthLunarColor, host.lunarTextSize);
        text(g, host.schemeLunarColor, host.lunarTextSize);
        fill(h, host.schemeThemeColor);
        fill(i, host.selectedThemeColor);
        text(j, host.schemeTextColor, host.dayTextSize);
        text(k, host.selectedTextColor, host.dayTextSize);
        text(l, host.curDayTextColor, host.dayTextSize);
        text(m, host.curDayLunarColor, host.lunarTextSize);
        p = host.itemHeight;
        r = baseline(b, p);
        j();
        invalidate();
    }

    /**
     * Draws one cell through the subclass hooks, in the library's order: the selected background, the
     * mark (skipped on the selected day unless its selected hook returns true), then the text.
     */
    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, int index);

    void drawCells(Canvas canvas, int rows) {
        for (int index = 0; index < rows * 7 && index < o.size(); index++) {
            Calendar day = o.get(index);
            if (this instanceof MonthView && host.monthShowMode == 1 && !day.isCurrentMonth()) {
                continue;
            }
            drawCell(canvas, day, index % 7 * q, index / 7 * p, day.hasScheme(), day.equals(host.selected), index);
        }
    }

    static void text(Paint paint, int color, float size) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
    }

    static void fill(Paint paint, int color) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    static float baseline(Paint paint, int height) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return height / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }
}
