/*
 * A LinearLayout that can be registered as a ViewPager page-change listener. Its three listener
 * callbacks, setCurrentItem and setOnPageChangeListener all have empty bodies, so page events and
 * these calls change nothing it holds or shows. The paint and path fields are created with the
 * view but no method shown reads them.
 */
package com.obreria.wuji.widget.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class TrianglePagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    public TrianglePagerIndicator(Context context) {
        super(context);
    }

    public TrianglePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Paint paint = new Paint();
    private Path path = new Path();

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }
    public void setCurrentItem(int item) {}
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener watcher) {}
}
