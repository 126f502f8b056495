// Stand-in for the com.haibin:calendarview library (no registry serves it), written from the app's calls.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.obreria.wuji.R;

/**
 * Vertical layout of a CalendarView over a content view (calendar_content_view_id). Dragging up
 * shrinks the calendar to its week row; dragging down, once the content is scrolled to its top, opens
 * the month again. calendar_show_mode 1 keeps only the week row, 2 only the month; default_status 1
 * starts shrunk. The content is hidden while the year layout is shown.
 */
public class CalendarLayout extends LinearLayout {
    /** A content view that tells whether it is scrolled to its top (a()). */
    public interface k_2 {
        boolean a();
    }

    private final int contentViewId;
    private final int showMode;
    private final boolean startShrunk;
    private final int touchSlop;
    private CalendarView calendarView;
    private View contentView;
    private float downX, downY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarLayout);
        contentViewId = a.getResourceId(R.styleable.CalendarLayout_calendar_content_view_id, 0);
        showMode = a.getInt(R.styleable.CalendarLayout_calendar_show_mode, 0);
        startShrunk = a.getInt(R.styleable.CalendarLayout_default_status, 0) == 1;
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) instanceof CalendarView) {
                calendarView = (CalendarView) getChildAt(index);
            }
        }
        contentView = findViewById(contentViewId);
        if (calendarView != null && showMode != 2 && (startShrunk || showMode == 1)) {
            calendarView.setWeekMode(true);
        }
    }

    void showContent(boolean show) {
        if (contentView != null) {
            contentView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && calendarView != null && showMode == 0 && !calendarView.yearMode) {
            float dy = event.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)) {
                boolean atTop = !(contentView instanceof k_2) || ((k_2) contentView).a();
                if (dy < 0 && !calendarView.weekMode || dy > 0 && calendarView.weekMode && atTop) {
                    calendarView.setWeekMode(dy < 0);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
