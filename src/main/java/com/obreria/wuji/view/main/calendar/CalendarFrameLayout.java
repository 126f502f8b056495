/*
 * A FrameLayout that answers CalendarLayout's k_2 check. It finds the RecyclerView with id
 * recyclerView inside itself and reports whether that list is scrolled to the very top.
 */
package com.obreria.wuji.view.main.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;
import com.obreria.wuji.R;

public class CalendarFrameLayout
        extends FrameLayout
        implements CalendarLayout.k_2
{
    private RecyclerView recyclerView;

    public CalendarFrameLayout(Context context)
    {
        super(context);
    }

    public CalendarFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean a()
    {
        // The lookup result is kept once found; while no list is found, each call searches again.
        if (recyclerView == null)
        {
            recyclerView = findViewById(R.id.recyclerView);
        }

        if (recyclerView == null)
        {
            // With no list present, it answers true, as if the content were at the top.
            return true;
        }

        int offset = recyclerView.computeVerticalScrollOffset();
        // For example, an offset of 0 gives true, and a list scrolled by 40 px gives false.
        return offset == 0;
    }
}
