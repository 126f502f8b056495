/*
 * Butter Knife binding for ImageFragment. The constructor looks up the grid pager and the circle
 * indicator by id in the source view, checking their types, and assigns them to the fragment's
 * fields. unbind nulls those fields and its own target, and it throws on a second call.
 */
package com.obreria.wuji.view.diary.image;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.DraggableGridViewPager;

public class ImageFragment_ViewBinding implements Unbinder {
    private ImageFragment target;

    public ImageFragment_ViewBinding(ImageFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'mViewPager'", DraggableGridViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_image, "field 'mIndicator'", DraggableCirclePagerIndicator.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the target field be cleared before the fragment's fields are nulled.
        ImageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIndicator = null;
    }
}
