// Stand-in for the com.haibin:calendarview library (no registry serves it), written from the app's calls.
package com.haibin.calendarview;

import android.os.Build;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * Date arithmetic of the calendar widget. Months are 1-based throughout. The week start is 1 for
 * Sunday, 2 for Monday and 7 for Saturday (the values of the week_start_with attribute).
 */
public final class CalendarUtil {
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private CalendarUtil() {
    }

    public static int getMonthDaysCount(int year, int month) {
        if (month == 2) {
            return new GregorianCalendar().isLeapYear(year) ? 29 : 28;
        }
        return month == 4 || month == 6 || month == 9 || month == 11 ? 30 : 31;
    }

    /** Day of the week of a date, 0 for Sunday to 6 for Saturday. */
    public static int getDayOfWeek(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /** Days of the previous month shown before day 1 in a month grid. */
    static int monthStartDiff(int year, int month, int weekStart) {
        int week = getDayOfWeek(year, month, 1);
        return (week - (weekStart - 1) + 7) % 7;
    }

    /** A day with its week, today flag and the scheme of the map entry keyed by its yyyyMMdd. */
    static Calendar day(int year, int month, int day, Calendar today, Map<String, Calendar> schemes) {
        GregorianCalendar g = new GregorianCalendar(year, month - 1, day);
        Calendar c = new Calendar();
        c.setYear(g.get(java.util.Calendar.YEAR));
        c.setMonth(g.get(java.util.Calendar.MONTH) + 1);
        c.setDay(g.get(java.util.Calendar.DAY_OF_MONTH));
        c.week = g.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        c.currentDay = c.equals(today);
        Calendar mark = schemes == null ? null : schemes.get(c.toString());
        if (mark != null) {
            c.setScheme(mark.getScheme());
            c.setSchemeColor(mark.getSchemeColor());
        }
        return c;
    }

    /** The 42 days (6 rows) of a month grid: the month's days padded by the previous and next month. */
    static List<Calendar> monthItems(int year, int month, int weekStart, Calendar today, Map<String, Calendar> schemes) {
        int diff = monthStartDiff(year, month, weekStart);
        List<Calendar> items = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            Calendar c = day(year, month, 1 - diff + i, today, schemes);
            c.currentMonth = c.getYear() == year && c.getMonth() == month;
            items.add(c);
        }
        return items;
    }

    /** The 7 days of the week row holding the given day. */
    static List<Calendar> weekItems(Calendar inWeek, int weekStart, Calendar today, Map<String, Calendar> schemes) {
        int diff = (inWeek.getWeek() - (weekStart - 1) + 7) % 7;
        List<Calendar> items = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            Calendar c = day(inWeek.getYear(), inWeek.getMonth(), inWeek.getDay() - diff + i, today, schemes);
            c.currentMonth = c.getMonth() == inWeek.getMonth();
            items.add(c);
        }
        return items;
    }

    /** Lunar text of a date; empty below API 24, where android.icu is missing. */
    static String lunarText(int year, int month, int day) {
        if (Build.VERSION.SDK_INT < 24 || month < 1) {
            return "";
        }
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(new GregorianCalendar(year, month - 1, day, 12, 0).getTime());
        int lunarDay = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            boolean leap = lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
            return (leap ? "闰" : "") + LUNAR_MONTHS[lunar.get(android.icu.util.ChineseCalendar.MONTH)];
        }
        if (lunarDay <= 10) {
            return "初" + LUNAR_DIGITS[lunarDay - 1];
        }
        if (lunarDay < 20) {
            return "十" + LUNAR_DIGITS[lunarDay - 11];
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay < 30) {
            return "廿" + LUNAR_DIGITS[lunarDay - 21];
        }
        return "三十";
    }
}
