/*
 * Lets the user pick a date and time on scroll wheels and pushes every change to the host.
 * initView fills the wheels, registers one selection listener per wheel, moves them to the current
 * moment, then posts a move to the date given in the arguments. Each wheel change ends in
 * notifyDateTimeChanged, which reads all five wheels, updates the three summary labels, calls the
 * host's DateTimeListener and, for a new entry, logs an analytics event. Year and month changes
 * also rebuild the day list, except while mIsTimeSelecting is set by the current-time button.
 */
package com.obreria.wuji.view.diary.date;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.haibin.calendarview.CalendarUtil;
import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.widget.WheelView;

import util.AnalyticsUtils;
import util.ColorUtils;
import app.util.DateUtil;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Five wheels: years 1901-2099, months 1-12, days built from CalendarUtil.getMonthDaysCount, hours 0-23 and minutes 0-59.
 * Callbacks report the month 0-based.
 */
@SuppressLint("NonConstantResourceId")
public class SelectDateTimeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.text_current_time)
    TextView mTextCurrentTime;
    @BindView(R.id.text_day)
    TextView mTextDay;
    @BindView(R.id.text_date)
    TextView mTextDate;
    @BindView(R.id.text_time)
    TextView mTextTime;
    @BindViews({R.id.text_year, R.id.text_month, R.id.text_day_label, R.id.text_time_label})
    TextView[] mTextTheme;

    @BindView(R.id.wheel_year)
    WheelView<Integer> mWheelYear;
    @BindView(R.id.wheel_month)
    WheelView<Integer> mWheelMonth;
    @BindView(R.id.wheel_day)
    WheelView<String> mWheelDay;
    @BindView(R.id.wheel_hour)
    WheelView<String> mWheelHour;
    @BindView(R.id.wheel_minute)
    WheelView<String> mWheelMinute;

    /**
     * Set from the host context in initView, so the host must implement DateTimeListener.
     */
    private DateTimeListener mDateTimeCallback;
    /**
     * Read from the isCreate argument; while false, notifyDateTimeChanged returns before any
     * analytics.
     */
    private boolean mIsCreate;
    /**
     * True for 700 ms after the current-time button is pressed; while set, year and month changes
     * leave in place the day list that setWheelsToNow built.
     */
    private boolean mIsTimeSelecting;
    /**
     * Time of the last date change on a new entry, used to log create_time_date at most once per
     * burst of changes spaced 300 ms or less apart.
     */
    private long mLastCreateTime;

    // 选择回调函数
    public interface DateTimeListener {
        /**
         * Both methods are called back to back on every wheel change, date first, even when only
         * the hour or minute moved.
         */
        void onDateSelected(int year, int month, int dayOfMonth);

        void onTimeSelected(int hour, int minute);
    }

    // 新建实例
    public static SelectDateTimeFragment newInstance(int year, int month, int day, int hour, int minute, boolean isCreate) {
        SelectDateTimeFragment fragment = new SelectDateTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        // month must be 1-based here, because setWheelValues subtracts 1 to get the month wheel
        // index.
        bundle.putInt("day", day);
        bundle.putInt("hour", hour);
        bundle.putInt("minute", minute);
        bundle.putBoolean("isCreate", isCreate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // In night theme only the background changes; the wheels, theme labels and current-time
        // badge are recolored only in day theme.
        mRootView.setBackgroundColor(ColorUtils.getColor(mIsNightTheme ? R.color.bg_card_dark : R.color.bg_tab));
        if (!mIsNightTheme) {
            mWheelYear.setSelectedItemTextColor(mThemeColor);
            mWheelMonth.setSelectedItemTextColor(mThemeColor);
            mWheelDay.setSelectedItemTextColor(mThemeColor);
            mWheelMinute.setSelectedItemTextColor(mThemeColor);
            mWheelHour.setSelectedItemTextColor(mThemeColor);
            for (TextView view : mTextTheme) {
                view.setTextColor(mThemeColor);
            }
            DrawableCompat.setTint(mTextCurrentTime.getBackground(), mThemeColor);
        }
    }

    // 0-9变成00-09
    private static String formatTwoDigits(int value) {
        // Pads single digits with a leading zero: 7 gives "07" and 12 gives "12". The day, hour
        // and minute wheels hold these strings, so notifyDateTimeChanged parses them back with
        // Integer.parseInt.
        return (value >= 10) ? String.valueOf(value) : String.format("0%s", value);
    }

    /**
     * Rebuilds the day list from the new year and the selected 1-based month; if getMonthDaysCount returns 29,
     * the list runs "01" to "29".
     */
    private void onYearChanged(WheelView wheelView, Integer item, int position) {
        int month = mWheelMonth.getSelectedItemData();
        List<String> dayList = new ArrayList<>();
        int dayOfMonth = CalendarUtil.getMonthDaysCount(item, month);
        for (int i = 1; i <= dayOfMonth; ++i) {
            dayList.add(formatTwoDigits(i));
        }
        // 如果选择了时间不改变日期
        if (!mIsTimeSelecting) {
            mWheelDay.setData(dayList);
        }

        // Runs even when the day list is left alone, so the labels and the host always see the new
        // year.
        notifyDateTimeChanged(true);
    }

    /**
     * Mirrors onYearChanged with the roles swapped: item is the new 1-based month and the year
     * comes from the year wheel.
     */
    private void onMonthChanged(WheelView wheelView, Integer item, int position) {
        int year = mWheelYear.getSelectedItemData();
        List<String> dayList = new ArrayList<>();
        int dayOfMonth = CalendarUtil.getMonthDaysCount(year, item);
        for (int i = 1; i <= dayOfMonth; ++i) {
            dayList.add(formatTwoDigits(i));
        }
        // 如果选择了时间不改变日期
        if (!mIsTimeSelecting) {
            mWheelDay.setData(dayList);
        }

        notifyDateTimeChanged(true);
    }

    /**
     * Day, hour and minute changes touch no list; the only difference between them is whether the
     * change counts as a date change for analytics.
     */
    private void onDayChanged(WheelView wheelView, String item, int position) {
        notifyDateTimeChanged(true);
    }

    private void onHourChanged(WheelView wheelView, String item, int position) {
        notifyDateTimeChanged(false);
    }

    private void onMinuteChanged(WheelView wheelView, String item, int position) {
        notifyDateTimeChanged(false);
    }

    @SuppressLint("SetTextI18n")
    private void notifyDateTimeChanged(boolean changeDate) {
        // All five wheels are read on any change, so the host always receives a complete date and
        // time.
        int y = mWheelYear.getSelectedItemData();
        int m = mWheelMonth.getSelectedItemData();
        int d = Integer.parseInt(mWheelDay.getSelectedItemData());
        int h = Integer.parseInt(mWheelHour.getSelectedItemData());
        int mm = Integer.parseInt(mWheelMinute.getSelectedItemData());

        mTextDay.setText(formatTwoDigits(d));
        // m is the 1-based wheel value and is used as-is for the label and for getDayOfWeek; only
        // the callback below converts it.
        mTextDate.setText(y + "年" + formatTwoDigits(m) + "/" + DateUtil.weekdayName(CalendarUtil.getDayOfWeek(y, m, d)));
        mTextTime.setText(formatTwoDigits(h) + ":" + formatTwoDigits(mm));

        if (mDateTimeCallback == null) {
            return;
        }
        // Subtracting 1 gives the 0-based month: March, wheel value 3, is reported as 2.
        mDateTimeCallback.onDateSelected(y, m - 1, d);
        mDateTimeCallback.onTimeSelected(h, mm);

        if (!mIsCreate) {
            return; // 非新建不需要统计
        }

        // A scrolling wheel sends date changes in bursts, so they are throttled: with changes at
        // 1000, 1200 and 1450 ms after a long pause, only the one at 1000 logs, because each
        // change moves mLastCreateTime and the gaps are then 200 and 250 ms. Time changes below
        // log every time.
        if (changeDate) {
            if (System.currentTimeMillis() - mLastCreateTime > 300) {
                AnalyticsUtils.onEvent(mContext, "create_time_date");
            }
            mLastCreateTime = System.currentTimeMillis();

        } else {
            AnalyticsUtils.onEvent(mContext, "create_time_moment");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_date_time;
    }

    @Override
    public void initData() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        // Throws ClassCastException if the host does not implement DateTimeListener.
        mDateTimeCallback = (DateTimeListener) mContext;

        // 小时
        List<String> hourList = new ArrayList<>();
        for (int i = 0; i <= 23; ++i) {
            hourList.add(formatTwoDigits(i));
        }
        mWheelHour.setData(hourList);

        // 分钟
        List<String> minList = new ArrayList<>();
        for (int i = 0; i <= 59; ++i) {
            minList.add(formatTwoDigits(i));
        }
        mWheelMinute.setData(minList);

        // 年份
        final List<Integer> yearList = new ArrayList<>();
        // The year wheel index is year - 1901, which setWheelsToNow and setWheelValues rely on:
        // 2024 is index 123.
        for (int i = 1901; i <= 2099; ++i) {
            yearList.add(i);
        }
        mWheelYear.setData(yearList);

        // 月份
        List<Integer> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; ++i) {
            monthList.add(i);
        }
        // The month wheel index is month - 1, so index 0 holds January.
        mWheelMonth.setData(monthList);

        // 设置滚动事件
        mWheelYear.setOnItemSelectedListener((view, item, position) -> onYearChanged(view, item, position));
        mWheelMonth.setOnItemSelectedListener((view, item, position) -> onMonthChanged(view, item, position));
        mWheelDay.setOnItemSelectedListener((view, item, position) -> onDayChanged(view, item, position));
        mWheelHour.setOnItemSelectedListener((view, item, position) -> onHourChanged(view, item, position));
        mWheelMinute.setOnItemSelectedListener((view, item, position) -> onMinuteChanged(view, item, position));

        // 初始化当前日期和时间，即转轮数据
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);

        // 初始化天
        List<String> daysList = new ArrayList<>();
        // Calendar.MONTH is 0-based, while getMonthDaysCount receives the 1-based month, as in onYearChanged.
        int daysCount = CalendarUtil.getMonthDaysCount(year, month + 1);
        for (int i = 1; i <= daysCount; ++i) {
            daysList.add(formatTwoDigits(i));
        }
        mWheelDay.setData(daysList);

        // Moves the wheels to the current moment without animation; the argument date, if any,
        // replaces this later through the posted setWheelValues.
        setWheelsToNow(false);


        Bundle arguments = getArguments();
        // Without arguments the wheels stay at the current moment and mIsCreate stays false, so no
        // analytics are logged.
        if (arguments == null) {
            return;
        }

        mIsCreate = arguments.getBoolean("isCreate");
        int y = arguments.getInt("year");
        int m = arguments.getInt("month");
        int d = arguments.getInt("day");
        int h = arguments.getInt("hour");
        int mm = arguments.getInt("minute");

        // The move takes effect after initView returns, because setInitialDateTime posts it to the
        // year wheel.
        setInitialDateTime(y, m, d, h, mm);
    }

    @OnClick(R.id.text_current_time)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_current_time:// 日期显示语句，点击回到当前时间
                mIsTimeSelecting = true; // 滚动期间不重建日期列表
                setWheelsToNow(true);
                // The 700 ms gives the smooth scroll in setWheelsToNow time to run before year and
                // month changes may rebuild the day list again.
                mWheelHour.postDelayed(() -> resetTimeSelecting(), 700);
                break;
        }
    }

    private void resetTimeSelecting() {
        mIsTimeSelecting = false;
    }

    /**
     * Builds the current month's day list first, so that index d - 1 exists before the day wheel
     * is moved; on the 31st the list must already hold 31 entries.
     */
    private void setWheelsToNow(boolean isSmoothScroll) {
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR);
        int m = now.get(Calendar.MONTH);
        int d = now.get(Calendar.DAY_OF_MONTH);
        int h = now.get(Calendar.HOUR_OF_DAY);
        int mm = now.get(Calendar.MINUTE);

        List<String> dayList = new ArrayList<>();
        int dayOfMonth = CalendarUtil.getMonthDaysCount(y, m + 1);
        for (int i = 1; i <= dayOfMonth; ++i) {
            dayList.add(formatTwoDigits(i));
        }
        mWheelDay.setData(dayList);

        // Calendar.MONTH is already 0-based, so m serves directly as the month index, while the
        // year and day are shifted to their indexes.
        mWheelYear.setCurrentItem(y - 1901, isSmoothScroll);
        mWheelMonth.setCurrentItem(m, isSmoothScroll);
        mWheelDay.setCurrentItem(d - 1, isSmoothScroll);
        mWheelHour.setCurrentItem(h, false);
        mWheelMinute.setCurrentItem(mm, isSmoothScroll);
    }

    public void onLabelChanged(String localDate) {

    }

    /**
     * Expects a 1-based month and day and turns each value into its wheel index: year 2024, month
     * 3, day 5, 14:07 selects indexes 123, 2, 4, 14 and 7.
     */
    private void setWheelValues(final int year, final int month, final int day, final int hour, final int minute) {
        mWheelYear.setCurrentItem(year - 1901, false);
        mWheelMonth.setCurrentItem(month - 1, false);
        mWheelDay.setCurrentItem(day - 1, false);
        mWheelHour.setCurrentItem(hour, false);
        mWheelMinute.setCurrentItem(minute, false);
    }

    /**
     * Public so the host can move the wheels later. Posting puts the move after the synchronous
     * setWheelsToNow in initView, so the given date replaces the current moment.
     */
    public void setInitialDateTime(final int year, final int month, final int day, final int hour, final int minute) {
        // 通过转轮的消息队列延后设置
        mWheelYear.post(() -> setWheelValues(year, month, day, hour, minute));
    }
}
