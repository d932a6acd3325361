/*
 * Abstract view holder used inside the adapter; each subclass binds a model and handles the holder
 * being recycled or detached.
 */
package com.ralsavex.base.adapter.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import h.d0.d.action.Model
import h.d0.d.action.holder.ViewDelegate

/**
 * Adapter内部使用的持有类
 */
abstract class Holder<T : Model>(itemView: View, delegate: ViewDelegate<T, *>) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(model: T)

    /**
     * 当ViewHolder被回收时回调
     */
    abstract fun recycle()

    /**
     * 当ViewHolder被detach时回调
     */
    abstract fun detach()
}
