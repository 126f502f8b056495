// Stand-in for the com.haibin:calendarview library (no registry serves it), written from the app's calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The one-row (week) mode: the 7 days from the week start around the selected day. The hooks get no
 * y because the row starts at 0; index is the day's position in o.
 */
public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    /** Hook run before each draw, once q is known. */
    protected void q() {
    }

    /** Draws the mark of a marked day. */
    protected abstract void v(Canvas canvas, Calendar calendar, int x, int index);

    /** Draws the selected day's background; returning true also draws its mark. */
    protected abstract boolean w(Canvas canvas, Calendar calendar, int x, boolean hasScheme, int index);

    /** Draws a day's texts. */
    protected abstract void x(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected, int index);

    void setWeek(Calendar inWeek) {
        o = CalendarUtil.weekItems(inWeek, host.weekStart, host.today, host.schemes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        q = getWidth() / 7;
        q();
        drawCells(canvas, 1);
    }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, int index) {
        if (hasScheme) {
            if (!isSelected || w(canvas, calendar, x, true, index)) {
                v(canvas, calendar, x, index);
            }
        } else if (isSelected) {
            w(canvas, calendar, x, false, index);
        }
        x(canvas, calendar, x, hasScheme, isSelected, index);
    }
}
