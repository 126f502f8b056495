/*
 * Moves a view down out of sight as content scrolls, then brings it back. onNestedPreScroll shifts
 * its translation by each dy, clamped to 0 through its height, and records the last direction.
 * onStopNestedScroll then animates a half-hidden view to the end that direction points to. A
 * listener hooked onto a NestedScrollView in layoutDependsOn shows the view when that content
 * reaches its bottom, and stops the finger-following while it stays there.
 */
package com.obreria.wuji.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

public class FloatingAutoHideDownBehavior extends CoordinatorLayout.Behavior<View> {

  private static final Interpolator interpolator = new DecelerateInterpolator();

  /**
   * Set by onNestedPreScroll and read when the scroll stops; true means finish hiding.
   */
  private boolean shouldHide = false;
  /**
   * True while the NestedScrollView's last scroll position is at its bottom; during that time
   * pre-scroll leaves the translation alone.
   */
  private boolean scrolledToBottom = false;

  /**
   * Both animations run for 200 ms and set the final translation again when they end.
   */
  private void showView(final View view) {
    view.animate()
        .translationY(0)
        .setInterpolator(interpolator)
        .setDuration(200)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            view.setTranslationY(0);
          }
        });
  }

  private void hideView(final View view) {
    view.animate()
        .translationY(view.getHeight())
        .setInterpolator(interpolator)
        .setDuration(200)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            view.setTranslationY(view.getHeight());
          }
        });
  }

  public FloatingAutoHideDownBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FloatingAutoHideDownBehavior() {
    super();
  }

  @Override
  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                     View child,
                                     View directTargetChild,
                                     View target, int axes) {
    return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
  }

  /**
   * diff is the last child's bottom minus the visible bottom edge; for example, content bottom
   * 2000, height 800 and scroll y 1200 give 0, so the view is shown.
   */
  private void onNestedScrollChanged(final View v, NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
    if (scrollView.getChildCount() > 0) {
      View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
      int diff = view.getBottom() - (scrollView.getHeight() + y);
      scrolledToBottom = diff == 0;
      if (diff == 0) {
        showView(v);
      }
    }
  }

  @Override
  public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
    // Attaches the scroll listener as a side effect each time this is asked, replacing any earlier
    // listener on that scroll view; the return value is left to the base class.
    if (child != null && dependency != null && dependency instanceof NestedScrollView) {
      ((NestedScrollView) dependency).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> FloatingAutoHideDownBehavior.this.onNestedScrollChanged(child, v, x, y, oldX, oldY));
    }
    return super.layoutDependsOn(parent, child, dependency);
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                View child,
                                View target, int dx, int dy, int[] consumed) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    if (!scrolledToBottom) {
      // Nothing is written to consumed, so the content scrolls at the same time, and dy > 0 pushes
      // the view further down. For example, height 120, translation 100 and dy 30 give 130,
      // clamped to 120 with shouldHide false; dy −30 from 100 gives 70, also with shouldHide
      // false.
      float newTranslation = dy + child.getTranslationY();
      if (newTranslation <= .0f) {
        child.setTranslationY(0);
        shouldHide = true;
      }
      if (newTranslation >= child.getHeight()) {
        child.setTranslationY(child.getHeight());
        shouldHide = false;
      }
      if (newTranslation > .0f && newTranslation < child.getHeight()) {
        child.setTranslationY(newTranslation);
        shouldHide = dy > 0;
      }
    }
  }

  @Override
  public void onStopNestedScroll(CoordinatorLayout coordinatorLayout,
                                 View child,
                                 View target) {
    super.onStopNestedScroll(coordinatorLayout, child, target);
    // Only a view left partway acts; one already at 0 or fully hidden stays where it is.
    if (child.getTranslationY() != 0 && child.getTranslationY() != child.getHeight()) {
      if (shouldHide) {
        hideView(child);
      } else {
        showView(child);
      }
    }
  }

  @Override
  public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                             View child,
                             View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
  }
}
