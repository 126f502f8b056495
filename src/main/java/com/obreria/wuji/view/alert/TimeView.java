/*
 * Three-wheel picker for a time of day in 12-hour form, with a morning/afternoon wheel, hours 1 to
 * 12 and minutes 00 to 59. setTime moves the wheels to an hour:minute string or to the current
 * time. getTime reads them back as epoch milliseconds for today. Any wheel change converts the
 * choice to a 24-hour value and reports it to the single listener. Only the attribute constructor
 * inflates the layout and sets up the wheels, so the picker methods need an instance built from
 * XML.
 */
package com.obreria.wuji.view.alert;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.util.AppSettings;
import util.ColorUtils;

public class TimeView extends FrameLayout {

    private OnTimeSetListener listener;
    private WheelView<String> periodWheel;
    private WheelView<Integer> hourWheel;
    private WheelView<String> minuteWheel;

    private TextView titleView;


    /**
     * Does not inflate the layout, so the wheels and the title stay null with this constructor.
     */
    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_time, this, true);
        initViews();
    }

    /**
     * Pads to two digits: 5 gives "05" and 42 stays "42". The minute-wheel item at position i is
     * the padded form of i.
     */
    private static String formatTwoDigits(int i) {
        return (String.format("%s", (i >= 10 ? String.valueOf(i) : String.format("0%s", i))));
    }

    private void initViews() {
        periodWheel = findViewById(R.id.period_wheel);
        hourWheel = findViewById(R.id.hour_wheel);
        minuteWheel = findViewById(R.id.minute_wheel);

        // All three selected items and the title take the theme colour stored in settings.
        int c = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
        periodWheel.setSelectedItemTextColor(c);
        hourWheel.setSelectedItemTextColor(c);
        minuteWheel.setSelectedItemTextColor(c);

        titleView = findViewById(R.id.diary_time);
        titleView.setTextColor(c);

        periodWheel.setData(Arrays.asList("上午", "下午"));

        List<Integer> hours = new ArrayList<>();
        // Position p on the hour wheel holds hour p + 1, so hour 1 is at position 0 and hour 12 at
        // position 11.
        for (int i = 1; i <= 12; i++) {
            hours.add(i);
        }
        hourWheel.setData(hours);

        List<String> times = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            times.add(formatTwoDigits(i));
        }
        minuteWheel.setData(times);

        hourWheel.setOnItemSelectedListener(this::onHourSelected);
        minuteWheel.setOnItemSelectedListener(this::onMinuteSelected);
        periodWheel.setOnItemSelectedListener(this::onPeriodSelected);

    }

    /**
     * Does nothing until a listener is set, so wheel moves made before setListener are not
     * reported.
     */
    private void notifyListener() {
        if (null == listener) {
            return;
        }

        int hour = hourWheel.getSelectedItemData();
        int minutes = Integer.parseInt(minuteWheel.getSelectedItemData());

        // Position 0 is morning, where 12 maps to 0. Afternoon adds 12, and 12 + 12 = 24 maps back
        // to noon. For example, afternoon 3 gives 15 and morning 12 gives 0.
        if (periodWheel.getSelectedItemPosition() <= 0) {
            if (hour == 12) {
                hour = 0;
            }
        } else {
            hour += 12;

            if (hour == 24) {
                hour = 12;
            }
        }
        // Only the hour and minute are set. The date, seconds and milliseconds stay those of the
        // moment of the call.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);

        listener.onTimeSet(hour, minutes, calendar.getTimeInMillis());
    }

    void setTime(String time) {
        // An empty or null string selects the current time of day.
        if (TextUtils.isEmpty(time)) {
            // 默认当前时间
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            if (hour >= 12) {
                periodWheel.setSelectedItemPosition(1, false);
                // Noon goes to position 11, which is hour 12. Later hours subtract 13, so 15
                // becomes position 2, which is hour 3.
                hourWheel.setSelectedItemPosition(hour == 12 ? 11 : hour - 13, false);
            } else {
                periodWheel.setSelectedItemPosition(0, false);
                // Midnight goes to position 11, which is 12 in the morning. Other hours subtract
                // one, so 9 becomes position 8.
                hourWheel.setSelectedItemPosition(hour == 0 ? 11 : hour - 1, false);
            }
            minuteWheel.setSelectedItemPosition(minute, false);
            return;
        }
        try {
            // Both parts are parsed before any wheel moves. A missing minute part or a non-number
            // therefore throws, leaves the wheels where they were, and is only logged.
            String[] times = time.split(":");
            int hour = Integer.parseInt(times[0]);
            int minutes = Integer.parseInt(times[1]);
            if (hour >= 12) {
                periodWheel.setSelectedItemPosition(1, false);
                if (hour == 12) {
                    hourWheel.setSelectedItemPosition(hour - 1, false);
                } else {
                    hourWheel.setSelectedItemPosition(hour - 13, false);
                }
            } else {
                periodWheel.setSelectedItemPosition(0, false);

                if (hour == 0) {
                    hourWheel.setSelectedItemPosition(11, false);
                } else {
                    hourWheel.setSelectedItemPosition(hour - 1, false);
                }
            }
            minuteWheel.setSelectedItemPosition(minutes, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same 12-to-24-hour mapping as notifyListener but returns the result without telling
     * the listener. For example, afternoon 12:05 yields today at 12:05 with the current seconds.
     */
    long getTime() {
        int hour = hourWheel.getSelectedItemData();
        int minutes = Integer.parseInt(minuteWheel.getSelectedItemData());

        if (periodWheel.getSelectedItemPosition() <= 0) {
            if (hour == 12) {
                hour = 0;
            }
        } else {
            hour += 12;

            if (hour == 24) {
                hour = 12;
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);

        return calendar.getTimeInMillis();
    }

    /**
     * Each wheel handler ignores its arguments and recomputes the whole time from all three
     * wheels.
     */
    private void onHourSelected(WheelView wheelView, Integer item, int position) {
        notifyListener();
    }

    private void onMinuteSelected(WheelView wheelView, String item, int position) {
        notifyListener();
    }

    private void onPeriodSelected(WheelView wheelView, String item, int position) {
        notifyListener();
    }

    /**
     * Only one listener is kept. A new call replaces the previous listener, and passing null stops
     * the reports.
     */
    public void setListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    /**
     * time is today's date at the chosen hour and minute, in epoch milliseconds.
     */
    public interface OnTimeSetListener {

        void onTimeSet(int hourOfDay, int minute, long time);

    }
}
