/*
 * Two-step date-range picker built from year, month and day wheels. show() resets the state; the
 * first confirm stores the start date and switches the title and button to the end-date step; the
 * second confirm stores the end date, rejects a range whose start is after its end, calls the
 * confirm listener and dismisses. The first-entry button can replace either bound with an empty
 * string: on its first press it stands in for the start, and on its second press for the end.
 */
package com.obreria.wuji.view.export;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.haibin.calendarview.CalendarUtil;
import com.obreria.wuji.R;
import com.obreria.wuji.base.dialog.CustomBottomDialog;
import com.obreria.wuji.widget.WheelView;

import app.util.AppSettings;
import util.ColorUtils;
import util.ToastUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("InflateParams")
public class DatePickerDialog extends CustomBottomDialog implements View.OnClickListener {
    private WheelView<Integer> yearWheel;
    private WheelView<Integer> monthWheel;
    private WheelView<Integer> dayWheel;
    private TextView titleText;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView monthLabel;
    private TextView dayLabel;
    private TextView unitLabel;
    private View.OnClickListener confirmListener;
    private TextView firstEntryButton;
    private TextView startDateLabel;
    /**
     * Set at the end of the first step, so whether it is null or empty tells the click handlers
     * which step the dialog is in.
     */
    String firstEntryText;
    String lastEntryText;
    /**
     * Either a zero-padded year/month/day string or an empty string for the first-entry option;
     * null after show() until the first step completes.
     */
    String startDate;
    String endDate;

    /**
     * Fills the years 1901 through 2099 and the months 1 through 12, then fills the days for the
     * current month and selects today. Calendar fields 1, 2 and 5 are YEAR, MONTH and
     * DAY_OF_MONTH, and MONTH counts from zero.
     */
    private void initWheels() {
        List<Integer> yearData = new ArrayList<>();

        int i;
        for (i = 1901; i <= 2099; ++i) {
            yearData.add(i);
        }
        yearWheel.setData(yearData);

        List<Integer> monthData = new ArrayList<>();
        for (i = 1; i <= 12; ++i) {
            monthData.add(i);
        }
        monthWheel.setData(monthData);

        yearWheel.setOnItemSelectedListener((wheelView, data, position) -> onYearSelected(wheelView, data, position));
        monthWheel.setOnItemSelectedListener((wheelView, data, position) -> onMonthSelected(wheelView, data, position));

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);

        List<Integer> dayData = new ArrayList<>();
        // Adding 1 to month converts Calendar's zero-based month into the 1 to 12 range that
        // getMonthDaysCount receives here and in both wheel listeners.
        for (i = 1; i <= CalendarUtil.getMonthDaysCount(year, month + 1); ++i) {
            dayData.add(i);
        }

        dayWheel.setData(dayData);

        // Indexes are offsets into the data lists: year 1901 is index 0, and month and day are
        // shifted back by one.
        yearWheel.setCurrentItem(year - 1901, false);
        monthWheel.setCurrentItem(month, false);
        dayWheel.setCurrentItem(day - 1, false);
    }

    /**
     * Rebuilds the day list for the newly selected year with the current month, for example 29 or
     * 28 days for month 2.
     */
    private void onYearSelected(WheelView wheelView, Integer year, int position) {
        int month = monthWheel.getSelectedItemData();
        List<Integer> dayData = new ArrayList<>();
        for (int i = 1; i <= CalendarUtil.getMonthDaysCount(year, month); ++i) {
            dayData.add(i);
        }
        dayWheel.setData(dayData);
    }

    private void onMonthSelected(WheelView wheelView, Integer month, int position) {
        int year = yearWheel.getSelectedItemData();
        List<Integer> dayData = new ArrayList<>();

        for (int i = 1; i <= CalendarUtil.getMonthDaysCount(year, month); ++i) {
            dayData.add(i);
        }
        dayWheel.setData(dayData);
    }

    /**
     * Example: year 2000, month 3 and day 7 give "2000/03/07". Because the padding is fixed and
     * every year has four digits, comparing these strings orders them the same way as the dates
     * themselves.
     */
    private String formatDate(int year, int month, int day) {
        return String.format("%s/%s/%s", padTwoDigits(year), padTwoDigits(month), padTwoDigits(day));
    }


    /**
     * Pads only single digits: 7 becomes "07", while 12 and 2000 are returned unchanged.
     */
    private String padTwoDigits(int value) {
        return value >= 10 ? String.valueOf(value) : 0 + "" + value;
    }

    @Override
    public void onClick(View v) {

    }

    public DatePickerDialog(Context context) {
        super(context);
    }


    private void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * On the first press the start becomes an empty string and the button changes to offer the
     * last entry. On the second press the end becomes an empty string and the dialog finishes
     * without any range check.
     */
    private void onFirstEntryClick(View view) {
        if (firstEntryText == null) {
            startDate = "";
            firstEntryText = "第一篇日记";
            startDateLabel.setVisibility(View.VISIBLE);
            startDateLabel.setText(String.format("起始日期:%s", firstEntryText));
            firstEntryButton.setText("最后一篇日记");
        } else {
            lastEntryText = "最后一篇日记";
            endDate = "";
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
            dismiss();
        }
    }

    /**
     * The second step compares the two strings. An empty start always sorts before a formatted
     * end, so choosing the first entry and then any date always passes the check.
     */
    private void onConfirmClick(View view) {
        if (TextUtils.isEmpty(firstEntryText)) {
            firstEntryText = startDate = formatDate(yearWheel.getSelectedItemData(), monthWheel.getSelectedItemData(), dayWheel.getSelectedItemData());
            startDateLabel.setVisibility(View.VISIBLE);
            startDateLabel.setText(String.format("开始日期:%s", startDate));
            firstEntryButton.setText("最后一篇日记");
            titleText.setText(R.string.diary_export_end_date);
            confirmButton.setText(R.string.middle_operation_finish);
        } else {
            lastEntryText = endDate = formatDate(yearWheel.getSelectedItemData(), monthWheel.getSelectedItemData(), dayWheel.getSelectedItemData());
            // When the start is after the end, a toast is shown and the dialog stays open in the
            // end-date step so another date can be picked.
            if (startDate.compareTo(endDate) > 0) {
                ToastUtils.show(getContext(), R.string.dialog_error_message);
                return;
            }

            if (confirmListener != null) {
                confirmListener.onClick(view);
            }

            dismiss();
        }
    }

    /**
     * Sets the text of the cancel button. Like setTitleText, it needs initView to have assigned
     * the view fields.
     */
    public DatePickerDialog setStartText(@StringRes int textResId) {
        cancelButton.setText(textResId);
        return this;
    }

    public DatePickerDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_date_picker;
    }

    /**
     * Tints the wheels, labels and confirm button with the theme color; the first-entry background
     * adds the 1F alpha prefix to the same color. Listeners are wired before initWheels fills and
     * selects the wheels.
     */
    @Override
    protected void initView(View view) {
        yearWheel = (WheelView<Integer>) findViewById(R.id.yearWheel);
        monthWheel = (WheelView<Integer>) findViewById(R.id.monthWheel);
        dayWheel = (WheelView<Integer>) findViewById(R.id.dayWheel);
        int colorInt = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
        yearWheel.setSelectedItemTextColor(colorInt);
        monthWheel.setSelectedItemTextColor(colorInt);
        dayWheel.setSelectedItemTextColor(colorInt);
        firstEntryButton = (TextView) findViewById(R.id.first_entry_btn);
        firstEntryButton.setBackgroundColor(ColorUtils.parseColor("1F" + AppSettings.getInstance().getThemeColor()));
        monthLabel = (TextView) findViewById(R.id.month_text);
        dayLabel = (TextView) findViewById(R.id.day_text);
        unitLabel = (TextView) findViewById(R.id.unit_text);
        monthLabel.setTextColor(colorInt);
        dayLabel.setTextColor(colorInt);
        unitLabel.setTextColor(colorInt);
        titleText = (TextView) findViewById(R.id.title_tv);
        cancelButton = (TextView) findViewById(R.id.cancel_tv);
        confirmButton = (TextView) findViewById(R.id.confirm_tv);
        startDateLabel = (TextView) findViewById(R.id.start_date_label);
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        firstEntryButton.setOnClickListener(v -> onFirstEntryClick(v));
        boolean isNightTheme = AppSettings.getInstance().isNightTheme();
        DrawableCompat.setTint(cancelButton.getBackground(), ColorUtils.getColor(isNightTheme ? R.color.white_a12 : R.color.greyLight));
        DrawableCompat.setTint(confirmButton.getBackground(), colorInt);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        initWheels();
    }

    /**
     * Clears both bounds and every step flag on each show, so a reopened dialog always starts
     * again at the start-date step.
     */
    @Override
    public void show() {
        super.show();
        startDate = null;
        endDate = null;
        firstEntryText = null;
        lastEntryText = null;
        titleText.setText(R.string.diary_export_start_date);
        confirmButton.setText(R.string.middle_operation_confirm);
        firstEntryButton.setText("第一篇日记");
        startDateLabel.setVisibility(View.INVISIBLE);
    }

    public DatePickerDialog setTitleText(@StringRes int title) {
        titleText.setText(title);
        return this;
    }
}
