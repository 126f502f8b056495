/*
 * Adds vertical gaps to template list items: 16 dp above the first item and below the last, 12 dp
 * above every other item, and no horizontal inset. With three items the first gets 16 on top, the
 * next two get 12, and the last also gets 16 below. A single item gets 16 on both sides.
 */
package com.obreria.wuji.view.mould;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.util.DensityUtils;

public class MouldDecoration extends RecyclerView.ItemDecoration {

    private final int itemSpacing;
    private final int edgeSpacing;

    public MouldDecoration(Context context) {
        itemSpacing = DensityUtils.dp2px(context, 12.0F);
        edgeSpacing = DensityUtils.dp2px(context, 16.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Throws if the RecyclerView has no adapter attached.
        Objects.requireNonNull(adapter);
        // With an empty adapter max is -1, the same value getChildAdapterPosition returns for a
        // view with no position.
        int max = adapter.getItemCount() - 1;
        if (position == 0) {
            outRect.top = edgeSpacing;
        } else {
            outRect.top = itemSpacing;
        }
        if (position == max) {
            outRect.bottom = edgeSpacing;
        } else {
            outRect.bottom = 0;
        }
    }
}
