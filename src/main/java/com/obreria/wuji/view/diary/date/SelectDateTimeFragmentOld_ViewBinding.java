/*
 * Connects SelectDateTimeFragmentOld to its layout. Six views are looked up by id into the
 * fragment's fields, and three of them also get click listeners that call the fragment's onClick.
 * unbind clears the fields, removes the three listeners and refuses a second call.
 */
package com.obreria.wuji.view.diary.date;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class SelectDateTimeFragmentOld_ViewBinding implements Unbinder {
    private SelectDateTimeFragmentOld target;

    /**
     * Kept only so unbind can detach the listeners of these three clickable views.
     */
    private View viewCurrentTime;
    private View viewDay;
    private View viewTime;

    public SelectDateTimeFragmentOld_ViewBinding(final SelectDateTimeFragmentOld target, View source) {
        this.target = target;

        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        // One lookup serves both the field and the click binding: findRequiredView fetches the
        // view once, and castView checks that it is a TextView before assigning mTextCurrentTime.
        // text_day and text_time repeat the pattern.
        viewCurrentTime = Utils.findRequiredView(source, R.id.text_current_time, "field 'mTextCurrentTime' and method 'onClick'");
        target.mTextCurrentTime = Utils.castView(viewCurrentTime, R.id.text_current_time, "field 'mTextCurrentTime'", TextView.class);
        // The debounced listener lets one click through per main-thread turn, so a double tap
        // reaches onClick only once.
        viewCurrentTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewDay = Utils.findRequiredView(source, R.id.text_day, "field 'mTextDay' and method 'onClick'");
        target.mTextDay = Utils.castView(viewDay, R.id.text_day, "field 'mTextDay'", TextView.class);
        viewDay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mViewDay = Utils.findRequiredView(source, R.id.view_day, "field 'mViewDay'");
        viewTime = Utils.findRequiredView(source, R.id.text_time, "field 'mTextTime' and method 'onClick'");
        target.mTextTime = Utils.castView(viewTime, R.id.text_time, "field 'mTextTime'", TextView.class);
        viewTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mViewTime = Utils.findRequiredView(source, R.id.view_time, "field 'mViewTime'");
    }

    @Override
    public void unbind() {
        SelectDateTimeFragmentOld target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_date = null;
        target.mTextCurrentTime = null;
        target.mTextDay = null;
        target.mViewDay = null;
        target.mTextTime = null;
        target.mViewTime = null;

        // The listeners capture the constructor's target parameter, so removing them is what stops
        // clicks from reaching the fragment after unbind.
        viewCurrentTime.setOnClickListener(null);
        viewCurrentTime = null;
        viewDay.setOnClickListener(null);
        viewDay = null;
        viewTime.setOnClickListener(null);
        viewTime = null;
    }
}
