/*
 * Shows a time picker whose layout follows the night-theme setting and sends time changes straight
 * to the hosting context.
 */
package com.obreria.wuji.view.diary.date;

import android.widget.TimePicker;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.BaseFragment;

import app.util.AppSettings;

/**
 * 时间选择
 */

public class TimePickerFragment extends BaseFragment {
    @BindView(2131297166)
    TimePicker mTimePicker;

    public static TimePickerFragment newInstance() {
        return new TimePickerFragment();
    }

    @Override
    public int getLayoutId() {
        // Night theme picks the dark layout; otherwise the default one is used.
        return AppSettings.getInstance().isNightTheme() ? R.layout.fg_time_picker_dark : R.layout.fg_time_picker;
    }

    @Override
    public void initView() {
        // The host context must implement TimePicker.OnTimeChangedListener, or this cast throws
        // ClassCastException.
        mTimePicker.setOnTimeChangedListener((TimePicker.OnTimeChangedListener) getContext());
    }

    @Override
    public void initData() {

    }
}
