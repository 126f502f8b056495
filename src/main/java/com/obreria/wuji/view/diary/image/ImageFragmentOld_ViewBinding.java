/*
 * Butter Knife binding for ImageFragmentOld. The constructor finds the required click view in the
 * source and routes its clicks, through a debouncing listener, to target.onClick. unbind removes
 * that listener and clears both references, and it throws if it is called a second time.
 */
package com.obreria.wuji.view.diary.image;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageFragmentOld_ViewBinding implements Unbinder {
    private ImageFragmentOld target;
    private View clickView;

    public ImageFragmentOld_ViewBinding(final ImageFragmentOld target, View source) {
        this.target = target;

        View view;
        // Throws when the view is absent; the description names the bound method for the error
        // message.
        view = Utils.findRequiredView(source, 2131297183, "method 'onClick'");
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
