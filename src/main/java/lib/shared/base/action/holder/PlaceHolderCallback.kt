package lib.shared.base.action.holder

import app.placeholder.PlaceHolderStateListener
import com.ralsavex.base.adapter.view.Placeholder
import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout
import h.d0.d.action.holder.ClickAction
import h.d0.d.action.holder.LongClickAction
import h.d0.d.action.holder.SwipeAction

/**
 * Sends the placeholder's state changes through its delegate's action handler, as
 * app.ui.adapter.view.PlaceholderStateListener does for the architectrue Placeholder.
 */
class PlaceHolderCallback(private val placeholder: Placeholder) : PlaceHolderStateListener {
    override fun onStateChanged(state: IPlaceHolderLayout.State?) {
        when (state) {
            IPlaceHolderLayout.State.LOADING -> placeholder.actionHandler.handle(SwipeAction)
            IPlaceHolderLayout.State.ERROR -> placeholder.actionHandler.handle(ClickAction)
            IPlaceHolderLayout.State.SUCCESS -> placeholder.actionHandler.handle(LongClickAction)
            else -> Unit
        }
    }
}
