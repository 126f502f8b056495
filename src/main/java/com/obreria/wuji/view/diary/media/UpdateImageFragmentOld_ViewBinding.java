/*
 * Wires UpdateImageFragmentOld's tv_ok view to the fragment's onClick through ButterKnife's
 * debouncing listener, which ignores repeat clicks in quick succession. The view is kept so that
 * unbind can remove the listener. unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package com.obreria.wuji.view.diary.media;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class UpdateImageFragmentOld_ViewBinding implements Unbinder {
    private UpdateImageFragmentOld target;

    private View view;

    public UpdateImageFragmentOld_ViewBinding(final UpdateImageFragmentOld target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UpdateImageFragmentOld target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.view.setOnClickListener(null);
        this.view = null;
    }
}
