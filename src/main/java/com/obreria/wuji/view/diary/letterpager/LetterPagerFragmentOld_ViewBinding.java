/*
 * Connects LetterPagerFragmentOld to its layout: it finds the two tab labels, the custom-image
 * list and the back view under the given root, and forwards clicks on the three clickable views to
 * the fragment's onClick. The constructor keeps the clickable views so unbind can detach their
 * listeners. unbind clears the fragment's fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.obreria.wuji.view.diary.letterpager;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class LetterPagerFragmentOld_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and the check at the start of unbind relies on that.
     */
    private LetterPagerFragmentOld target;

    private View textSystemView;
    private View textCustomView;
    private View backView;

    public LetterPagerFragmentOld_ViewBinding(final LetterPagerFragmentOld target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.text_system, "field 'mTextSystem' and method 'onClick'");
        target.mTextSystem = Utils.castView(view, R.id.text_system, "field 'mTextSystem'", TextView.class);
        textSystemView = view;
        // The debouncing listener drops clicks that come in rapid succession, then forwards the
        // rest to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_custom, "field 'mTextCustom' and method 'onClick'");
        target.mTextCustom = Utils.castView(view, R.id.text_custom, "field 'mTextCustom'", TextView.class);
        textCustomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The list is bound as a field only and gets no click handler.
        target.mRecyclerLocal = Utils.findRequiredViewAsType(source, R.id.recycler_local, "field 'mRecyclerLocal'", RecyclerView.class);
        // The back view has only a click handler and no field.
        view = Utils.findRequiredView(source, R.id.view_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LetterPagerFragmentOld target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind fails the null check above.
        this.target = null;

        target.mTextSystem = null;
        target.mTextCustom = null;
        target.mRecyclerLocal = null;

        // Detaching the listeners drops the views' references to the fragment.
        textSystemView.setOnClickListener(null);
        textSystemView = null;
        textCustomView.setOnClickListener(null);
        textCustomView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
