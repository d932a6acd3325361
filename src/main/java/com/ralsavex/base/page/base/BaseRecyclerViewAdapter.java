package com.ralsavex.base.page.base;

/**
 * Adapter base of this package: item type T, holder type VH (RootRecyclerViewAdapter fixes VH).
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseRecyclerViewHolder> {
}
