/*
 * Grow-in phase of the ripple: 280 ms on a strong deceleration curve, each frame forwarded to
 * onEnterProgress and the end to onEnterFinished; init runs from the base constructor, before
 * rippleDrawable is assigned.
 */
package app.ripple;

import android.view.animation.DecelerateInterpolator;

/**
 * 进入动画
 */
class EnterAnimation extends RippleDrawable.RippleAnimation {
  private final RippleDrawable rippleDrawable;

  @Override
  void init() {
    duration = RippleDrawable.DEFAULT_ENTER_DURATION;
    interpolator = new DecelerateInterpolator(2.4f);
  }

  EnterAnimation(RippleDrawable drawable) {
    drawable.super();
    this.rippleDrawable = drawable;
  }

  @Override
  void onAnimationEnd() {
    rippleDrawable.onEnterFinished();
  }

  @Override
  void onAnimationUpdate(float progress) {
    rippleDrawable.onEnterProgress(progress);
  }
}
