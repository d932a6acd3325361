/*
 * Holds the state of a single item of type T, starting as Loading, along with a no-replay action
 * flow. It is not a StateHolder, so MultipleModelAdapter never collects this state.
 */
package com.ralsavex.architectrue.adapter

import androidx.lifecycle.ViewModel
import app.ui.adapter.Action
import app.ui.adapter.ActionHandler
import app.ui.adapter.ItemModel
import app.ui.adapter.Payload
import app.ui.adapter.ViewState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

open class SingleStateViewModel<T: ItemModel>() : ViewModel(), ActionHandler {
    val actions: MutableSharedFlow<Payload> = MutableSharedFlow()

    /**
     * Subclasses assign value to publish content or empty state after loading.
     */
    val state: MutableStateFlow<ViewState<T>> = MutableStateFlow(ViewState.Loading)

    override fun handle(action: Action) {
    }
}
