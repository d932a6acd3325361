/*
 * Shows a full-screen placeholder layout as a list item and picks its empty, error or loading
 * state from an action model. onViewCreated sets the layout up before any bind: it fills the
 * parent, accepts clicks in all three states and sends callbacks to this delegate.
 */
package com.ralsavex.base.adapter.view

import android.view.ViewGroup
import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout
import com.ralsavex.uilib.zzplaceholder.ZZPlaceholderLayout
import h.d0.d.action.Model
import h.d0.d.action.holder.ActionModel
import h.d0.d.action.holder.ClickAction
import h.d0.d.action.holder.FactoryViewDelegate
import h.d0.d.action.holder.LongClickAction
import lib.shared.base.action.holder.PlaceHolderCallback
import h.d0.d.action.holder.SwipeAction

class Placeholder : FactoryViewDelegate<Model, ZZPlaceholderLayout>({ parent ->
    ZZPlaceholderLayout(parent.context)
}) {

    override fun onViewCreated(view: ZZPlaceholderLayout) {
        view as ZZPlaceholderLayout
        view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        view.setAvailableStateForClick(arrayOf(
                IPlaceHolderLayout.State.LOADING,
                IPlaceHolderLayout.State.EMPTY,
                IPlaceHolderLayout.State.ERROR))
        view.setPlaceHolderCallback(PlaceHolderCallback(this))
    }

    override fun bind(view: ZZPlaceholderLayout, model: Model) {
        view as ZZPlaceholderLayout
        // This cast throws ClassCastException for any model that is not an ActionModel.
        model as ActionModel
        // ClickAction shows empty, LongClickAction shows error and SwipeAction shows loading; any
        // other ActionModel leaves the current state as it is.
        when (model) {
            ClickAction -> view.showEmpty()
            LongClickAction -> view.showError()
            SwipeAction -> view.showLoading()
        }
    }
}
