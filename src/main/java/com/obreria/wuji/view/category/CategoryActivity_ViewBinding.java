/*
 * Binds the add bar to mLinearAdd and sends tv_add clicks to CategoryActivity.onClick through a
 * debouncing listener. unbind releases both the field and the click listener.
 */
package com.obreria.wuji.view.category;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class CategoryActivity_ViewBinding implements Unbinder {
    private CategoryActivity target;

    private View clickView;

    public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
        this.target = target;

        target.mLinearAdd = Utils.findRequiredViewAsType(source, R.id.linear_add, "field 'mLinearAdd'", LinearLayout.class);
        clickView = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CategoryActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearAdd = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
