/*
 * NestedScrollView that passes each scroll position change to one optional listener once the
 * superclass has handled it.
 */
package com.obreria.wuji.view.main.passer.detail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class PasserScrollView extends NestedScrollView {
    private ScrollChangeListener scrollChangeListener;

    public PasserScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets the new and old horizontal and vertical offsets; with no listener set,
        // scrolling behaves exactly as in NestedScrollView.
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public PasserScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setPasserScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }
}
