/*
 * Draws each day cell of a one-row WeekView strip for the haibin CalendarView with the same texts,
 * circle and linked backgrounds as the month cells, but every shape is placed at y = 0 and all
 * text is positioned from p alone. v reads the neighbouring entries of list o and treats the first
 * and last entries, rather than day 1 and month end, as the places where only one side is checked.
 * j() and q() derive the baselines and the circle radius.
 */
package com.obreria.wuji.view.main.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import app.util.AppSettings;
import app.util.DensityUtils;

/**
 * 周视图
 */
public class WuJiWeekView extends WeekView {
    private final Path path = new Path();
    private final float cornerRadius;
    private final int verticalPadding;
    private final int itemSize;
    private final int textGap;
    private float circleRadius;
    private float lunarBaseline;
    private final boolean lunarSettingEnabled;

    public WuJiWeekView(Context context) {
        super(context);
        // The corner radius here is 4dp, smaller than the 6dp used by the month cells.
        cornerRadius =  DensityUtils.dp2px(context, 4.0F);
        itemSize =  DensityUtils.dp2px(getContext(), 36.0F);
        textGap = DensityUtils.dp2px(context, 6.0F);
        verticalPadding = DensityUtils.dp2px(context, 3.0F);
        lunarSettingEnabled = AppSettings.getInstance().isNightTheme();
    }

    @Override
    protected void j() {
        super.j();
        Paint.FontMetrics fm = b.getFontMetrics();
        // Padding plus gap, minus paint b's descent, plus half its line height; at density 3 with
        // top -45, bottom 12 and descent 10 this is 9 + 18 - 10 + 28.5 = 45.5, replacing whatever
        // super.j() left in r.
        r = verticalPadding + textGap - fm.descent + (fm.bottom - fm.top) / 2;

        Paint.FontMetrics lunarFm = m.getFontMetrics();
        // The 16dp term is 48px at density 3, and textGap / 2 is integer division, so the gaps add
        // 18 + 9 on top of the 9px padding.
        lunarBaseline =verticalPadding + textGap +(textGap/2)+ DensityUtils.dp2px(getContext(), 16.0F) - lunarFm.descent + (lunarFm.bottom - lunarFm.top) / 2;
    }

    @Override
    protected void q() {
        // Same rule as the month cells: at density 3 with p = 150 and q = 120 the radius is
        // min(150 - 18 - 24, 120) / 2 = 54, and integer halving drops any odd remainder.
        float originalCircleRadius = Math.min(p - (verticalPadding * 2)- DensityUtils.dp2px(getContext(),8.0F), q) / 2;
        circleRadius = originalCircleRadius;
    }

    @Override
    protected void x(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected, int index) {
        int cx = x + q / 2;
        int cy = p / 2 - p/6;
       // No y offset is added, so the texts sit at p / 2 and p / 2 + 2 * textGap; paints k and e
       // go to the selected day, j and g to days with hasScheme, b and d to the rest.
       if (isSelected) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, p / 2, k);

            canvas.drawText(calendar.getLunar(), cx, p / 2 + 2 * textGap, e);
        } else if (hasScheme) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, p / 2, calendar.isCurrentDay() ? j : j);

            canvas.drawText(calendar.getLunar(), cx, p / 2 + 2 * textGap, calendar.isCurrentDay() ? g : g);
        } else {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, p / 2, calendar.isCurrentDay() ? b : b);

            canvas.drawText(calendar.getLunar(), cx, p / 2 + 2 * textGap, calendar.isCurrentDay() ? d : d);
        }
    }

    @Override
    protected boolean w(Canvas canvas, Calendar calendar, int x, boolean hasScheme, int index) {
        int cx = x + q / 2;
        int cy = p / 2;

        // The centre lies at p / 2 vertically, the same height as the day number's baseline.
        canvas.drawCircle(cx, cy, circleRadius, i);
        return false;
    }

    @Override
    protected void v(Canvas canvas, Calendar calendar, int x, int index) {
        Calendar nextDate = null;
        Calendar preDate = null;
        if (index < o.size() - 1) {
            nextDate = o.get(index + 1);
        }
        if (index > 0) {
            preDate = o.get(index - 1);
        }
        // The first entry has no previous day, so it never ends a bar; it starts one when the next
        // entry is marked, except at week value 6, which never starts a bar in this method.
        if (preDate == null) {
            if (nextDate == null || !nextDate.hasScheme()) {
                drawSingleBackground(canvas, x, 0);
            } else {
                if (calendar.getWeek() != 6) {
                    drawRangeStart(canvas, x, 0);
                } else {
                    drawSingleBackground(canvas, x, 0);
                }
            }
        } else {
            // The last entry looks only backward; with a marked previous entry it ends a bar
            // unless its week value is 0, which never ends a bar here.
            if (nextDate == null) {
                if (preDate.hasScheme()) {
                    if (calendar.getWeek() != 0) { //周日
                        drawRangeEnd(canvas, x, 0);
                    } else {
                        drawSingleBackground(canvas, x, 0);
                    }
                } else {
                    drawSingleBackground(canvas, x, 0);
                }
            } else {
                // Interior entries follow the month rule: week value 0 can only start a bar, week
                // value 6 can only end one, and other columns check both neighbours.
                if (calendar.getWeek() == 0) {
                    if (nextDate.hasScheme()) {
                        drawRangeStart(canvas, x, 0);
                    } else {
                        drawSingleBackground(canvas, x, 0);
                    }
                } else if (calendar.getWeek() == 6) {
                    //周六
                    if (preDate.hasScheme()) {
                        drawRangeEnd(canvas, x, 0);
                    } else {
                        drawSingleBackground(canvas, x, 0);
                    }
                } else {
                    if (!preDate.hasScheme()) {
                        if (nextDate.hasScheme()) {
                            drawRangeStart(canvas, x, 0);
                        } else {
                            drawSingleBackground(canvas, x, 0);
                        }
                    } else {
                        //前一天有标记
                        if (nextDate.hasScheme()) {
                            // When both neighbours are marked, the cell gets a plain rectangle
                            // with no rounding, which joins the pieces on each side.
                            drawRangeMiddle(canvas, x, 0);
                        } else {
                            drawRangeEnd(canvas, x, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * draw range start
     */
    private void drawRangeStart(Canvas canvas, int x, int y) {
        // The reset clears the outline of the previous cell, since drawRangeEnd reuses the same
        // Path.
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


    private void drawRangeMiddle(Canvas canvas, int x, int y) {
        canvas.drawRect(x, y + verticalPadding, x + q, y + p - verticalPadding, h);
    }

    private void drawSingleBackground(Canvas canvas, int x, int y) {
        canvas.drawRoundRect(x, y + verticalPadding, x + q, y + p - verticalPadding, cornerRadius, cornerRadius, h);
    }
}
