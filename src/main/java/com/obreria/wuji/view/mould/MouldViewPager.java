/*
 * ViewPager whose swipe paging can be switched off. While swipeEnabled is false, both touch hooks
 * return false without calling the superclass, so the pager never intercepts or drags. Touches
 * then go to its children, and setCurrentItem still changes pages. Swiping starts enabled;
 * setCanScroll toggles it.
 */
package com.obreria.wuji.view.mould;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

@Deprecated
public class MouldViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public MouldViewPager(Context context) {
        super(context);
    }

    public MouldViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips the superclass entirely when disabled, so no drag state is
        // started.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }

    public void setCanScroll(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
