/*
 * Binds DatePickerFragment's mDatePicker to the date_picker view and clears it again in unbind,
 * which throws if called a second time.
 */
package com.obreria.wuji.view.diary.date;

import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class DatePickerFragment_ViewBinding implements Unbinder {
    private DatePickerFragment target;

    public DatePickerFragment_ViewBinding(DatePickerFragment target, View source) {
        this.target = target;

        // Throws if source has no date_picker view or if that view is not a DatePicker.
        target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'mDatePicker'", DatePicker.class);
    }

    @Override
    public void unbind() {
        DatePickerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDatePicker = null;
    }
}
