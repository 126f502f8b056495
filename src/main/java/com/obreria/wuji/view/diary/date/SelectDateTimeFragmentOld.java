/*
 * Shows the chosen date and time as two tabs over a shared frame. initView builds a
 * DatePickerFragment from the year, month and day arguments and a TimePickerFragment, and shows
 * the date picker first. The day and time labels swap which picker fills frame_picker and
 * highlight the active tab. The current-time label posts the current Date on the default EventBus
 * and resets the date picker to today. Both picker fragments are created once and reused on every
 * switch.
 */
package com.obreria.wuji.view.diary.date;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.BaseFragment;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import app.util.AppSettings;
import util.ColorUtils;

@SuppressLint("NonConstantResourceId")
public class SelectDateTimeFragmentOld extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.text_current_time)
    TextView mTextCurrentTime;
    @BindView(R.id.text_day)
    TextView mTextDay;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.view_day)
    View mViewDay;
    @BindView(R.id.text_time)
    TextView mTextTime;
    @BindView(R.id.view_time)
    View mViewTime;

    private boolean mIsDarkMode;
    private DatePickerFragment mDatePickerFragment;
    private TimePickerFragment mTimePickerFragment;

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        mIsDarkMode = AppSettings.getInstance().isNightTheme();

        BaseBundle bundle = getArguments();
        int year = bundle.getInt("year");
        int month = bundle.getInt("month");
        int day = bundle.getInt("day");

        // The arguments carry a 1-based month while DatePicker wants it 0-based, hence month - 1.
        mDatePickerFragment = DatePickerFragment.newInstance(year, month - 1, day);
        mTimePickerFragment = TimePickerFragment.newInstance();

        addFragment(R.id.frame_picker, mDatePickerFragment);

        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DATE);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Shows the current moment read from Calendar, not the argument date.
        tv_date.setText(y + "/" + m + "/" + d + " " + hourOfDay + ":" + minute);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_date_time_old;
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.text_current_time, R.id.text_day, R.id.text_time})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_current_time:// 日期显示语句，点击回到当前时间
                // Subscribers to Date events on the default bus receive the current time;
                // mDatePickerFragment then moves only if its view is already bound.
                EventBus.getDefault().post(new Date());

                Calendar calendar = Calendar.getInstance();
                int y = calendar.get(Calendar.YEAR);
                // The + 1 here and the - 1 below cancel out, so updateDate receives Calendar's
                // 0-based month.
                int m = calendar.get(Calendar.MONTH) + 1;
                int d = calendar.get(Calendar.DATE);
                mDatePickerFragment.updateDate(y, m - 1, d);
                break;
            case R.id.text_day:
                // 选择日期
                addFragment(R.id.frame_picker, mDatePickerFragment);
                // The active tab gets main_pink text and a visible indicator view. The other tab
                // goes back to white in dark mode or txt_info otherwise, and its indicator is
                // hidden with INVISIBLE, so it still takes up space.
                mTextDay.setTextColor(ColorUtils.getColor(R.color.main_pink));
                mViewDay.setVisibility(View.VISIBLE);

                mTextTime.setTextColor(ColorUtils.getColor(mIsDarkMode ? R.color.white : R.color.txt_info));
                mViewTime.setVisibility(View.INVISIBLE);
                break;
            case R.id.text_time:
                // 选择时间
                addFragment(R.id.frame_picker, mTimePickerFragment);
                mTextTime.setTextColor(ColorUtils.getColor(R.color.main_pink));
                mViewTime.setVisibility(View.VISIBLE);

                mTextDay.setTextColor(ColorUtils.getColor(mIsDarkMode ? R.color.white : R.color.txt_info));
                mViewDay.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
