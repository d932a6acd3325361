/*
 * SnapHelper for horizontally scrolling lists that lines an item's start up with the list's padded
 * start edge. findSnapView picks the first visible item if at least half of it shows, otherwise
 * the next one, and returns null once the last item is fully visible. findTargetSnapPosition turns
 * fling velocity into an item count using the average child width, then offsets the snap view's
 * position by that count and clamps the result to the adapter range. All methods share one cached
 * horizontal OrientationHelper. A layout manager that cannot scroll horizontally gets a zero snap
 * distance and no fling target.
 */
package com.ralsavex.uilib.util;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class GallerySnapHelper extends SnapHelper {

    /**
     * {@link OrientationHelper} that will be used to calculate distances to target
     */
    @Nullable
    public OrientationHelper cachedHelper;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Only out[0] is set. Example: an item whose decorated start is at 40 px with 16 px start
        // padding needs a 24 px scroll, and an item starting left of the padding gives a negative
        // value.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper orientationHelper = getHorizontalHelper(layoutManager);
            out[0] = orientationHelper.getDecoratedStart(targetView) - orientationHelper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        View snapView = null;
        // Any other kind of layout manager yields a null snap view, so no snapping happens.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            //第一个可见的Item索引
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // Returns null when nothing is visible or when the last item already shows fully, so
            // the end of the list is not pulled back to align an earlier item.
            if (firstItemPosition == -1 || linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                return null;
            }
            //第一个可见的item
            View currentItem = layoutManager.findViewByPosition(firstItemPosition);
            //判断第一个可见的item现在的宽（当前显示的部分）是否大于等于原宽的一半
            if (helper.getDecoratedEnd(currentItem) >= helper.getDecoratedMeasurement(currentItem) / 2
                    && helper.getDecoratedEnd(currentItem) > 0) {
                // Example: a 300 px wide item whose end sits at 160 px is kept, while one ending
                // at 140 px hands over to the next position. The end > 0 test rejects an item
                // lying wholly off the start edge.
                snapView = currentItem;
            } else {
                //获取下一个可见item的索引
                firstItemPosition += 1;
                //获取下一个可见item
                snapView = layoutManager.findViewByPosition(firstItemPosition);

            }
        }
        // Can be null if the next position has no attached view.
        return snapView;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Returning -1 (NO_POSITION) lets RecyclerView run its ordinary fling instead of snapping.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return -1;
        }
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return -1;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return -1;
        }
        int currentPosition = layoutManager.getPosition(snapView);
        if (currentPosition == -1) {
            return -1;
        }
        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // The x sign gives the direction toward the last item and is used below to flip the count
        // for reversed layouts.
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return -1;
        }
        int hResult = 0;
        float progress;
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // Vertical velocity is passed as 0, so distance[1] is 0 and the horizontal fling
            // distance drives the count.
            int distance[] = calculateScrollDistance(velocityX, 0);
            final int childCount = layoutManager.getChildCount();
            if (childCount == 0) {
                progress = 1f;
            } else {
                View minPosView = null;
                View maxPosView = null;
                // Finds the lowest and highest adapter positions among attached children, skipping
                // detached ones.
                int minPos = Integer.MAX_VALUE;
                int maxPos = Integer.MIN_VALUE;
                for (int i = 0; i < childCount; i++) {
                    final View child = layoutManager.getChildAt(i);
                    int position = layoutManager.getPosition(child);
                    if (position == RecyclerView.NO_POSITION) {
                        continue;
                    }
                    if (position < minPos) {
                        minPos = position;
                        minPosView = child;
                    }
                    if (position > maxPos) {
                        maxPos = position;
                        maxPosView = child;
                    }
                }

                if (minPosView != null && maxPosView != null) {
                    int start = Math.min(
                            helper.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView));
                    int end = Math.max(
                            helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd(maxPosView));
                    // Average pixels per item. Example: positions 3 to 6 spanning -50 to 950 px
                    // give 1000 / 4 = 250.
                    int span = end - start;
                    if (span == 0) {
                        progress = 1f;
                    } else {
                        progress = 1f * span
                                / (maxPos - minPos + 1);
                    }
                } else {
                    progress = 1f;
                }
            }
            // Example: a 600 px fling at 250 px per item is 2.4, which rounds to 2. A leftward
            // fling gives a negative count.
            int pagesToFling = progress <= 0 ? 0 : Math.round(Math.abs(distance[0]) > Math.abs(distance[1]) ? distance[0] / progress : distance[1] / progress);
            hResult = vectorForEnd.x < 0.0f ? -pagesToFling : pagesToFling;
        }
        if (hResult == 0) {
            //默认不滚动
            return -1;
        }
        // Clamped to the adapter range. Example: position 8 plus 5 with 10 items becomes 9, and
        // position 1 minus 3 becomes 0.
        int targetPos = currentPosition + hResult;
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }
        return targetPos;
    }


    @NonNull
    public final OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        // The identity check rebuilds the helper whenever a different layout manager is passed, so
        // measurements never come from a stale manager.
        if (cachedHelper == null || cachedHelper.getLayoutManager() != layoutManager) {
            cachedHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return cachedHelper;
    }
}
