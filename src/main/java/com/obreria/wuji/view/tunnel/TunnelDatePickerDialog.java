/*
 * A bottom-sheet date picker with year, month and day wheels that opens on the current date and
 * reports the date the user confirms. initView finds the views, tints them with the theme color,
 * wires the three buttons and then calls initWheels, which fills the wheels and selects today.
 * When the year or month changes, the day wheel is rebuilt from the other wheel's value so its
 * length matches that month. Confirm passes the three wheel values to the listener set by
 * setDateListener and then dismisses. Cancel only dismisses, and the today button moves the wheels
 * back to the current date.
 */
package com.obreria.wuji.view.tunnel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.obreria.wuji.base.dialog.CustomBottomDialog;
import com.obreria.wuji.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.core.graphics.drawable.DrawableCompat;
import app.util.AppSettings;
import util.ColorUtils;

@SuppressLint("InflateParams")
public class TunnelDatePickerDialog extends CustomBottomDialog implements View.OnClickListener {

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView todayButton;
    private TextView titleView;
    private TextView yearLabel;
    private TextView monthLabel;
    private TextView dayLabel;
    private WheelView<Integer> yearWheel;
    private WheelView<Integer> monthWheel;
    private WheelView<Integer> dayWheel;

    @Override
    protected int getLayoutId() {
        return 2131492989;
    }

    @Override
    protected void initView(View contentView) {
        yearWheel = (WheelView<Integer>) findViewById(2131297443);
        monthWheel = (WheelView<Integer>) findViewById(2131297441);
        dayWheel = (WheelView<Integer>) findViewById(2131297438);

        // One parsed theme color is used for the selected wheel text, the three unit labels and
        // the confirm button's background.
        int color = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
        yearWheel.setSelectedItemTextColor(color);
        monthWheel.setSelectedItemTextColor(color);
        dayWheel.setSelectedItemTextColor(color);

        todayButton = (TextView) findViewById(2131297215);
        Drawable drawable = todayButton.getBackground();
        // The today button's background takes the same theme setting, which is turned into a
        // String before it is parsed.
        String color2Str = "" + AppSettings.getInstance().getThemeColor();
        DrawableCompat.setTint(drawable, ColorUtils.parseColor(color2Str));

        yearLabel = (TextView) findViewById(2131297403);
        monthLabel = (TextView) findViewById(2131297287);
        dayLabel = (TextView) findViewById(2131297223);
        yearLabel.setTextColor(color);
        monthLabel.setTextColor(color);
        dayLabel.setTextColor(color);

        titleView = (TextView) findViewById(2131297383);
        cancelButton = (TextView) findViewById(2131297290);
        confirmButton = (TextView) findViewById(2131297311);

        cancelButton.setOnClickListener(this::onCancelClick);
        todayButton.setOnClickListener(this::onTodayClick);
        boolean isNightTheme = AppSettings.getInstance().isNightTheme();
        // The cancel background takes one of two color resources, chosen by night mode. The
        // confirm background takes the theme color.
        int bgColor = isNightTheme ? 2131100298 : 2131099804;
        DrawableCompat.setTint(cancelButton.getBackground(), ColorUtils.getColor(bgColor));
        DrawableCompat.setTint(confirmButton.getBackground(), color);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // The wheel fields are assigned at the top of this method, so initWheels can fill and
        // select them.
        initWheels();
    }

    private void initWheels() {
        List<Integer> wheelYears = new ArrayList<>();
        // There are 199 years, from 1901 to 2099. A year's index is year - 1901, so 2024 sits at
        // index 123.
        for (int i = 1901; i <= 2099; i++) {
            wheelYears.add(i);
        }
        yearWheel.setData(wheelYears);

        List<Integer> wheelMonths = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            wheelMonths.add(i);
        }
        monthWheel.setData(wheelMonths);

        // Each listener rebuilds the day wheel from the other wheel's current value.
        yearWheel.setOnItemSelectedListener(this::onYearSelected);
        monthWheel.setOnItemSelectedListener(this::onMonthSelected);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        List<Integer> wheelDays = new ArrayList<>();
        // Calendar months are 0-based, the day count expects 1-based months
        int days = com.haibin.calendarview.CalendarUtil.getMonthDaysCount(year, month + 1);
        for (int i = 1; i <= days; i++) {
            wheelDays.add(i);
        }
        dayWheel.setData(wheelDays);
        // Calendar.MONTH is 0-based and the month wheel holds 1 at index 0, so MONTH is already
        // the index: for March, MONTH is 2 and item 3 is selected. Days use day - 1.
        yearWheel.setCurrentItem(year - 1901, false);
        monthWheel.setCurrentItem(month, false);
        dayWheel.setCurrentItem(day - 1, false);
    }

    // Rebuilds the day wheel for the newly selected year
    private void onYearSelected(WheelView wheelView, Integer year, int index) {
        // Month wheel values are already 1-based, so they go straight to getMonthDaysCount. Year
        // 2023 with month 2 gives 28 days, and 2024 gives 29.
        int month = monthWheel.getSelectedItemData();
        List<Integer> wheelDays = new ArrayList<>();
        int days = com.haibin.calendarview.CalendarUtil.getMonthDaysCount(year, month);
        for (int i = 1; i <= days; i++) {
            wheelDays.add(i);
        }
        dayWheel.setData(wheelDays);
    }

    // Rebuilds the day wheel for the newly selected month
    private void onMonthSelected(WheelView wheelView, Integer month, int index) {
        // This is the same rebuild with the roles swapped: the year comes from the year wheel. For
        // example, month 4 gives 30 days in any year.
        int year = yearWheel.getSelectedItemData();
        List<Integer> wheelDays = new ArrayList<>();
        int days = com.haibin.calendarview.CalendarUtil.getMonthDaysCount(year, month);
        for (int i = 1; i <= days; i++) {
            wheelDays.add(i);
        }
        dayWheel.setData(wheelDays);
    }

    public TunnelDatePickerDialog(Context context) {
        super(context);
    }

    /**
     * Receives the confirmed date with the month from 1 to 12, as the wheel shows it, not
     * Calendar's 0-based month.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    private OnDateSelectedListener dateListener;

    /**
     * Replaces any earlier listener. With null, confirm only dismisses.
     */
    public void setDateListener(OnDateSelectedListener dateListener) {
        this.dateListener = dateListener;
    }

    @Override
    public void onClick(View v) {
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onTodayClick(View view) {
        resetToToday();
    }

    /**
     * Reads the selected value of each wheel, and dismisses whether or not a listener is set.
     */
    private void onConfirmClick(View view) {
        if (dateListener != null) {
            int year = yearWheel.getSelectedItemData();
            int month = monthWheel.getSelectedItemData();
            int day = dayWheel.getSelectedItemData();
            dateListener.onDateSelected(year, month, day);
        }
        dismiss();
    }

    /**
     * Uses the same index mapping as initWheels: year - 1901, the 0-based month, and day - 1.
     */
    private void resetToToday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        yearWheel.setCurrentItem(year - 1901, false);
        monthWheel.setCurrentItem(month, false);
        dayWheel.setCurrentItem(day - 1, false);
    }

}
