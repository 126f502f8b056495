/*
 * Binds the date-and-time picker fragment's views into its fields and wires its one click handler;
 * the constructor must run before the fragment touches those fields. The constructor looks up each
 * view by id under the given root and fails if a view is absent or of the wrong type. unbind nulls
 * every bound field, detaches the click listener and refuses a second call.
 */
package com.obreria.wuji.view.diary.date;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.WheelView;

public class SelectDateTimeFragment_ViewBinding implements Unbinder {
  private SelectDateTimeFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the current-time view.
   */
  private View currentTimeView;

  public SelectDateTimeFragment_ViewBinding(final SelectDateTimeFragment target, View source) {
    this.target = target;

    View view;
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
    // This view is both a bound field and the click source, so it is fetched once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.text_current_time, "field 'mTextCurrentTime' and method 'onClick'");
    target.mTextCurrentTime = Utils.castView(view, R.id.text_current_time, "field 'mTextCurrentTime'", TextView.class);
    currentTimeView = view;
    // Clicks are debounced and passed to the fragment's onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextDay = Utils.findRequiredViewAsType(source, R.id.text_day, "field 'mTextDay'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
    target.mWheelYear = Utils.findRequiredViewAsType(source, R.id.wheel_year, "field 'mWheelYear'", WheelView.class);
    target.mWheelMonth = Utils.findRequiredViewAsType(source, R.id.wheel_month, "field 'mWheelMonth'", WheelView.class);
    target.mWheelDay = Utils.findRequiredViewAsType(source, R.id.wheel_day, "field 'mWheelDay'", WheelView.class);
    target.mWheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'mWheelHour'", WheelView.class);
    target.mWheelMinute = Utils.findRequiredViewAsType(source, R.id.wheel_minute, "field 'mWheelMinute'", WheelView.class);
    // The year, month, day and time label views are gathered into one array field.
    target.mTextTheme = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.text_year, "field 'mTextTheme'", TextView.class), Utils.findRequiredViewAsType(source, R.id.text_month, "field 'mTextTheme'", TextView.class), Utils.findRequiredViewAsType(source, R.id.text_day_label, "field 'mTextTheme'", TextView.class), Utils.findRequiredViewAsType(source, R.id.text_time_label, "field 'mTextTheme'", TextView.class));
  }

  @Override
  public void unbind() {
    SelectDateTimeFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDate = null;
    target.mTextCurrentTime = null;
    target.mTextDay = null;
    target.mTextTime = null;
    target.mWheelYear = null;
    target.mWheelMonth = null;
    target.mWheelDay = null;
    target.mWheelHour = null;
    target.mWheelMinute = null;
    target.mTextTheme = null;

    currentTimeView.setOnClickListener(null);
    currentTimeView = null;
  }
}
