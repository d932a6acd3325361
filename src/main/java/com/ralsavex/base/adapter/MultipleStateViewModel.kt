package com.ralsavex.base.adapter

import androidx.lifecycle.ViewModel
import h.d0.d.action.Action
import h.d0.d.action.ActionHandler
import h.d0.d.action.Event
import h.d0.d.action.Model
import h.d0.d.action.Result2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * ViewModel holding the state of a list of models.
 *
 * @see [MultipleModelAdapter]
 */
open class MultipleStateViewModel : ViewModel(), Event, ActionHandler {
    /**
     * State flow used to emit state of model list.
     */
    val stateFlow: MutableStateFlow<Result2<List<Model>>> = MutableStateFlow(Result2.Idle)

    /**
     * Event flow used to emit define event.
     */
    val eventFlow: MutableSharedFlow<Any> = MutableSharedFlow()

    /**
     * Holds the list state that MultipleModelAdapter collects and forwards to its differ.
     */
    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Ignores every action by default. Subclasses override this to react to item actions.
     */
    override fun handle(action: Action) {

    }
}
