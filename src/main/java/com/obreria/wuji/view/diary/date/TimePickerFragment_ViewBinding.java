/*
 * Binds the time picker fragment's single picker field by id from the given root view, and unbind
 * clears it; a second unbind throws IllegalStateException because the target is already null.
 */
package com.obreria.wuji.view.diary.date;

import android.view.View;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TimePickerFragment_ViewBinding implements Unbinder {
  private TimePickerFragment target;

  public TimePickerFragment_ViewBinding(TimePickerFragment target, View source) {
    this.target = target;

    target.mTimePicker = Utils.findRequiredViewAsType(source, 2131297166, "field 'mTimePicker'", TimePicker.class);
  }

  @Override
  public void unbind() {
    TimePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimePicker = null;
  }
}
