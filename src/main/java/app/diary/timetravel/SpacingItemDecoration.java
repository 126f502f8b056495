/*
 * Adds vertical gaps to RecyclerView rows: itemSpacing above each row after the first, and
 * edgeSpacing above the first row and below the last row when the item count is odd.
 */
package app.diary.timetravel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpacing;
    private final int itemSpacing;

    public SpacingItemDecoration(int itemSpacing, int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.itemSpacing = itemSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        int count = parent.getAdapter().getItemCount();
        int spanIndex = parent.getChildAdapterPosition(view);

        // A bottom gap goes only on the last item of an odd count. With 5 items, position 4 gets
        // edgeSpacing; with 4 items, position 3 gets 0.
        if (count % 2 == 1 && spanIndex == (count - 1)) {
            outRect.bottom = edgeSpacing;
        } else {
            outRect.bottom = 0;
        }
        // Position 0 and NO_POSITION (-1, a view not yet bound to the adapter) take edgeSpacing on
        // top. Every other row takes itemSpacing.
        if (spanIndex <= 0) {
            outRect.top = edgeSpacing;
        } else {
            outRect.top = itemSpacing;
        }
    }
}
