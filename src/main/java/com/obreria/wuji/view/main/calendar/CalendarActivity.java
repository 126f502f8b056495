/*
 * Holds a CalendarFragment created with newInstance(false) in containerLayout, with swipe-back
 * turned off. initWindow picks the night or day theme and a matching navigation bar colour.
 * startCalendar opens the screen from a given Context.
 */
package com.obreria.wuji.view.main.calendar;

import android.content.Context;
import android.content.Intent;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BackActivity;

import util.ColorUtils;

public class CalendarActivity extends BackActivity
{
    @Override
    protected int getLayoutId()
    {
        return 2131492900;
    }

    @Override
    protected void initData()
    {
        setSwipeBackEnable(false);
        addFragment(R.id.containerLayout, CalendarFragment.newInstance(false));
    }

    @Override
    protected void initWindow()
    {
        if (isNightTheme)
        {
            setTheme(2131886694);
            // The navigation bar colour is set together with the theme, so both follow the same
            // mode.
            setNavigationBarColor(ColorUtils.getColor(2131100303));
        }
        else
        {
            setTheme(2131886617);
            setNavigationBarColor(ColorUtils.getColor(2131099799));
        }
    }

    public static void startCalendar(Context context)
    {
        Intent intent = new Intent(context, CalendarActivity.class);
        context.startActivity(intent);
    }
}
