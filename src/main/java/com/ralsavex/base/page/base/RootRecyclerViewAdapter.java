/*
 * Abstract adapter base that fixes BaseRecyclerViewAdapter's holder type to
 * BaseRecyclerViewHolder.
 */
package com.ralsavex.base.page.base;

public abstract class RootRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder> {
}
