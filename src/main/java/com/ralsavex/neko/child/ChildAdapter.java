/*
 * Base for adapters held in ParentAdapter's list; it adds a page-selected hook that does nothing
 * and a span size that defaults to 1.
 */
package com.ralsavex.neko.child;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ChildAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public void onPageSelected(int position) {
    }

    public int getSpanSize() {
        return 1;
    }
}
