package com.ralsavex.base.adapter

import androidx.lifecycle.ViewModel
import h.d0.d.action.Action
import h.d0.d.action.ActionHandler
import h.d0.d.action.Model
import h.d0.d.action.Result2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * ViewModel holding the state of a single model.
 */
open class SingleStateViewModel<T : Model> : ViewModel(), ActionHandler {
    /**
     * State flow used to emit state of model.
     */
    val stateFlow: MutableStateFlow<Result2<T>> = MutableStateFlow(Result2.Idle)

    /**
     * Event flow used to emit define event.
     */
    val eventFlow: MutableSharedFlow<Any> = MutableSharedFlow()

    /**
     * Ignores all actions by default. Subclasses override this to respond to them.
     */
    override fun handle(action: Action) = Unit
}
