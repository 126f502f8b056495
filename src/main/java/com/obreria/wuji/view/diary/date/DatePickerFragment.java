/*
 * Shows a DatePicker for a given date: newInstance stores year, month and day in the arguments,
 * initView reads them back to initialize the picker, and updateDate re-initializes it later. Date
 * changes go to the host context, which must implement DatePicker.OnDateChangedListener or the
 * cast throws ClassCastException.
 */
package com.obreria.wuji.view.diary.date;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.DatePicker;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.BaseFragment;

import app.util.AppSettings;

public class DatePickerFragment extends BaseFragment {

	@BindView(R.id.date_picker)
	@SuppressLint("NonConstantResourceId")
	DatePicker mDatePicker;

	public static DatePickerFragment newInstance(int year, int month, int day) {
		DatePickerFragment fragment = new DatePickerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("year", year);
		bundle.putInt("month", month);
		bundle.putInt("day", day);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		// Picks the dark layout variant when the app setting reports night theme.
		return AppSettings.getInstance().isNightTheme() ? R.layout.fragment_date_picker_dark : R.layout.fragment_date_picker;
	}

	@Override
	public void initView() {
		Bundle bundle = getArguments();
		// month is passed straight to DatePicker.init, so callers must give it 0-based;
		// SelectDateTimeFragmentOld passes month - 1 for that reason.
		int year = bundle.getInt("year");
		int month = bundle.getInt("month");
		int day = bundle.getInt("day");
		mDatePicker.init(year, month, day, (DatePicker.OnDateChangedListener) getContext());
	}

	@Override
	public void initData() {

	}

	public void updateDate(int year, int month, int day) {
		// mDatePicker stays null until the view is bound, so calls made before then are ignored
		// rather than throwing.
		if (mDatePicker != null) {
			mDatePicker.init(year, month, day, (DatePicker.OnDateChangedListener) getContext());
		}
	}
}
