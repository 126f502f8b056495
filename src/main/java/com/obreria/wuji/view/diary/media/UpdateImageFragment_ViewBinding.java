/*
 * Binds UpdateImageFragment's pager and its circle indicator by id, and binding fails if either
 * view is missing or of another type. unbind clears the binding's target before nulling those
 * fields, so calling it twice throws IllegalStateException.
 */
package com.obreria.wuji.view.diary.media;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.view.diary.image.DraggableCirclePagerIndicator;
import com.obreria.wuji.widget.DraggableGridViewPager;

public class UpdateImageFragment_ViewBinding implements Unbinder {
    private UpdateImageFragment target;

    public UpdateImageFragment_ViewBinding(UpdateImageFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", DraggableGridViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mIndicator, "field 'mIndicator'", DraggableCirclePagerIndicator.class);
    }

    @Override
    public void unbind() {
        UpdateImageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIndicator = null;
    }
}
