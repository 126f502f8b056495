// Stand-in for the com.haibin:calendarview library (no registry serves it), written from the app's calls.
package com.haibin.calendarview;

/**
 * One day of the calendar widget. Months are 1-based; week is 0 (Sunday) to 6 (Saturday). The widget
 * marks a day by copying scheme and scheme colour from the entry of the map given to
 * CalendarView.setSchemeDate whose key is this day's toString() (yyyyMMdd). The app also posts a bare
 * instance on EventBus as a "calendar/passer setting changed" signal.
 */
public class Calendar {
    private int year;
    private int month;
    private int day;
    int week;
    boolean currentMonth;
    boolean currentDay;
    private String lunar;
    private String scheme;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
        lunar = null;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
        lunar = null;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
        lunar = null;
    }

    public int getWeek() {
        return week;
    }

    /** True when the day belongs to the month a month view shows (false for the padding days). */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** True for today. */
    public boolean isCurrentDay() {
        return currentDay;
    }

    /** Chinese lunar day ("初五", "十六"), or the lunar month name ("正月", "闰四月") on its first day. */
    public String getLunar() {
        if (lunar == null) {
            lunar = CalendarUtil.lunarText(year, month, day);
        }
        return lunar;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public boolean hasScheme() {
        return scheme != null && !scheme.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar c = (Calendar) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** yyyyMMdd, the key of the scheme map. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
