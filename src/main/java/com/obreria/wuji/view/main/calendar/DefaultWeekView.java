/*
 * Custom week-row drawing for the haibin CalendarView, matching DefaultMonthView but with no y
 * parameter. Because of that, every vertical position is measured from 0. The constructor converts
 * the dp sizes to pixels once and sets up the paints. The overrides v, w and x combine those sizes
 * with fields inherited from WeekView.
 */
package com.obreria.wuji.view.main.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import app.util.DensityUtils;

public class DefaultWeekView
        extends WeekView
{

    private Paint textPaint = new Paint();

    private Paint schemePaint = new Paint();

    private float schemeRadius;

    private int schemePadding;

    private int strokeWidth;

    private int borderWidth;

    private float schemeTextY;

    /**
     * @param context 传入上下文、context
     */
    public DefaultWeekView(Context context)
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

        // If dp2px gives 9 px for 3 dp, both schemeRadius and schemePadding are 9, and these
        // values drive every position below.
        schemeRadius = DensityUtils.dp2px(getContext(), 3);
        schemePadding = DensityUtils.dp2px(getContext(), 3);
        strokeWidth = DensityUtils.dp2px(context, 0.5f);
        borderWidth = DensityUtils.dp2px(context, 0.2f);

        Paint.FontMetrics metrics = schemePaint.getFontMetrics();
        // Derived from the font metrics: the radius, minus the descent, plus half the line height,
        // plus 1 dp.
        schemeTextY = schemeRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + DensityUtils.dp2px(getContext(), 1);
    }

    /**
     * 绘制标记
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     */
    @Override
    protected void v(Canvas canvas, Calendar calendar, int x, int y)
    {
        // -1 as a colour int is 0xFFFFFFFF, which is opaque white. It is used when e(calendar) is
        // true; otherwise the day's scheme colour is used.
        schemePaint.setColor(e(calendar) ? -1 : calendar.getSchemeColor());
        // With 9 px for both sizes, the dot's centre is at x + q - 22.5 horizontally and at 27
        // from the top, the same spot DefaultMonthView uses with its y set to 0.
        canvas.drawCircle(
                x + q - schemePadding * 2 - schemeRadius / 2,
                schemePadding * 2 + schemeRadius,
                schemeRadius,
                schemePaint);
    }

    /**
     * 绘制选中的日历的背景
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param hasScheme  是否是标记的日期
     * @return true
     */
    @SuppressWarnings("DuplicatedCode")
    @Override
    protected boolean w(Canvas canvas, Calendar calendar, int x, boolean hasScheme, int position)
    {
        // The style is set to FILL on every call. With 9 px padding, the rounded rectangle runs
        // from (x+9, 9) to (x+q-9, p-9).
        i.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(x + schemePadding,
                schemePadding,
                x + q - schemePadding,
                p - schemePadding,
                schemeRadius,
                schemeRadius,
                i);
        return true;
    }

    /**
     * 绘制日历文本
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param hasScheme  是否是标记的日期
     * @param isSelected 是否选中
     */
    @Override
    protected void x(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected, int position)
    {
        // Both use integer division: with q = 150 and p = 120, cx is x + 75 and cy is -20, so the
        // day's baseline is r - 20 and the lunar baseline is 12 + r.
        int cx = x + q / 2;
        int cy = -p / 6;
        // A selected day uses the paints k and e. Otherwise the paint is chosen by whether the day
        // is today, in the current month, or neither, and the hasScheme branch draws the same way
        // as the plain one.
        if (isSelected)
        {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    cy + r,
                    k);

            canvas.drawText(calendar.getLunar(),
                    cx,
                    p / 10 + r,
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
                    p / 10 + r,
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
                    p / 10 + r,
                    calendar.isCurrentDay() ? m : calendar.isCurrentMonth() ? d : this.f);
        }
    }
}
