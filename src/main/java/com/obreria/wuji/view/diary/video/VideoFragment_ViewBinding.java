/*
 * Butter Knife binding for VideoFragment. The constructor finds the required RecyclerView for the
 * fragment's field and sends clicks on the root view to onClick through a debouncing listener.
 * unbind undoes both steps and may run only once; a second call throws IllegalStateException
 * because the target was already cleared.
 */
package com.obreria.wuji.view.diary.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

/**
 * VideoFragment的控件绑定
 */

public class VideoFragment_ViewBinding implements Unbinder {
    private VideoFragment target;
    private View sourceView;

    public VideoFragment_ViewBinding(final VideoFragment target, View source) {
        this.target = target;

        View view;
        // The lookup fails at once if recycler_video is missing or is not a RecyclerView.
        target.mRecyclerVideo = Utils.findRequiredViewAsType(source, R.id.recycler_video, "field 'mRecyclerVideo'", RecyclerView.class);
        view = source;
        sourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerVideo = null;
        this.sourceView.setOnClickListener(null);
        this.sourceView = null;
    }
}
