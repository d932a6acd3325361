/*
 * Abstract RecyclerView holder wrapping an item view; subclasses supply the attach, detach and
 * bind steps for one model type T.
 */
package com.ralsavex.architectrue.adapter.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import app.ui.adapter.ItemModel
import app.ui.adapter.view.ItemDelegate

abstract class Holder<T : ItemModel>(itemView: View,delegate: ItemDelegate<T, *>) :
    RecyclerView.ViewHolder(itemView) {

    abstract fun onAttach()
    abstract fun onDetach()
    abstract fun bind(model: T)
}
