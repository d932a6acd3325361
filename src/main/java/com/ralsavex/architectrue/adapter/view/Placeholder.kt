/*
 * Supplies a full-size placeholder item for a RecyclerView adapter. The delegate creates a
 * ZZPlaceholderLayout, picks the state it shows from a singleton model in bind, and configures it
 * when attached.
 */
package com.ralsavex.architectrue.adapter.view

import android.view.ViewGroup

import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout
import com.ralsavex.uilib.zzplaceholder.ZZPlaceholderLayout

import app.ui.adapter.view.EmptyItem
import app.ui.adapter.view.FooterItem
import app.ui.adapter.view.HeaderItem
import app.ui.adapter.view.ItemModelBase
import app.ui.adapter.view.PlaceholderStateListener
import app.ui.adapter.view.ViewItemDelegate

class Placeholder :
    ViewItemDelegate<ItemModelBase, ZZPlaceholderLayout>({ ZZPlaceholderLayout(it.context) }) {

    // The when has no else branch, so any other ItemModelBase leaves the layout showing whatever
    // state it already had.
    override fun bind(view: ZZPlaceholderLayout, model: ItemModelBase) {
        when (model) {
            HeaderItem -> view.showEmpty()
            FooterItem -> view.showError()
            EmptyItem -> view.showLoading()
        }
    }

    // Layout params are set here rather than in the factory lambda, so the view fills its parent
    // on both axes each time this hook runs.
    override fun onViewAttached(view: ZZPlaceholderLayout) {
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The array lists exactly the three states that bind can switch to.
        view.setAvailableStateForClick(arrayOf(
            IPlaceHolderLayout.State.LOADING,
            IPlaceHolderLayout.State.EMPTY,
            IPlaceHolderLayout.State.ERROR,
        ))
        // A new listener wrapping this delegate is set on each holder created.
        view.setPlaceHolderCallback(PlaceholderStateListener(this))
    }
}
