/*
 * Binds SearchActivity's edit field, clear icon and search bar from the source view by ID. It
 * routes the clear icon's clicks to the activity's onClick through a debouncing listener, and
 * unbind undoes all of it.
 */
package com.obreria.wuji.view.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class SearchActivity_ViewBinding implements Unbinder {

    private SearchActivity target;
    /**
     * Kept so unbind can detach the click listener after the activity's fields are cleared.
     */
    private View clearViewClickListenerView;

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;
        target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", AppCompatEditText.class);

        // findRequiredView throws when the ID is absent; the description string names both the
        // field and the click method in that error.
        View imageClear = Utils.findRequiredView(source, R.id.image_clear, "field 'mImageClear' and method 'onClick'");
        target.mImageClear = Utils.castView(imageClear, R.id.image_clear, "field 'mImageClear'", ImageView.class);
        clearViewClickListenerView = imageClear;
        imageClear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mLinearSearch = Utils.findRequiredViewAsType(source, R.id.linear_search, "field 'mLinearSearch'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditSearch = null;
        target.mImageClear = null;
        target.mLinearSearch = null;

        clearViewClickListenerView.setOnClickListener(null);
        clearViewClickListenerView = null;
    }
}
