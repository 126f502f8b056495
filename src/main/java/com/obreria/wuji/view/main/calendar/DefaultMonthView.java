/*
 * Custom month-cell drawing for the haibin CalendarView. The overrides draw a small dot, a rounded
 * filled rectangle, and each day's number with its lunar text below it. The constructor converts
 * the dp sizes to pixels once and sets up the paints. The overrides combine those sizes with
 * fields inherited from MonthView.
 */
package com.obreria.wuji.view.main.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import app.util.DensityUtils;

public class DefaultMonthView
        extends MonthView
{
    private Paint textPaint = new Paint();

    private Paint schemePaint = new Paint();

    private float schemeRadius;

    private int schemePadding;

    private int strokeWidth;

    private int borderWidth;

    private float schemeTextY;

    public DefaultMonthView(Context context)
    {
        super(context);

        textPaint.setTextSize(DensityUtils.dp2px(context, 8));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setColor(0xFFed5353);
        schemePaint.setFakeBoldText(true);

        // If dp2px gives 9 px for 3 dp, then both schemeRadius and schemePadding are 9, and the
        // drawing below uses those values.
        schemeRadius = DensityUtils.dp2px(getContext(), 3);
        schemePadding = DensityUtils.dp2px(getContext(), 3);
        strokeWidth = DensityUtils.dp2px(context, 0.5f);
        borderWidth = DensityUtils.dp2px(context, 0.2f);

        Paint.FontMetrics metrics = schemePaint.getFontMetrics();
        // Derived from the scheme paint's font metrics: the radius, minus the descent, plus half
        // the line height, plus 1 dp.
        schemeTextY = schemeRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + DensityUtils.dp2px(getContext(), 1);
    }

    @Override
    protected void w(Canvas canvas, Calendar calendar, int x, int y, int position)
    {
        // As an ARGB colour int, -1 is 0xFFFFFFFF, which is opaque white. It is used when
        // e(calendar) is true; otherwise the day's own scheme colour is used.
        schemePaint.setColor(e(calendar) ? -1 : calendar.getSchemeColor());
        // The dot's centre is at x + q - 2*padding - radius/2 and y + 2*padding + radius; with 9
        // px for both, that is x + q - 22.5 and y + 27.
        canvas.drawCircle(
                x + q - schemePadding * 2 - schemeRadius / 2,
                y + schemePadding * 2 + schemeRadius,
                schemeRadius,
                schemePaint);
    }

    @SuppressWarnings("DuplicatedCode")
    @Override
    protected boolean x(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, int position)
    {
        // The style is set to FILL before every draw. The rectangle is inset by schemePadding on
        // each side, from (x+9, y+9) to (x+q-9, y+p-9) with 9 px, and its corners are rounded by
        // schemeRadius.
        i.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(x + schemePadding,
                y + schemePadding,
                x + q - schemePadding,
                y + p - schemePadding,
                schemeRadius,
                schemeRadius,
                i);
        return true;
    }

    @Override
    protected void y(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, int position)
    {
        // Both use integer division: with q = 150 and p = 120, cx is x + 75 and cy is y - 20, so
        // the day's baseline is y - 20 + r and the lunar baseline is y + 12 + r.
        int cx = x + q / 2;
        int cy = y - p / 6;
        // A selected day uses the paints k and e. Other days pick a paint by whether they are
        // today, in the current month, or outside it, and the hasScheme branch uses exactly the
        // same paints as the plain branch.
        if (isSelected)
        {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    cy + r,
                    k);

            canvas.drawText(calendar.getLunar(),
                    cx,
                    y + p / 10 + r,
                    e);
        }
        else if (hasScheme)
        {

            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    cy + r,
                    calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b : c);

            canvas.drawText(calendar.getLunar(),
                    cx,
                    y + p / 10 + r,
                    calendar.isCurrentDay() ? m :
                            calendar.isCurrentMonth() ? d : this.f);

        }
        else
        {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    cy + r,
                    calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b : c);

            canvas.drawText(calendar.getLunar(),
                    cx,
                    y + p / 10 + r,
                    calendar.isCurrentDay() ? m :
                            calendar.isCurrentMonth() ? d : this.f);
        }
    }
}
