package com.obreria.wuji.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of a picture viewer: it takes a swipe for paging only while the shown picture says it
 * sits at its border (see {@link ImagePreviewView.OnReachBorderListener}).
 */
public class PreviewerViewPager extends ViewPager {
    private boolean interceptable = true;

    public PreviewerViewPager(Context context) {
        super(context);
    }

    public PreviewerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isInterceptable(boolean interceptable) {
        this.interceptable = interceptable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptable && super.onInterceptTouchEvent(ev);
    }
}
