/*
 * Holds the item list state, which starts as Loading, for MultipleModelAdapter to collect and pass
 * on to its differ. It also offers an action flow with no replay, and empty handle and onCleared
 * methods that subclasses can override.
 */
package com.ralsavex.architectrue.adapter

import androidx.lifecycle.ViewModel
import app.ui.adapter.Action
import app.ui.adapter.ActionHandler
import app.ui.adapter.ItemModel
import app.ui.adapter.Payload
import app.ui.arch.adapter.StateHolder
import app.ui.adapter.ViewState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 当前类可以定制onCleared方法并调用相应数据的cancel
 */
open class MultipleStateViewModel() : ViewModel(), StateHolder, ActionHandler {
    val actions: MutableSharedFlow<Payload> = MutableSharedFlow()

    /**
     * Each new value is sent to the differ, so assigning a new list redraws the adapter.
     */
    val state: MutableStateFlow<ViewState<List<ItemModel>>> = MutableStateFlow(ViewState.Loading)

    override fun handle(action: Action) {
    }

    override fun onCleared() {}
}
