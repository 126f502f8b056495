/*
 * Shrink-out phase: 160 ms on an accelerating curve, each frame forwarded to onExitProgress and
 * the end to onExitFinished; drawable.super() binds the inner base class to that drawable.
 */
package app.ripple;

import android.view.animation.AccelerateInterpolator;

/**
 * 退出动画
 */
class ExitAnimation extends RippleDrawable.RippleAnimation {
  private final RippleDrawable rippleDrawable;

  @Override
  void init() {
    duration = RippleDrawable.DEFAULT_EXIT_DURATION;
    interpolator = new AccelerateInterpolator();
  }

  ExitAnimation(RippleDrawable drawable) {
    drawable.super();
    this.rippleDrawable = drawable;
  }

  @Override
  void onAnimationEnd() {
    rippleDrawable.onExitFinished();
  }

  @Override
  void onAnimationUpdate(float progress) {
    rippleDrawable.onExitProgress(progress);
  }
}
