package com.obreria.wuji.view.main.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.obreria.wuji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The calendar grid the calendar screen rests on, drawn by the app's day views (DefaultMonthView for
 * the month, WuJiYearView for the year layout): 700 px wide, 7 columns of 100 px, 40 px weekday bar,
 * 60 px rows, Sunday first.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarGridTest {
    private final List<Calendar> selected = new ArrayList<>();
    private final List<Boolean> clicks = new ArrayList<>();

    private CalendarView newCalendarView() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.month_view, DefaultMonthView.class.getName())
                .addAttribute(R.attr.week_view, DefaultWeekView.class.getName())
                .addAttribute(R.attr.year_view, WuJiYearView.class.getName())
                .addAttribute(R.attr.calendar_height, "60px")
                .addAttribute(R.attr.week_bar_height, "40px")
                .build();
        CalendarView view = new CalendarView(RuntimeEnvironment.getApplication(), attrs);
        view.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                selected.add(calendar);
                clicks.add(isClick);
            }
        });
        layOut(view);
        return view;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 700, view.getMeasuredHeight());
    }

    private static void touch(View view, float x, float y, float endX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x + endX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, endX, y, 0));
    }

    private static void assertDay(Calendar day, int year, int month, int dayOfMonth) {
        assertEquals(year + "-" + month + "-" + dayOfMonth, day.getYear() + "-" + day.getMonth() + "-" + day.getDay());
    }

    @Test
    public void marksTheDayOfTheMapAndReportsItWhenTapped() {
        CalendarView view = newCalendarView();
        int year = view.getCurYear();
        int month = view.getCurMonth();
        int day = view.getCurDay() == 15 ? 16 : 15;
        Calendar mark = new Calendar();
        mark.setYear(year);
        mark.setMonth(month);
        mark.setDay(day);
        mark.setScheme("记");
        mark.setSchemeColor(0xFF123456);
        view.setSchemeDate(Collections.singletonMap(mark.toString(), mark));

        int cell = new GregorianCalendar(year, month - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1 + day - 1;
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Only the marked day gets the view's dot, in its own cell and the mark's colour.
        assertEquals(1, drawn.getCirclePaintHistoryCount());
        ShadowCanvas.CirclePaintHistoryEvent dot = drawn.getDrawnCircle(0);
        assertEquals(cell % 7, (int) dot.centerX / 100);
        assertEquals(cell / 7, (int) dot.centerY / 60);
        assertEquals(0xFF123456, dot.paint.getColor());

        touch(view, cell % 7 * 100 + 50, 40 + cell / 7 * 60 + 30, cell % 7 * 100 + 50);
        assertDay(selected.get(0), year, month, day);
        assertEquals("记", selected.get(0).getScheme());
        assertTrue(clicks.get(0));
        assertEquals(selected.get(0), view.getSelectedCalendar());
    }

    @Test
    public void yearLayoutPicksAMonthAndAFlingTurnsIt() {
        CalendarView view = newCalendarView();
        int year = view.getCurYear() - 1;
        view.A(year);
        assertTrue(view.k());
        layOut(view);
        // 12 months 3 across: March is the third of the first row.
        touch(view, view.getWidth() * 5 / 6f, view.getHeight() / 8f, view.getWidth() * 5 / 6f);
        assertFalse(view.k());
        assertDay(selected.get(0), year, 3, 1);
        assertFalse(clicks.get(0));

        layOut(view);
        touch(view, 600, 200, 100);
        assertDay(selected.get(1), year, 4, 1);
        assertFalse(clicks.get(1));
    }
}
