/*
 * Gives every item the same spacing on all four sides, so neighbouring items end up two spacings
 * apart while the list edges get one.
 */
package com.obreria.wuji.widget.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    ItemSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }

}
