/*
 * Binds SystemMouldFragment.mRecyclerView from a view tree and clears it again on unbind, which
 * may run once per binding.
 */
package com.obreria.wuji.view.mould;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class SystemMouldFragment_ViewBinding implements Unbinder {
    private SystemMouldFragment target;

    /**
     * findRequiredViewAsType fails if recycler_view is missing or is not a RecyclerView.
     */
    public SystemMouldFragment_ViewBinding(SystemMouldFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SystemMouldFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
