// Stand-in for the com.haibin:calendarview library (no registry serves it), written from the app's calls.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obreria.wuji.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Month calendar with a weekday bar, a one-row week mode (switched by the enclosing CalendarLayout)
 * and a year layout of 12 small months. The views drawing the days are named by the month_view,
 * week_view and year_view attributes. A tap selects a day (a day of the previous or next month also
 * turns to that month); a horizontal fling turns the month, week or year; turning a page selects
 * today if it is on that page, else the page's first day. The short method names are the ones the
 * app calls.
 */
public class CalendarView extends ViewGroup {
    private static final String[] WEEK_LABELS = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarSelectListener {
        /** A tapped day lies outside min_year..max_year. */
        void onCalendarOutOfRange(Calendar calendar);

        /** A day was selected: by a tap (isClick) or by turning a page, "today" or the year layout. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    // Style read by the day views; set by the colour setters below.
    int curDayTextColor = 0xFFFF5722, curDayLunarColor = 0xFF999999;
    int curMonthTextColor = 0xFF111111, otherMonthTextColor = 0xFFCCCCCC;
    int curMonthLunarColor = 0xFF999999, otherMonthLunarColor = 0xFFDDDDDD;
    int schemeThemeColor = 0x50CFCFCF, schemeTextColor = 0xFF333333, schemeLunarColor = 0xFF999999;
    int selectedThemeColor = 0xFF1ACD8C, selectedTextColor = 0xFFFFFFFF, selectedLunarColor = 0xFFFFFFFF;
    int weekBackground = 0xFFFFFFFF, weekTextColor = 0xFF333333, weekLineColor;
    int yearBackground = 0xFFFFFFFF;
    int yearMonthTextColor = 0xFF111111, yearDayTextColor = 0xFF333333, yearWeekTextColor = 0xFF666666, yearSelectTextColor = 0xFFFFFFFF;
    final int itemHeight, weekBarHeight, weekStart, monthShowMode, minYear, maxYear;
    final float dayTextSize, lunarTextSize;
    final int yearMonthHeight, yearWeekHeight;
    final float yearDayTextSize, yearMonthTextSize, yearWeekTextSize;

    final Calendar today;
    Calendar selected;
    Map<String, Calendar> schemes = new HashMap<>();
    boolean weekMode;
    boolean yearMode;
    private final MonthView monthView;
    private final WeekView weekView;
    private final YearLayout yearLayout;
    private final Paint weekBarPaint = new Paint();
    private final Paint barFill = new Paint();
    private final GestureDetector gestures;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        itemHeight = a.getDimensionPixelSize(R.styleable.CalendarView_calendar_height, (int) (56 * dp));
        weekBarHeight = a.getDimensionPixelSize(R.styleable.CalendarView_week_bar_height, (int) (40 * dp));
        dayTextSize = a.getDimension(R.styleable.CalendarView_day_text_size, 16 * sp);
        lunarTextSize = a.getDimension(R.styleable.CalendarView_lunar_text_size, 10 * sp);
        weekStart = a.getInt(R.styleable.CalendarView_week_start_with, 1);
        monthShowMode = a.getInt(R.styleable.CalendarView_month_view_show_mode, 0);
        minYear = a.getInt(R.styleable.CalendarView_min_year, 1971);
        maxYear = a.getInt(R.styleable.CalendarView_max_year, 2055);
        String monthClass = a.getString(R.styleable.CalendarView_month_view);
        String weekClass = a.getString(R.styleable.CalendarView_week_view);
        String yearClass = a.getString(R.styleable.CalendarView_year_view);
        a.recycle();
        yearMonthHeight = (int) (28 * dp);
        yearWeekHeight = (int) (16 * dp);
        yearDayTextSize = 9 * sp;
        yearMonthTextSize = 14 * sp;
        yearWeekTextSize = 8 * sp;

        java.util.Calendar now = java.util.Calendar.getInstance();
        today = CalendarUtil.day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH), null, null);
        today.currentDay = true;
        selected = today;
        monthView = (MonthView) newView(context, monthClass);
        weekView = (WeekView) newView(context, weekClass);
        yearLayout = new YearLayout(context);
        for (int month = 1; month <= 12; month++) {
            yearLayout.addView(newView(context, yearClass));
        }
        addView(monthView);
        addView(weekView);
        addView(yearLayout);
        setWillNotDraw(false);
        weekBarPaint.setAntiAlias(true);
        weekBarPaint.setTextAlign(Paint.Align.CENTER);
        weekBarPaint.setTextSize(12 * sp);
        yearLayout.year = today.getYear();
        restyle();
        moveTo(today);
        showMode();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    turnPage(velocityX < 0 ? 1 : -1);
                }
                return true;
            }
        });
    }

    private static View newView(Context context, String className) {
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("CalendarView needs month_view, week_view and year_view classes, got " + className, e);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /** Marks the days whose yyyyMMdd is a key of the map with that entry's scheme and colour. */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map == null ? new HashMap<>() : map;
        selected = CalendarUtil.day(selected.getYear(), selected.getMonth(), selected.getDay(), today, schemes);
        refresh();
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Colours of a marked day: its fill, day text and lunar text. */
    public void s(int schemeColor, int schemeTextColor, int schemeLunarTextColor) {
        schemeThemeColor = schemeColor;
        this.schemeTextColor = schemeTextColor;
        schemeLunarColor = schemeLunarTextColor;
        restyle();
    }

    /** Colours of the selected day: its fill, day text and lunar text. */
    public void u(int selectedThemeColor, int selectedTextColor, int selectedLunarTextColor) {
        this.selectedThemeColor = selectedThemeColor;
        this.selectedTextColor = selectedTextColor;
        selectedLunarColor = selectedLunarTextColor;
        restyle();
    }

    /** Backgrounds of the year layout and the weekday bar, and the colour of the line under the bar. */
    public void q(int yearViewBackground, int weekBackground, int lineBackground) {
        yearBackground = yearViewBackground;
        this.weekBackground = weekBackground;
        weekLineColor = lineBackground;
        restyle();
    }

    /** Text colours: today, the shown month, other months, lunar of the shown month, lunar of other months. */
    public void v(int currentDayTextColor, int curMonthTextColor, int otherMonthTextColor, int curMonthLunarTextColor, int otherMonthLunarTextColor) {
        curDayTextColor = currentDayTextColor;
        this.curMonthTextColor = curMonthTextColor;
        this.otherMonthTextColor = otherMonthTextColor;
        curMonthLunarColor = curMonthLunarTextColor;
        otherMonthLunarColor = otherMonthLunarTextColor;
        restyle();
    }

    /** Background and text colour of the weekday bar. */
    public void x(int weekBackground, int weekTextColor) {
        this.weekBackground = weekBackground;
        this.weekTextColor = weekTextColor;
        restyle();
    }

    /** Year layout text colours: month names, days, weekday initials, the selected day. */
    public void y(int monthTextColor, int dayTextColor, int weekTextColor, int selectTextColor) {
        yearMonthTextColor = monthTextColor;
        yearDayTextColor = dayTextColor;
        yearWeekTextColor = weekTextColor;
        yearSelectTextColor = selectTextColor;
        restyle();
    }

    /** Redraws everything with the current style and marks. */
    public void B() {
        restyle();
        refresh();
    }

    /** Whether the year layout is shown. */
    public boolean k() {
        return yearMode;
    }

    /** Shows the year layout at the given year (from the month mode). */
    public void A(int year) {
        yearMode = true;
        weekMode = false;
        yearLayout.setYear(year);
        showMode();
    }

    /** Closes the year layout back to the selected day's month. */
    public void h() {
        if (!yearMode) {
            return;
        }
        yearMode = false;
        moveTo(selected);
        showMode();
        notifySelect(false);
    }

    /** Selects today and turns to its page. */
    public void o() {
        moveTo(CalendarUtil.day(today.getYear(), today.getMonth(), today.getDay(), today, schemes));
        yearLayout.setYear(today.getYear());
        notifySelect(false);
    }

    void setWeekMode(boolean week) {
        if (yearMode || weekMode == week) {
            return;
        }
        weekMode = week;
        moveTo(selected);
        showMode();
    }

    private void restyle() {
        weekBarPaint.setColor(weekTextColor);
        monthView.setup(this);
        weekView.setup(this);
        yearLayout.setBackgroundColor(yearBackground);
        yearLayout.setYear(yearLayout.year);
        invalidate();
    }

    private void refresh() {
        moveTo(selected);
        yearLayout.setYear(yearLayout.year);
    }

    /** Selects a day and shows its month and week. */
    private void moveTo(Calendar day) {
        int shownYear = monthView.y;
        selected = day;
        monthView.setMonth(day.getYear(), day.getMonth());
        weekView.setWeek(day);
        if (shownYear != 0 && shownYear != day.getYear() && !yearMode) {
            notifyYear(day.getYear());
        }
        invalidate();
    }

    private void showMode() {
        monthView.setVisibility(!yearMode && !weekMode ? VISIBLE : GONE);
        weekView.setVisibility(!yearMode && weekMode ? VISIBLE : GONE);
        yearLayout.setVisibility(yearMode ? VISIBLE : GONE);
        if (getParent() instanceof CalendarLayout) {
            ((CalendarLayout) getParent()).showContent(!yearMode);
        }
        requestLayout();
        invalidate();
    }

    private void tap(float x, float y) {
        if (yearMode) {
            for (int index = 0; index < yearLayout.getChildCount(); index++) {
                YearView month = (YearView) yearLayout.getChildAt(index);
                if (x >= month.getLeft() && x < month.getRight() && y >= month.getTop() && y < month.getBottom()) {
                    pickMonth(month.v, month.w);
                    return;
                }
            }
            return;
        }
        int col = Math.min(6, (int) (x * 7 / getWidth()));
        int row = (int) ((y - weekBarHeight) / itemHeight);
        if (y < weekBarHeight || row >= (weekMode ? 1 : monthView.lineCount)) {
            return;
        }
        Calendar day = weekMode ? weekView.o.get(col) : monthView.o.get(row * 7 + col);
        if (!weekMode && monthShowMode == 1 && !day.isCurrentMonth()) {
            return;
        }
        if (day.getYear() < minYear || day.getYear() > maxYear) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        moveTo(day);
        notifySelect(true);
    }

    private void turnPage(int direction) {
        if (yearMode) {
            int year = yearLayout.year + direction;
            if (year >= minYear && year <= maxYear) {
                yearLayout.setYear(year);
                notifyYear(year);
            }
            return;
        }
        Calendar next;
        if (weekMode) {
            next = CalendarUtil.day(selected.getYear(), selected.getMonth(), selected.getDay() + 7 * direction, today, schemes);
            for (Calendar day : CalendarUtil.weekItems(next, weekStart, today, schemes)) {
                if (day.isCurrentDay()) {
                    next = day;
                }
            }
        } else {
            int month = monthView.z + direction;
            int year = monthView.y + (month > 12 ? 1 : month < 1 ? -1 : 0);
            month = (month + 11) % 12 + 1;
            boolean todaysMonth = year == today.getYear() && month == today.getMonth();
            next = CalendarUtil.day(year, month, todaysMonth ? today.getDay() : 1, today, schemes);
        }
        if (next.getYear() < minYear || next.getYear() > maxYear) {
            return;
        }
        moveTo(next);
        notifySelect(false);
    }

    private void pickMonth(int year, int month) {
        yearMode = false;
        if (year != monthView.y || month != monthView.z) {
            boolean todaysMonth = year == today.getYear() && month == today.getMonth();
            moveTo(CalendarUtil.day(year, month, todaysMonth ? today.getDay() : 1, today, schemes));
        }
        showMode();
        notifySelect(false);
    }

    private void notifySelect(boolean isClick) {
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    private void notifyYear(int year) {
        if (yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (yearMode) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width * 4 / 3 : MeasureSpec.getSize(heightMeasureSpec);
            yearLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            int rowsHeight = (weekMode ? 1 : monthView.lineCount) * itemHeight;
            height = weekBarHeight + rowsHeight;
            View rows = weekMode ? weekView : monthView;
            rows.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowsHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                int top = child == yearLayout ? 0 : weekBarHeight;
                child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (yearMode) {
            return;
        }
        barFill.setColor(weekBackground);
        canvas.drawRect(0, 0, getWidth(), weekBarHeight, barFill);
        if (weekLineColor != 0) {
            barFill.setColor(weekLineColor);
            canvas.drawRect(0, weekBarHeight - 1, getWidth(), weekBarHeight, barFill);
        }
        float cellWidth = getWidth() / 7f;
        float baseline = BaseView.baseline(weekBarPaint, weekBarHeight);
        for (int col = 0; col < 7; col++) {
            canvas.drawText(WEEK_LABELS[(weekStart - 1 + col) % 7], cellWidth * col + cellWidth / 2, baseline, weekBarPaint);
        }
    }

    /** The year layout: the 12 months of one year, 3 across and 4 down. */
    private final class YearLayout extends ViewGroup {
        int year;

        YearLayout(Context context) {
            super(context);
        }

        void setYear(int year) {
            this.year = year;
            for (int index = 0; index < getChildCount(); index++) {
                ((YearView) getChildAt(index)).setup(CalendarView.this, year, index + 1);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            for (int index = 0; index < getChildCount(); index++) {
                getChildAt(index).measure(MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height / 4, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                int left = index % 3 * child.getMeasuredWidth();
                int top = index / 3 * child.getMeasuredHeight();
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }
}
