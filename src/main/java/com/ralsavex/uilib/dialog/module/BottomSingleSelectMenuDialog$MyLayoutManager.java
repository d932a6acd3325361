/*
 * Layout manager whose height is the sum of all its items' heights, so the list wraps its content
 * instead of taking the height it is offered.
 */
package com.ralsavex.uilib.dialog.module;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BottomSingleSelectMenuDialog$MyLayoutManager extends LinearLayoutManager {

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = 0;
        // Each item is measured at the given width with an unspecified height; for example, three
        // items of 48px give a height of 144px.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            if (view != null) {

                view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                int measuredHeight = view.getMeasuredHeight();
                height += measuredHeight;
            } else {
                break;
            }
        }
        setMeasuredDimension(width, height);
    }

    protected BottomSingleSelectMenuDialog$MyLayoutManager() {
        super(null);
    }
}
