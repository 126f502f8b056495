/*
 * Hooks the tip page's single button to LogoffTipActivity.onClick through a debouncing listener;
 * unbind removes that listener once and throws if called a second time.
 */
package com.obreria.wuji.view.security.off;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LogoffTipActivity_ViewBinding implements Unbinder {
  private LogoffTipActivity target;

  private View submitView;

  public LogoffTipActivity_ViewBinding(final LogoffTipActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131297293, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LogoffTipActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
