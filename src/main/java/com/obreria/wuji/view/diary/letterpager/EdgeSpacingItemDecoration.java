package com.obreria.wuji.view.diary.letterpager;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Define itemDecoration for RecyclerView to add specific spacing to first and last items of it.
 */
public class EdgeSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    /**
     * Init new instance with specific spacing.
     * @param spacing spacing of the first and last items
     */
    EdgeSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }

        // With one item, position 0 matches first, so it gets only the left spacing.
        int total = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) { // first item
            outRect.left = spacing;
            outRect.right = 0;
        } else if (position == total - 1) { // last item
            outRect.left = 0;
            outRect.right = spacing;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
        outRect.bottom = 0;
        outRect.top = 0;
    }
}
