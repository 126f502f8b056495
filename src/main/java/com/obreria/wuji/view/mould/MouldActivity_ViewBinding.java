/*
 * Binds the template screen's tab layout and pager into the activity's fields; unbind clears them
 * once and throws on a second call.
 */
package com.obreria.wuji.view.mould;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obreria.wuji.R;

public class MouldActivity_ViewBinding implements Unbinder {
    private MouldActivity target;

    
    public MouldActivity_ViewBinding(final MouldActivity target, View source) {
        this.target = target;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MouldActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind fail the null check above.
        this.target = null;
        
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
