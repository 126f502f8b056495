/*
 * Binds LogoffInputActivity's code field and submit button. The constructor finds both required
 * views, stores the field and forwards debounced clicks to onClick; unbind clears them once and
 * throws if called again.
 */
package com.obreria.wuji.view.security.off;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LogoffInputActivity_ViewBinding implements Unbinder {
  private LogoffInputActivity target;

  private View submitView;

  public LogoffInputActivity_ViewBinding(final LogoffInputActivity target, View source) {
    this.target = target;

    View view;
    target.mEditCode = Utils.findRequiredViewAsType(source, 2131296486, "field 'mEditCode'", EditText.class);
    view = Utils.findRequiredView(source, 2131297280, "method 'onClick'");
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
    LogoffInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditCode = null;

    // Dropping the listener stops the button from referencing the activity after unbinding.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
