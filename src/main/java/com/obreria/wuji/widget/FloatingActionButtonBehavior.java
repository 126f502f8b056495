/*
 * Coordinator behavior that slides a floating action button out past the bottom edge when nested
 * content scrolls down, and back when it scrolls up. Vertical nested scrolls are accepted, and
 * onNestedScroll picks hide or show from the sign of dyConsumed. The isAnimating flag, set by
 * hide's listener, keeps a hide from restarting while one is still running.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class FloatingActionButtonBehavior extends FloatingActionButton.Behavior {

  /**
   * Shared by every instance and used for both directions.
   */
  private static final Interpolator interpolator = new FastOutSlowInInterpolator();

  /**
   * True from the start of a hide animation until it ends or is cancelled; show never sets it.
   */
  private boolean isAnimating = false;

  /**
   * The arguments are ignored; the constructor exists so that a layout's app:layout_behavior
   * attribute can build this class.
   */
  public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {
    super();
  }

  private void show(final FloatingActionButton fab) {
    // Hide ends with INVISIBLE, so visibility is restored before sliding back.
    fab.setVisibility(View.VISIBLE);
    // The view's animator is shared with hide. Clearing the listener keeps the end of this
    // animation from setting INVISIBLE again.
    ViewCompat.animate(fab).
        translationY(.0f)
            .setInterpolator(interpolator).withLayer().setListener(null).start()
    ;
  }

  private void hide(final FloatingActionButton fab) {
    // Moves the button down by its own height plus its bottom margin so it clears the bottom edge;
    // for example, a 56-pixel button with a 16-pixel margin moves 72 pixels.
    ViewCompat.animate(fab)
        .translationY(fab.getHeight() + getBottomMargin(fab))
            .setInterpolator(interpolator).withLayer().setListener(new ViewPropertyAnimatorListener() {
      @Override
      public void onAnimationStart(View view) {
        isAnimating = true;
      }

      @Override
      public void onAnimationCancel(View view) {
        isAnimating = false;
      }

      @Override
      public void onAnimationEnd(View view) {
        isAnimating = false;
        view.setVisibility(View.INVISIBLE);
      }
    })
            .start();
  }

  /**
   * Layout params without margins count as no margin.
   */
  private int getBottomMargin(View view) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      return ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
    }
    return 0;
  }

  @Override
  public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                             FloatingActionButton child,
                             View target, int dxConsumed,
                             int dyConsumed,
                             int dxUnconsumed,
                             int dyUnconsumed) {
    super.onNestedScroll(coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed);
    // Hide needs the button to be visible. Show runs only when it isn't, for example after hide
    // has set INVISIBLE.
    if (dyConsumed > 0 && !isAnimating && child.getVisibility() == View.VISIBLE) {
      hide(child);
    } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
      show(child);
    }
  }

  @Override
  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                     FloatingActionButton child,
                                     View directTargetChild,
                                     View target, int axes) {
    // Vertical scrolls are claimed outright; others are left to the base class.
    return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
  }

}
