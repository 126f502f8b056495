/*
 * Sets item offsets for the two-column category grid. Left and right insets depend on the column,
 * tops depend on whether the item is in the first row, and the last row gets extra bottom space.
 */
package com.obreria.wuji.view.category;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.app.WuJiApplication;

import app.util.DensityUtils;

/**
 * 列表分类页面样式
 *
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int halfSpacing;
    /**
     * A fixed 16 dp, applied above the first row only.
     */
    private final int topSpacing = DensityUtils.dp2px(WuJiApplication.getInstance(), 16);

    GridSpacingItemDecoration(int spacing, int halfSpacing) {
        this.spacing = spacing;
        this.halfSpacing = halfSpacing;
    }

    /**
     * 列表中的item边距
     * @param outRect item的偏移量
     * @param view itemView
     * @param parent parent
     * @param state state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        int count = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // Even positions form the left column and odd positions the right one, which assumes a
        // two-span grid.
        int col = position % 2;

        if (col == 0) {
            outRect.left = halfSpacing;
            outRect.right = 0;
        } else {
            outRect.left = spacing;
            outRect.right = halfSpacing;
        }
        // The last row gets seven times the spacing below it. For example, with spacing of 10 dp
        // and 4 items, positions 2 and 3 each get 70 dp. With 5 items, only position 4 gets it.
        if (count % 2 == 0 && position >= count - 2) {
            outRect.bottom = spacing * 7;
        } else if (count % 2 == 1 && position == count - 1) {
            outRect.bottom = spacing * 7;
        } else {
            outRect.bottom = 0;
        }
        // Positions 0 and 1 form the first row and get topSpacing; every later row gets spacing.
        if (position <= 1) {
            outRect.top = topSpacing;
        } else {
            outRect.top = spacing;
        }
    }
}
