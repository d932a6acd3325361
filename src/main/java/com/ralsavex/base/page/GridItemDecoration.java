/*
 * Sets grid item offsets. Column spacing is shared between neighbouring cells, and a bottom gap is
 * added to every row except the one isLastRow picks as last. isLastRow compares the item's span
 * group with a row count derived from the item and span counts.
 */
package com.ralsavex.base.page;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spaceColumn = 0;
        int spaceRow = 0;
        int currentPosition = parent.getChildAdapterPosition(view);
        // A GridLayoutManager is required; this cast throws for any other layout manager.
        int spanSize = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Specify space between columns. We split 'spaceColumn' between left and right parts
        outRect.left = currentPosition % spanSize * spaceColumn / spanSize;
        outRect.right = spaceColumn - (currentPosition % spanSize + 1) * spaceColumn / spanSize;
        // Specify space between rows
        boolean isLastRow = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            isLastRow = isLastRow((GridLayoutManager) layoutManager, currentPosition);
        }
        if (!isLastRow) {
            outRect.bottom = spaceRow;
        }
    }

    private boolean isLastRow(GridLayoutManager layoutManager, int currentPosition) {
        boolean isLastRow = false;
        GridLayoutManager grindL = layoutManager;
        GridLayoutManager.SpanSizeLookup spanSizeLookup = grindL.getSpanSizeLookup();
        int spanCount = grindL.getSpanCount();
        int itemCount = grindL.getItemCount();
        int spanIndex = spanSizeLookup.getSpanGroupIndex(currentPosition, spanCount);
        if (spanCount != 0) {
            // Row count is itemCount/spanCount rounded up, e.g. 7 items over 3 spans gives 3 rows,
            // so span group 2 counts as last.
            int divisor = itemCount / spanCount;
            if (divisor * spanCount < itemCount) {
                divisor += 1;
            }
            if (spanIndex == divisor - 1) {
                isLastRow = true;
            }
        }
        return isLastRow;
    }
}
