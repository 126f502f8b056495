/*
 * Connects HomeFragment's annotated fields and click handler to views in the inflated layout, in
 * the form that ButterKnife's Unbinder expects. The constructor assigns each view field through a
 * required, typed lookup. It then routes clicks on the classic and minimal option views to
 * target.onClick through debouncing listeners. unbind reverses all of this: it nulls each field
 * and detaches both listeners, and it may run only once.
 */
package com.obreria.wuji.view.theme.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.IndexTextView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;
    private View classicOption, minimalOption;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error.
        target.mLinearOld = Utils.findRequiredViewAsType(source, R.id.fragment_theme_style_linear_old, "field 'mLinearOld'", LinearLayout.class);
        target.mLinearContentOld = Utils.findRequiredViewAsType(source, R.id.fragment_theme_style_linear_content_old, "field 'mLinearContentOld'", LinearLayout.class);
        target.mLinearNew = Utils.findRequiredViewAsType(source, R.id.fragment_theme_style_linear_new, "field 'mLinearNew'", LinearLayout.class);
        target.mLinearContentNew = Utils.findRequiredViewAsType(source, R.id.fragment_theme_style_linear_content_new, "field 'mLinearContentNew'", LinearLayout.class);
        target.mTextOld = Utils.findRequiredViewAsType(source, R.id.fragment_theme_style_text_old, "field 'mTextOld'", TextView.class);
        target.mTextNew = Utils.findRequiredViewAsType(source, R.id.fragment_theme_style_text_new, "field 'mTextNew'", TextView.class);
        target.mTextDay = Utils.findRequiredViewAsType(source, R.id.item_text_day, "field 'mTextDay'", TextView.class);
        target.mTextWeek = Utils.findRequiredViewAsType(source, R.id.item_text_week, "field 'mTextWeek'", TextView.class);
        target.mTextYearMonth = Utils.findRequiredViewAsType(source, R.id.item_text_year_and_month, "field 'mTextYearMonth'", TextView.class);
        target.mIndexOld = Utils.findRequiredViewAsType(source, R.id.fragment_theme_style_index_old, "field 'mIndexOld'", IndexTextView.class);
        target.mIndexNew = Utils.findRequiredViewAsType(source, R.id.fragment_theme_style_index_new, "field 'mIndexNew'", IndexTextView.class);
        target.mTextSelectOld = Utils.findRequiredViewAsType(source, R.id.fragment_theme_style_select_old, "field 'mTextSelectOld'", TextView.class);
        target.mTextSelectNew = Utils.findRequiredViewAsType(source, R.id.fragment_theme_style_select_new, "field 'mTextSelectNew'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.fragment_theme_style_old, "method 'onClick'");
        // The option view is kept so that unbind can remove its listener.
        classicOption = view;
        // DebouncingOnClickListener drops clicks that come too soon after a previous one, so a
        // quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fragment_theme_style_new, "method 'onClick'");
        minimalOption = view;
        // Both options share one handler; HomeFragment.onClick tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment t = target;
        // A second unbind finds target already null and throws.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the check above catches any repeated call.
        target = null;
        t.mLinearOld = null;
        t.mLinearContentOld = null;
        t.mLinearNew = null;
        t.mLinearContentNew = null;
        t.mTextOld = null;
        t.mTextNew = null;
        t.mTextDay = null;
        t.mTextWeek = null;
        t.mTextYearMonth = null;
        t.mIndexOld = null;
        t.mIndexNew = null;
        t.mTextSelectOld = null;
        t.mTextSelectNew = null;
        // Detaching the listeners drops the views' references to the handlers, which hold the
        // fragment.
        classicOption.setOnClickListener(null);
        classicOption = null;
        minimalOption.setOnClickListener(null);
        minimalOption = null;
    }
}
