/*
 * Adds the same spacing on all four sides of every item.
 */
package com.obreria.wuji.widget.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own spacing, so with a spacing of 4 items sit 8 apart
        // but only 4 from the list's edges.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }

}
