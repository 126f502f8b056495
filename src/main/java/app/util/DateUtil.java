/*
 * Turns compact "yyyyMMddHHmmss" time strings and Date values into display text. This covers
 * single fields such as day, month or year, weekday names, counts of months, weeks or years before
 * or after another time, an elapsed-time phrase, and today's lunar date. String inputs mostly pass
 * through parseFullTime, and empty or unparseable input yields "" or null rather than an
 * exception. The formatters are shared static SimpleDateFormat objects, which are not thread-safe,
 * so every method that touches them is synchronized on the class. The between-methods spell their
 * counts with toChineseNumber.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * The layout every string time here is parsed with, and the one nowCompact writes, so its
     * output feeds back into parseFullTime.
     */
    private static final SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy.MM");
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    private static final SimpleDateFormat chineseYearMonthFormat = new SimpleDateFormat("yyyy年MM月");
    private static final SimpleDateFormat chineseYearMonthFormatAlt = new SimpleDateFormat("yyyy年MM月");

    /**
     * Index 0 is Sunday through 6 for Saturday, the range dayOfWeekIndex and currentWeekday
     * return.
     */
    private static final String[] weekdayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] chineseMonthNames = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    private static final String[] chineseDigits = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Place units counted from the tens. In an n-digit number the digit at position pos takes
     * chineseUnits[n - 2 - pos], so the leading 1 of 12345 takes index 3, 万.
     */
    private static final String[] chineseUnits = new String[]{"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "兆", "十", "百", "千"};

    public static String toChineseMonth(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            // Characters 0-3 are read as the year and 4-5 as the month. If the year matches the
            // current one, only "MM月" is shown, otherwise "yyyy年MM月". A string shorter than six
            // characters throws, which is caught and gives "".
            int targetYear = Integer.parseInt(time.substring(0, 4));
            String month = time.substring(4, 6);
            if (thisYear == targetYear) {
                return String.format("%s月", month);
            }
            return String.format("%s年%s月", targetYear, month);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static synchronized String currentDayOfMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public static synchronized String formatDay(String time) {
        final Date date = parseFullTime(time);
        // Empty or unparseable input gives "" before any formatting; the sibling formatX(String)
        // methods follow the same pattern.
        if (date == null) {
            return "";
        }
        return dayFormat.format(parseFullTime(time));
    }

    public static synchronized String formatHourMinute(String time) {
        final Date date = parseFullTime(time);
        if (date == null) {
            return "";
        }
        return hourMinuteFormat.format(parseFullTime(time));
    }

    public static synchronized int dayOfWeekIndex(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        // Calendar months run 0-11, hence month - 1. Subtracting 1 from DAY_OF_WEEK, which is 1
        // for Sunday, gives 0 for Sunday through 6 for Saturday to match weekdayNames.
        now.set(year, month - 1, day);
        return now.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static synchronized String formatWeekday(String time) {
        final Date date = parseFullTime(time);
        if (date == null) {
            return "";
        }
        // EEEE follows the default locale. Under Chinese it gives names like 星期一, shortened here
        // to 周一; names in other languages pass through unchanged.
        return weekdayFormat.format(parseFullTime(time)).replace("星期", "周");
    }

    public static synchronized String toYearMonth(String fullTime) {
        if (TextUtils.isEmpty(fullTime)) {
            return null;
        }
        try {
            // A parse failure here gives null, not "", and the output uses dots, as "yyyy.MM".
            Date date = fullTimeFormat.parse(fullTime);
            return yearMonthFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized String formatYearMonthDay(String time) {
        final Date date = parseFullTime(time);
        if (date == null) {
            return "";
        }
        return dateFormat.format(parseFullTime(time));
    }

    public static synchronized String formatMonth(String time) {
        final Date date = parseFullTime(time);
        if (date == null) {
            return "";
        }
        return monthFormat.format(parseFullTime(time));
    }

    /**
     * Each step divides the previous unit and truncates, so months are fixed 30-day blocks and
     * years are 360 days: 400 days gives 13 months and 1 year.
     */
    private static long toDays(long millis) {
        return toHours(millis) / 24L;
    }

    private static long toHours(long millis) {
        return toMinutes(millis) / 60L;
    }

    private static long toMinutes(long millis) {
        return toSeconds(millis) / 60L;
    }

    private static long toMonths(long millis) {
        return toDays(millis) / 30L;
    }

    private static long toSeconds(long millis) {
        return millis / 1000L;
    }

    private static long toYears(long millis) {
        return toMonths(millis) / 12L;
    }

    public static boolean isSameDay(String dateA, String dateB) {
        // Compares the leading yyyyMMdd characters as text, so the time of day is ignored. Strings
        // shorter than 8 characters never match.
        if (TextUtils.isEmpty(dateA) || TextUtils.isEmpty(dateB) || dateA.length() < 8 || dateB.length() < 8) {
            return false;
        }
        dateA = dateA.substring(0, 8);
        dateB = dateB.substring(0, 8);
        return dateA.equalsIgnoreCase(dateB);
    }

    public static boolean isSameMonth(String dateA, String dateB) {
        // Same text comparison on the leading six characters, yyyyMM.
        if (TextUtils.isEmpty(dateA) || TextUtils.isEmpty(dateB) || dateA.length() < 6 || dateB.length() < 6) {
            return false;
        }
        dateA = dateA.substring(0, 6);
        dateB = dateB.substring(0, 6);
        return dateA.equalsIgnoreCase(dateB);
    }

    public static synchronized String monthsBetweenText(String baseTime, String targetTime) {
        if (TextUtils.isEmpty(baseTime)) {
            return "";
        }
        try {
            Date date1 = parseFullTime(baseTime);
            Date date2 = parseFullTime(targetTime);
            if (date1 == null || date2 == null) {
                return "";
            }
            long timeLong1 = date1.getTime();
            long timeLong2 = date2.getTime();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeLong1);
            int base_year = cal.get(Calendar.YEAR);
            int base_month = cal.get(Calendar.MONTH);
            cal.setTimeInMillis(timeLong2);
            int target_year = cal.get(Calendar.YEAR);
            int target_month = cal.get(Calendar.MONTH);
            // Calendar.MONTH is 0-based, but both months share that offset, so the difference is
            // exact. The earlier time is always subtracted from the later one. For a base in March
            // of one year and a target in November of the year before: 1*12 - 10 + 2 = 4. Days
            // within the month are ignored.
            int month = timeLong1 > timeLong2 ? (base_year - target_year) * 12 - target_month + base_month : (target_year - base_year) * 12 - base_month + target_month;
            // 前 when the base is later than the target, otherwise 后; equal times give 零个月后.
            return String.format("%s个月%s", toChineseNumber(String.valueOf(month)), timeLong1 > timeLong2 ? "前" : "后");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static synchronized String formatChineseYearMonth(Date date) {
        return chineseYearMonthFormat.format(date);
    }

    public static synchronized String formatChineseYearMonthAlt(Date date) {
        return chineseYearMonthFormatAlt.format(date);
    }

    public static synchronized String formatDayOfMonth(Date date) {
        return dayFormat.format(date);
    }

    public static synchronized String formatHourMinuteDate(Date date) {
        return hourMinuteFormat.format(date);
    }

    public static synchronized String weekdayName(int dayOfWeek) {
        // dayOfWeek must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
        return weekdayNames[dayOfWeek];
    }

    public static synchronized String formatWeekdayDate(Date date) {
        return weekdayFormat.format(date).replace("星期", "周");
    }

    public static synchronized String formatYearMonth(Date dateB) {
        return yearMonthFormat.format(dateB);
    }

    public static synchronized String formatDate(Date date) {
        return dateFormat.format(date);
    }

    // Spells a non-negative integer string out in Chinese numerals
    private static String toChineseNumber(String number) {
        if (number == null) {
            return null;
        }
        boolean isPositive = number.charAt(0) != '-';
        int pos;
        int digit;
        StringBuilder builder = new StringBuilder();
        String[] split = number.split("\\.");
        String intNumStr = isPositive ? split[0] : split[0].substring(1);
        int intNumLen = intNumStr.length();
        int iNum = Integer.parseInt(number);
        // Single digits index chineseDigits directly, so "0" gives 零. Numbers from 10 to 19 drop
        // the leading 一, giving 十 or 十三.
        if (intNumLen < 2) {
            return chineseDigits[Integer.parseInt(number)];
        }
        if (iNum == 10) {
            return "十";
        } else if (iNum < 20) {
            return "十" + chineseDigits[Integer.parseInt(number.substring(1, 2))];
        }

        // Works from the left. A number of 20 or more has a non-zero first digit, so the builder
        // already holds a character whenever the else branch reads its last one.
        for (pos = 0; pos < intNumLen; pos++) {
            digit = intNumStr.charAt(pos) - '0';
            if (pos != (intNumLen - 1) && digit != 0) {
                builder.append(chineseDigits[digit]).append(chineseUnits[intNumLen - 2 - pos]);
            } else {
                // Runs of zeros collapse to a single 零. For 100, position 1 appends 零 after 一百 and
                // position 2 skips its zero; the trailing 零 is then removed, leaving 一百.
                if (builder.charAt(builder.length() - 1) != '零' || digit != 0) {
                    builder.append(chineseDigits[digit]);
                }
            }

            if (builder.charAt(builder.length() - 1) == '零') {
                int unit = intNumLen - 2 - pos;
                // A trailing zero is dropped at the last digit and before 万/亿
                boolean isSim = (unit == -1) || chineseUnits[unit].equals("万") || chineseUnits[unit].equals("亿");
                if (isSim) {
                    builder.deleteCharAt(builder.length() - 1);
                    if (unit != -1) {
                        // For 100000 the 零 in the 万 place is swapped for 万, and the zeros after it
                        // end up dropped, giving 一十万.
                        builder.append(chineseUnits[unit]);
                    }
                }
            }
        }

        if (split.length > 1) {
            builder.append("点");
            for (pos = 0; pos < split[1].length(); pos++) {
                digit = split[1].charAt(pos) - '0';
                builder.append(chineseDigits[digit]);
            }
        }
        return builder.toString();
    }

    public static synchronized String weeksBetweenText(String baseTime, String targetTime) {
        if (TextUtils.isEmpty(baseTime)) {
            return "";
        }
        try {
            Date date1 = parseFullTime(baseTime);
            Date date2 = parseFullTime(targetTime);
            if (date1 == null || date2 == null) {
                return "";
            }
            long timeLong1 = date1.getTime();
            long timeLong2 = date2.getTime();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeLong1);
            // Both times are pinned to the same clock time, 12:12:12.012. Their difference then
            // counts only calendar days, and the division truncates toward zero.
            cal.set(Calendar.HOUR_OF_DAY, 12);
            cal.set(Calendar.MINUTE, 12);
            cal.set(Calendar.SECOND, 12);
            cal.set(Calendar.MILLISECOND, 12);
            long time1 = cal.getTimeInMillis();
            cal.setTimeInMillis(timeLong2);
            cal.set(Calendar.HOUR_OF_DAY, 12);
            cal.set(Calendar.MINUTE, 12);
            cal.set(Calendar.SECOND, 12);
            cal.set(Calendar.MILLISECOND, 12);
            long time2 = cal.getTimeInMillis();
            // The divisor, 604800000, fits in an int. A base 14 days after the target gives 2,
            // 二周前; a gap of 6 days in either direction gives 0, 零周后.
            long week = (time1 - time2) / (7 * 24 * 60 * 60 * 1000);
            return String.format("%s周%s", toChineseNumber(String.valueOf(Math.abs(week))), week > 0 ? "前" : "后");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static synchronized Date parseFullTime(String fullTime) {
        if (TextUtils.isEmpty(fullTime)) {
            return null;
        }
        try {
            return fullTimeFormat.parse(fullTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized int dayOfWeekOf(String fullTime) {
        Date date = parseFullTime(fullTime);
        if (date == null) {
            // Falls back to 1, Calendar's value for Sunday. Results run from 1 for Sunday to 7 for
            // Saturday, one above dayOfWeekIndex.
            return 1;
        }
        Calendar now = Calendar.getInstance();
        now.set(formatPatternToInt("yyyy", date),
                formatPatternToInt("MM", date) - 1,
                formatPatternToInt("dd", date));
        return now.get(Calendar.DAY_OF_WEEK);
    }

    public static int formatPatternToInt(String pattern, Date date) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        // Formats one field and reads it as a number: pattern "MM" on a March date gives "03",
        // then 3. The per-call formatter keeps this method off the shared instances, so it needs
        // no lock.
        return Integer.parseInt(f.format(date));
    }

    public static int formatDateToInt(Date date, String format) {
        // Same as formatPatternToInt with the arguments in the other order. A pattern that yields
        // non-digit text makes parseInt throw.
        SimpleDateFormat f = new SimpleDateFormat(format);
        String date2Str = f.format(date);
        return Integer.parseInt(date2Str == null ? "" : date2Str);
    }

    public static Date parseDate(String date, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            // Returns null when the text does not match the pattern.
            return f.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized String nowCompact() {
        return fullTimeFormat.format(new Date());
    }

    // Returns today/tomorrow/yesterday within a day of now, otherwise the weekday name
    public static synchronized String relativeDayName(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date1 = parseFullTime(time);
            if (date1 == null) {
                return "";
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date1.getTime());
            // The target is pinned to hour 12 and now to hour 10. That leaves about 22 hours to
            // the day before, 2 to the same day, 26 to the day after and at least 46 to anything
            // further, so the 36-hour window admits only those three days.
            cal.set(Calendar.HOUR_OF_DAY, 12);
            long time1 = cal.getTimeInMillis();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.HOUR_OF_DAY, 10);
            long time2 = cal.getTimeInMillis();
            long delta = time2 - time1;
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int year = Integer.parseInt(time.substring(0, 4));
            int month = Integer.parseInt(time.substring(4, 6));
            int day = Integer.parseInt(time.substring(6, 8));
            if (Math.abs(delta) < 36 * 60 * 60 * 1000) {
                // Inside the window, the day of month decides 今天. Otherwise the sign of delta
                // tells 明天, a target later than now, from 昨天.
                if (day == today) {
                    return "今天";
                } else if (delta < 0) {
                    return "明天";
                } else {
                    return "昨天";
                }
            }
            // Outside the window, the yyyyMMdd digits select a weekday name such as 周三.
            return weekdayName(dayOfWeekIndex(year, month, day));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static synchronized String formatYear(String time) {
        final Date date = parseFullTime(time);
        if (date == null) {
            return "";
        }
        return yearFormat.format(parseFullTime(time));
    }

    public static synchronized String yearsBetweenText(String baseTime, String targetTime) {
        if (TextUtils.isEmpty(baseTime)) {
            return "";
        }
        try {
            Date date1 = parseFullTime(baseTime);
            Date date2 = parseFullTime(targetTime);
            if (date1 == null || date2 == null) {
                return "";
            }
            long timeLong1 = date1.getTime();
            long timeLong2 = date2.getTime();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeLong1);
            int year = cal.get(Calendar.YEAR);
            cal.setTimeInMillis(timeLong2);
            // Only calendar years are compared: a January base and a December target from the year
            // before give 1, 一年前, even if they are days apart. Equal years give 零年后.
            year -= cal.get(Calendar.YEAR);
            return String.format("%s年%s", toChineseNumber(String.valueOf(Math.abs(year))), year > 0 ? "前" : "后");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static synchronized String timeAgo(String time) {
        if (time == null) {
            return "";
        }
        Date date = null;
        try {
            date = fullTimeFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        }
        long now = new Date().getTime();
        // A future time gives a negative delta, which lands in the first branch and shows as 1秒前.
        long delta = now - date.getTime();
        // Every count shown is at least 1
        if (delta < (1 * 60 * 1000)) {
            long seconds = toSeconds(delta);
            return (seconds > 0 ? seconds : 1) + "秒前";
        }
        if (delta < (45 * 60 * 1000)) {
            long minutes = toMinutes(delta);
            return (minutes > 0 ? minutes : 1) + "分钟前";
        }
        // From 45 minutes up to an hour toHours gives 0, so a 50-minute delta reads 1小时前.
        if (delta < (24 * 60 * 60 * 1000)) {
            long hours = toHours(delta);
            return (hours > 0 ? hours : 1) + "小时前";
        }
        // Anything from 24 to 48 hours reads 昨天, whatever the calendar day.
        if (delta < (2 * 24 * 60 * 60 * 1000)) {
            return "昨天";
        }
        // The L is required: 30 days in milliseconds, 2592000000, exceeds the int range, while the
        // limits above it fit.
        if (delta < 30L * 24 * 60 * 60 * 1000) {
            long days = toDays(delta);
            return (days > 0 ? days : 1) + "天前";
        }
        if (delta < 365L * 24 * 60 * 60 * 1000) {
            // Uses 30-day months: 59 days gives 1月前 and 364 days gives 12月前.
            long months = toMonths(delta);
            return (months > 0 ? months : 1) + "月前";
        }
        // Uses 360-day years: 365 days gives 1年前 and 730 days gives 2年前.
        long years = toYears(delta);
        return (years > 0 ? years : 1) + "年前";
    }

    public static synchronized String formatMonth(Date date) {
        return monthFormat.format(date);
    }

    public static synchronized String formatYear(Date date) {
        return yearFormat.format(date);
    }

    public static synchronized String formatHourMinute(long millis) {
        return hourMinuteFormat.format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm", e.g. for the name of an exported PDF.
     */
    public static synchronized String formatMinuteTime(long millis) {
        return minuteFormat.format(new Date(millis));
    }

    /**
     * True when the two times fall on different calendar days (a time of 0 is a day long past).
     */
    public static boolean isNewDay(long now, long last) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(now);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(last);
        // Both calendars use the default time zone, so the day changes at local midnight.
        return a.get(Calendar.YEAR) != b.get(Calendar.YEAR) || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 0 for Sunday to 6 for Saturday, the index weekdayName takes.
     */
    public static int currentWeekday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Two digits, the seconds that complete a "yyyyMMddHHmm" time.
     */
    public static String currentSecond() {
        return new SimpleDateFormat("ss").format(new Date());
    }

    public static synchronized String currentYearMonth() {
        return chineseYearMonthFormat.format(new Date());
    }

    /**
     * Today in the Chinese lunar calendar, e.g. "三月初五" or "闰四月十二".
     */
    public static String currentLunarDate() {
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(new Date());
        int month = lunar.get(android.icu.util.ChineseCalendar.MONTH);
        int day = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        // ChineseCalendar months are 0-based. Index 0 is the first month, named 正, and 10 and 11
        // take 冬 and 腊; other indexes read chineseMonthNames, so 3 gives 四.
        String monthName = month == 0 ? "正" : month == 10 ? "冬" : month == 11 ? "腊" : chineseMonthNames[month];
        // Days 1-9 take 初, 11-19 take 十 and 21-29 take 廿 before the units digit: 5 gives 初五 and 23
        // gives 廿三. The round tens are spelled out separately.
        String dayName = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十"
                : new String[]{"初", "十", "廿"}[day / 10] + chineseDigits[day % 10];
        // IS_LEAP_MONTH is 1 during a leap month, which adds the 闰 prefix.
        boolean leap = lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
        return (leap ? "闰" : "") + monthName + "月" + dayName;
    }
}
