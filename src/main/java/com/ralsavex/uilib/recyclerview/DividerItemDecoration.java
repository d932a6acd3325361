/*
 * Sets gaps around RecyclerView items and paints divider bars into them, using the color and
 * thickness from the style. getItemOffsets reserves the space: grids get gaps between columns and
 * under some rows, and linear lists get a gap under every item but the last. onDraw then fills a
 * bar along each child's right edge and another under its bottom. Both methods read the style by
 * casting styleProvider to DefaultStyleProvider, so any other provider type ends in a
 * ClassCastException.
 */
package com.ralsavex.uilib.recyclerview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.colors.ColorConfig;

/**
 * 分割线实现类
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Reused for every bar; its color is set from the style before each drawRect.
     */
    public Paint paint = new Paint();
    /**
     * 默认的分割线样式
     */
    public StyleProvider styleProvider = new DefaultStyleProvider();

    /**
     * 默认的样式
     */
    public class DefaultStyleProvider implements StyleProvider {
        public ColorConfig style;

        /**
         * Defaults to a 2-pixel gray line; size is both the gap width in getItemOffsets and the
         * bar thickness in onDraw.
         */
        public DefaultStyleProvider() {
            ColorConfig colorConfig = new ColorConfig(null);
            colorConfig.size = 2;
            colorConfig.color = Color.GRAY;
            this.style = colorConfig;
        }
    }

    /**
     * Grid: left gap between columns and bottom gap between rows, each style.size wide. Linear:
     * bottom gap under each item but the last. A null style gives no gaps.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // 根据LayoutManager类型设置列表项的偏移
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanIndex = spanSizeLookup.getSpanIndex(childAdapterPosition, spanCount);
            int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(childAdapterPosition, spanCount);
            // Row index of the final adapter item, used to find the last rows. Example: 3 columns
            // and 10 single-span items put item 9 in row 3.
            int lastSpanGroupIndex = spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount);


            String.format("spanIndex:%d,spanGroupIndex:%d,lastSpanGroupIndex:%d", spanIndex, spanGroupIndex, lastSpanGroupIndex);

            ColorConfig style = ((DefaultStyleProvider) styleProvider).style;
            outRect.left = style == null ? 0 : style.size;
            outRect.bottom = style == null ? 0 : style.size;
            // The first column gets no left gap, so gaps only sit between columns.
            if (spanIndex == 0) {
                outRect.left = 0;
            }
            // Row 0, the last row and the row before it keep no bottom gap. Example: with rows 0
            // to 3, only row 1 gets a bottom gap; with three rows or fewer, no row does.
            if (spanGroupIndex == lastSpanGroupIndex || spanGroupIndex == 0
                    || spanGroupIndex == lastSpanGroupIndex - 1) {
                outRect.bottom = 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            ColorConfig style = ((DefaultStyleProvider) styleProvider).style;
            outRect.bottom = style == null ? 0 : style.size;
            if (childAdapterPosition == itemCount - 1) {
                outRect.bottom = 0;
            }
        } else {
            // Any manager that is neither grid nor linear, such as a staggered grid, is rejected
            // here.
            throw new IllegalArgumentException("It is not currently supported StaggeredGridLayoutManager");
        }

    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            parent.getChildAdapterPosition(childAt);

            // 画列分割线
            ColorConfig style = ((DefaultStyleProvider) styleProvider).style;
            if (style != null) {
                paint.setColor(style.color);
                // Vertical bar just right of the child, style.size wide, running style.size past
                // its bottom so it also covers the corner where the row bar below ends.
                c.drawRect(childAt.getRight(),
                        childAt.getTop(),
                        childAt.getRight() + style.size,
                        childAt.getBottom() + style.size,
                        paint);
            }


            // 画行分割线
            if (style != null) {
                paint.setColor(style.color);
                // Horizontal bar across the child's width, filling the gap under it.
                c.drawRect(childAt.getLeft(),
                        childAt.getBottom(),
                        childAt.getRight(),
                        childAt.getBottom() + style.size, paint);
            }
        }
    }


    public interface StyleProvider {
    }

}
