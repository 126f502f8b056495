/*
 * Draws each day cell of a month grid for the haibin CalendarView MonthView: the day number, or
 * "今" on the current day, with lunar text below it, a filled circle in x, and a background in w
 * that links the cell to neighbouring days whose hasScheme() is true. w reads the days before and
 * after the cell from list o and picks one of four helpers: a fully rounded box, a start piece
 * rounded on the left, an end piece rounded on the right, or a plain rectangle. j() and r() derive
 * the text baselines and the circle radius from font metrics, dp sizes, p and q.
 */
package com.obreria.wuji.view.main.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.MonthView;

import app.util.AppSettings;
import app.util.DensityUtils;

/**
 * 月视图
 */
public class WuJiMonthView extends MonthView {
    private final boolean lunarSettingEnabled;

    private final Path path = new Path();
    private final float cornerRadius;
    /**
     * Inset at the top and bottom of every background shape and subtracted twice in r(), so shapes
     * in adjacent rows never touch.
     */
    private int verticalPadding;
    private int textGap;
    private float circleRadius;
    private float lunarBaseline;

    public WuJiMonthView(Context context) {
        super(context);
        cornerRadius = DensityUtils.dp2px(context, 6.0F);
        verticalPadding = DensityUtils.dp2px(context, 3.0F);
        textGap = DensityUtils.dp2px(context, 6.0F);
        lunarSettingEnabled = AppSettings.getInstance().isNightTheme();
    }

    @Override
    protected void j() {
        super.j();
        Paint.FontMetrics fm = b.getFontMetrics();
        // Padding plus gap, minus paint b's descent, plus half its full line height; at density 2
        // with top -30, bottom 8 and descent 7 this is 6 + 12 - 7 + 19 = 30. Because it is
        // assigned after super.j(), it replaces whatever super.j() left in r.
        r = verticalPadding + textGap - fm.descent + (fm.bottom - fm.top) / 2;

        Paint.FontMetrics lunarFm = m.getFontMetrics();
        // textGap / 2 is integer division, so an odd gap of 9 adds 4; with the same metrics on
        // paint m at density 2 the sum is 6 + 12 + 6 + 32 - 7 + 19 = 68.
        lunarBaseline =verticalPadding + textGap +textGap/2+ DensityUtils.dp2px(getContext(), 16.0F) - lunarFm.descent + (lunarFm.bottom - lunarFm.top) / 2;
    }

    @Override
    protected void r() {
        // The diameter is the smaller of two values, p less both paddings and 8dp, or q, then
        // halved with integer division; at density 2 with p = 100 and q = 80 this is min(100 - 12
        // - 16, 80) / 2 = 36.
        float originalCircleRadius = Math.min(p - (verticalPadding * 2) - DensityUtils.dp2px(getContext(), 8.0F), q) / 2;
        circleRadius = originalCircleRadius;
    }

    @Override
    protected void y(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, int index) {
        int cx = x + q / 2;
        // Paints follow the state: k and e when selected, j and g when hasScheme is true, b and d
        // otherwise; the day text sits at y + p / 2 and the lunar text 2 * textGap lower, 24px at
        // density 2.
        if (isSelected) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, y + p / 2, k);

            canvas.drawText(calendar.getLunar(), cx, y + p / 2 + 2 * textGap, e);
        } else if (hasScheme) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, y + p / 2, calendar.isCurrentDay() ? j : j);

            canvas.drawText(calendar.getLunar(), cx, y + p / 2 + 2 * textGap, calendar.isCurrentDay() ? g : g);
        } else {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, y + p / 2, calendar.isCurrentDay() ? b : b);

            canvas.drawText(calendar.getLunar(), cx, y + p / 2 + 2 * textGap, calendar.isCurrentDay() ? d : d);
        }
    }

    @Override
    protected boolean x(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, int index) {
        int cx = x + q / 2;
        int cy = y + p / 2;
        canvas.drawCircle(cx, cy, circleRadius, i);
        return false;
    }

    @Override
    protected void w(Canvas canvas, Calendar calendar, int x, int y, int index) {
        // The shape depends on whether the neighbouring entries of o have hasScheme() true, not on
        // this cell's own flag; the first and last entries lack one neighbour, and a missing
        // neighbour counts as unmarked.
        Calendar nextDate = null;
        Calendar preDate = null;
        if (index < o.size() - 1) {
            nextDate = o.get(index + 1);
        }
        if (index > 0) {
            preDate = o.get(index - 1);
        }
        // Day 1 looks only forward, so it never closes a bar; a marked next day makes it a start
        // piece unless its week value is 6, since week value 6 never starts a bar in this method.
        if (calendar.getDay() == 1) {
            if (nextDate == null || !nextDate.hasScheme()) {
                drawSingleBackground(canvas, x, y);
            } else {
                if (calendar.getWeek() != 6) {
                    drawRangeStart(canvas, x, y);
                } else {
                    drawSingleBackground(canvas, x, y);
                }
            }
        } else if (calendar.isCurrentMonth() && calendar.getDay() == CalendarUtil.getMonthDaysCount(this.y, this.z)) {
            //月末
            if (preDate == null || !preDate.hasScheme()) {
                // Reached for a current-month day equal to getMonthDaysCount(this.y, this.z), such
                // as 30 in a 30-day month; it looks only backward, and at week value 0, which
                // never ends a bar in this method, it stands alone.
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
                // Other columns check both sides: neither marked gives a box, only the next a
                // start, only the previous an end, both a middle; if days 9 and 11 are marked, day
                // 10 gets the plain rectangle.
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
     * draw range start
     */
    private void drawRangeStart(Canvas canvas, int x, int y) {
        path.reset();

// Start from top-left
        path.moveTo(x + cornerRadius, y + verticalPadding);

// Top edge
        path.lineTo(x + q, y + verticalPadding);

// Right side (no rounded right)
        path.lineTo(x + q, y + p - verticalPadding);

// Bottom edge
        path.lineTo(x + cornerRadius, y + p - verticalPadding);

// Bottom-left rounded corner
        path.quadTo(x, y + p - verticalPadding, x, y + p - cornerRadius - verticalPadding);

// Left edge
        path.lineTo(x, y + cornerRadius + verticalPadding);

// Top-left rounded corner
        path.quadTo(x, y + verticalPadding, x + cornerRadius, y + verticalPadding);

        path.close();
        canvas.drawPath(path, h);
    }

    /**
     * draw range end
     */
    private void drawRangeEnd(Canvas canvas, int x, int y) {
        path.reset();

// Start from top-left
        path.moveTo(x, y + verticalPadding);

// Top edge
        path.lineTo(x + q - cornerRadius, y + verticalPadding);

// Top-right rounded corner
        path.quadTo(x + q, y + verticalPadding, x + q, y + cornerRadius + verticalPadding);

// Right edge
        path.lineTo(x + q, y + p - cornerRadius - verticalPadding);

// Bottom-right rounded corner
        path.quadTo(x + q, y + p - verticalPadding, x + q - cornerRadius, y + p - verticalPadding);

// Bottom edge
        path.lineTo(x, y + p - verticalPadding);

// Left side (no rounded left)
        path.lineTo(x, y + verticalPadding);

        path.close();
        canvas.drawPath(path, h);
    }

    /**
     * draw range middle
     */
    private void drawRangeMiddle(Canvas canvas, int x, int y) {
        // Square on both sides, so it joins the pieces on either side into one bar.
        canvas.drawRect(x, y + verticalPadding, x + q, y + p - verticalPadding, h);
    }

    /**
     * draw single day
     */
    private void drawSingleBackground(Canvas canvas, int x, int y) {
        canvas.drawRoundRect(x, y + verticalPadding, x + q, y + p - verticalPadding, cornerRadius, cornerRadius, h);
    }


}
