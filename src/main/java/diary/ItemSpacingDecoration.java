/*
 * Adds spacing around the items of a two-column grid: outer side gaps, a gap between the columns,
 * a top gap on every item, and a bottom gap only on the last row.
 */
package diary;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int verticalGap;
    private final int centerGap;
    private final int sideGap;

    public ItemSpacingDecoration(int verticalGap, int sideGap, int centerGap) {
        this.verticalGap = verticalGap;
        this.sideGap = sideGap;
        this.centerGap = centerGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        int count = parent.getAdapter().getItemCount();
        int index = parent.getChildAdapterPosition(view);
        // First column.
        if (index % 2 == 0) {
            outRect.left = sideGap;
            outRect.right = 0;
        } else {
            // Second column.
            outRect.left = centerGap;
            outRect.right = sideGap;
        }
        // For example, with 6 items, positions 4 and 5 form the last row and get the bottom gap;
        // with 5 items only position 4 does.
        if (count % 2 == 0 && index >= (count - 2)) {
            outRect.bottom = verticalGap;
        } else if (count % 2 == 1 && index == (count - 1)) {
            outRect.bottom = verticalGap;
        } else {
            outRect.bottom = 0;
        }
        outRect.top = verticalGap;
    }
}
