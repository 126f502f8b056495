/*
 * Behavior for a LinearLayout in a CoordinatorLayout that logs each dependency and nested-scroll
 * callback at error level, tagged with the callback's own name. It then returns or does whatever
 * the base Behavior does, so it adds no layout or scroll handling of its own.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BottomBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    /**
     * CoordinatorLayout builds behaviors named in a layout's app:layout_behavior attribute through
     * this two-argument constructor.
     */
    public BottomBehavior(Context content, AttributeSet attrs) {
        super(content, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        Log.e("layoutDependsOn", "layoutDependsOn");
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        Log.e("onDependentViewChanged", "onDependentViewChanged");
        return super.onDependentViewChanged(parent, child, dependency);
    }

    /**
     * This class writes nothing into consumed; only the base class could.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dx, int dy, int[] consumed) {
        Log.e("onNestedPreScroll", "onNestedPreScroll");
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View directTargetChild, View target, int axes) {
        Log.e("onStartNestedScroll", "onStartNestedScroll");
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }
}
