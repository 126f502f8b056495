/*
 * Turns an AppBarLayout's vertical offset into one of three states and calls onStateChanged only
 * when that state differs from the last one. Repeated offsets inside the same range therefore
 * report nothing.
 */
package com.obreria.wuji.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * @class AppBarStateChangeListener
 * @description 监听AppBar的展开和折叠状态
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

  /**
   * Starts as IDLE, so a first mid-range offset fires nothing, while a first offset of 0 reports
   * EXPANDED.
   */
  private State state = State.IDLE;

  public enum State {
    /**展开*/
    EXPANDED,
    /**折叠*/
    COLLAPSED,
    /**闲置*/
    IDLE
  }

  /**
   * Final, so subclasses react through onStateChanged only. For example, with a scroll range of
   * 300, offset 0 gives EXPANDED, -120 gives IDLE, and -300 gives COLLAPSED.
   */
  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
    if (i == 0) {
      //展开
      if (state != State.EXPANDED) {
        onStateChanged(appBarLayout, State.EXPANDED);
      }
      // The state is stored after the callback runs, so the callback can still compare against the
      // previous value held in the field.
      state = State.EXPANDED;
    } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
      //折叠
      if (state != State.COLLAPSED) {
        onStateChanged(appBarLayout, State.COLLAPSED);
      }
      state = State.COLLAPSED;
    } else {
      //闲置
      if (state != State.IDLE) {
        onStateChanged(appBarLayout, State.IDLE);
      }
      state = State.IDLE;
    }
  }

  /**
   * 状态改变
   */
  public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
