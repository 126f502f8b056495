// Stand-in for the com.haibin:calendarview library (no registry serves it), written from the app's calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * One month of the year layout (12 of them, 3 across and 4 down): the month name (hook g), the
 * weekday initials (hook m) and the month's days on a 6-row grid (hooks j, i, k; other months' days
 * are left out). The short names are the ones the app's view uses.
 */
public abstract class YearView extends View {
    CalendarView host;
    /** Day text. */
    protected final Paint b = new Paint();
    /** Fill of a marked day. */
    protected final Paint h = new Paint();
    /** Fill of the selected day. */
    protected final Paint i = new Paint();
    /** Day text of a marked day. */
    protected final Paint j = new Paint();
    /** Day text of the selected day. */
    protected final Paint k = new Paint();
    /** Month name text. */
    protected final Paint n = new Paint();
    /** Weekday text. */
    protected final Paint o = new Paint();
    /** Days of the month's grid (42, from the week start). */
    protected List<Calendar> p;
    /** Cell height. */
    protected int q;
    /** Cell width. */
    protected int r;
    /** Baselines of the day text (in a cell), month name and weekday text (in their strips). */
    protected float s, t, u;
    /** Year and month (1-12) shown. */
    protected int v, w;

    public YearView(Context context) {
        super(context);
    }

    /** Hook run before each draw, once q and r are known. */
    protected void n() {
    }

    /** Draws one weekday initial; week is 0 (Sunday) to 6. */
    protected abstract void m(Canvas canvas, int week, int x, int y, int width, int height);

    /** Draws the month name. */
    protected abstract void g(Canvas canvas, int year, int month, int x, int y, int width, int height);

    /** Draws the selected day's background; returning true also draws its mark. */
    protected abstract boolean j(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, int index);

    /** Draws a day's text. */
    protected abstract void k(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, int index);

    /** Draws the mark of a marked day. */
    protected abstract void i(Canvas canvas, Calendar calendar, int x, int y, int index);

    void setup(CalendarView host, int year, int month) {
        this.host = host;
        BaseView.text(b, host.yearDayTextColor, host.yearDayTextSize);
        BaseView.fill(h, host.schemeThemeColor);
        BaseView.fill(i, host.selectedThemeColor);
        BaseView.text(j, host.schemeTextColor, host.yearDayTextSize);
        BaseView.text(k, host.yearSelectTextColor, host.yearDayTextSize);
        BaseView.text(n, host.yearMonthTextColor, host.yearMonthTextSize);
        n.setTextAlign(Paint.Align.LEFT);
        BaseView.text(o, host.yearWeekTextColor, host.yearWeekTextSize);
        v = year;
        w = month;
        p = CalendarUtil.monthItems(year, month, host.weekStart, host.today, host.schemes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int monthHeight = host.yearMonthHeight;
        int weekHeight = host.yearWeekHeight;
        r = getWidth() / 7;
        q = (getHeight() - monthHeight - weekHeight) / 6;
        s = BaseView.baseline(b, q);
        t = BaseView.baseline(n, monthHeight);
        u = BaseView.baseline(o, weekHeight);
        n();
        g(canvas, v, w, 0, 0, getWidth(), monthHeight);
        for (int col = 0; col < 7; col++) {
            m(canvas, (host.weekStart - 1 + col) % 7, col * r, monthHeight, r, weekHeight);
        }
        for (int index = 0; index < p.size(); index++) {
            Calendar day = p.get(index);
            if (!day.isCurrentMonth()) {
                continue;
            }
            int x = index % 7 * r;
            int y = index / 7 * q + monthHeight + weekHeight;
            boolean selected = day.equals(host.selected);
            if (day.hasScheme()) {
                if (!selected || j(canvas, day, x, y, true, index)) {
                    i(canvas, day, x, y, index);
                }
            } else if (selected) {
                j(canvas, day, x, y, false, index);
            }
            k(canvas, day, x, y, day.hasScheme(), selected, index);
        }
    }
}
