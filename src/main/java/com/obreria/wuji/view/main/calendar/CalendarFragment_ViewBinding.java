/*
 * Assigns CalendarFragment's calendar, list, toolbar and empty-state views from a root view. It
 * keeps the four clickable views so that unbind can remove their listeners. Binding happens once,
 * in the constructor. unbind nulls all thirteen fields and removes the listeners, and calling it a
 * second time throws.
 */
package com.obreria.wuji.view.main.calendar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.obreria.wuji.R;

/**
 * Binds CalendarFragment's views. Taps on today, add, back and the year toggle all go to
 * CalendarFragment.onClick.
 */
public class CalendarFragment_ViewBinding implements Unbinder
{
    /**
     * Null after unbind; the check in unbind uses that to reject a repeat call.
     */
    private CalendarFragment target;

    private View todayView;
    private View addView;
    private View backView;
    /**
     * Despite its name, this holds the ll_expand view.
     */
    private View emptyView;

    public CalendarFragment_ViewBinding(CalendarFragment target, View source)
    {
        this.target = target;

        target.mTextMonthDay = Utils.findRequiredViewAsType(source, R.id.text_month_day, "field 'mTextMonthDay'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
        // mRelativeTool is bound to the toolbar id as a FrameLayout; if the layout uses any other
        // class there, binding fails at once.
        target.mRelativeTool = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mRelativeTool'", FrameLayout.class);
        target.mImageExpand = Utils.findRequiredViewAsType(source, R.id.image_expand, "field 'mImageExpand'", ImageView.class);

        // For clickable views, findRequiredView followed by castView lets the same View be stored
        // in the fragment's field and also kept here for unbind.
        View view = Utils.findRequiredView(source, R.id.image_today, "field 'mImageToday' and method 'onClick'");
        target.mImageToday = Utils.castView(view, R.id.image_today, "field 'mImageToday'", ImageView.class);
        todayView = view;
        // Each listener calls the constructor's target parameter, not the field, so only removing
        // the listener in unbind stops the callbacks.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });

        // mImageEdit is bound but gets no click listener here.
        target.mImageEdit = Utils.findRequiredViewAsType(source, R.id.image_edit, "field 'mImageEdit'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.frame_add, "field 'mFrameAdd' and method 'onClick'");
        target.mFrameAdd = Utils.castView(view, R.id.frame_add, "field 'mFrameAdd'", FrameLayout.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnBack, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.btnBack, "field 'mBtnBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });

        // The empty-state views are plain fields with no listeners.
        target.mLinearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'mLinearEmpty'", LinearLayout.class);
        target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mTextEmpty'", TextView.class);
        target.mImageEmpty = Utils.findRequiredViewAsType(source, R.id.image_empty, "field 'mImageEmpty'", ImageView.class);

        // ll_expand (year view toggle) is bound only for clicks; the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.ll_expand, "method 'onClick'");
        emptyView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        CalendarFragment target = this.target;
        if (target == null)
        {
            // A second unbind finds target null and throws an IllegalStateException.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTextMonthDay = null;
        target.mRecyclerView = null;
        target.mCalendarLayout = null;
        target.mCalendarView = null;
        target.mRelativeTool = null;
        target.mImageExpand = null;
        target.mImageToday = null;
        target.mImageEdit = null;
        target.mFrameAdd = null;
        target.mBtnBack = null;
        target.mLinearEmpty = null;
        target.mTextEmpty = null;
        target.mImageEmpty = null;

        // Removing the listeners ends the references these views hold, through the anonymous
        // listeners, to the fragment.
        todayView.setOnClickListener(null);
        todayView = null;

        addView.setOnClickListener(null);
        addView = null;

        backView.setOnClickListener(null);
        backView = null;

        emptyView.setOnClickListener(null);
        emptyView = null;
    }
}
