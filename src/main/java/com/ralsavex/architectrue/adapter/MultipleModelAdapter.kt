/*
 * Shows a list of item models in a RecyclerView, reading every count, type and bind from the
 * differ's currentList, which the differ updates through AdapterListUpdateCallback. Each model's
 * exact class picks a view type through viewTypeMap, and holderFactories supplies the delegate
 * that builds the holder for that type. When the adapter is attached to a RecyclerView that is on
 * screen, or when that view later attaches to the window, it starts collecting the state holder's
 * flow into the differ and wires the exposure tracker. Detaching cancels that collection and
 * unhooks the tracker.
 */
package com.ralsavex.architectrue.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.util3.AppUtils
import app.ui.adapter.ActionHandler
import app.ui.adapter.ItemModel
import app.ui.adapter.NoOpActionHandler
import app.ui.arch.adapter.StateHolder
import app.ui.adapter.coroutine.BackgroundScope
import app.ui.adapter.view.ItemDelegate
import app.ui.adapter.view.ItemModelBase
import app.ui.lib.tracking.exposure.util.ExposureUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.architectrue.adapter.exposure.ItemShowTracker
import com.ralsavex.architectrue.adapter.view.FallbackView
import com.ralsavex.architectrue.adapter.view.Holder
import com.ralsavex.architectrue.adapter.view.Placeholder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * The adapter also listens to the RecyclerView's own window attach and detach events, so tracking
 * and state collection follow the view's time on screen.
 */
@NBSInstrumented
class MultipleModelAdapter(
    val coroutineScope: CoroutineScope = BackgroundScope,
    stateHolderArg: StateHolder? = null,
    val actionHandler: ActionHandler = NoOpActionHandler,
    stateChangePolicy: StateChangePolicy = StateChangePolicy.IMMEDIATELY
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnAttachStateChangeListener {
    val stateHolder: StateHolder? = stateHolderArg
    val stateModelDiffer: StateModelDiffer = StateModelDiffer(coroutineScope, AdapterListUpdateCallback(this), stateChangePolicy)
    val itemShowTracker by lazy {
        // The exposure callback reports only when the position has a bound Holder; if the position
        // is off screen or recyclerView is null, nothing is reported.
        ItemShowTracker(onShow = { position ->
            (recyclerView?.findViewHolderForAdapterPosition(position) as? Holder<*>)?.let {
                ExposureUtils.reportAreaExposure(it.itemView)
            }
        }, percentageDelegate = { position ->
            recyclerView?.findViewHolderForAdapterPosition(position) as? Holder<*>
            null
        })
    }
    /**
     * viewTypeMap and holderFactories must share the same ints for a class to render;
     * Int.MAX_VALUE and Int.MAX_VALUE - 1 are reserved for the placeholder and fallback views.
     */
    val viewTypeMap = mutableMapOf<KClass<out ItemModel>, Int>()
    val holderFactories = SparseArray<ItemDelegate<out ItemModel, *>>()
    var recyclerView: RecyclerView? = null
    /**
     * The running state-collection coroutine, kept so a new attach can cancel the old collector
     * and a detach can stop it.
     */
    var job: Job? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // If the view is not yet in a window, tracking starts later from
        // onViewAttachedToWindow(View), through the listener added below.
        if (recyclerView.isAttachedToWindow) {
            attachShowTracking(recyclerView, AppUtils.getComponentActivity(recyclerView))
        }
        recyclerView.addOnAttachStateChangeListener(this)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnAttachStateChangeListener(this)
        this.recyclerView = null
        detachShowTracking()
    }

    fun attachShowTracking(recyclerView: RecyclerView, owner: LifecycleOwner?) {
        // Cancelling first leaves only one collector, so a state is not submitted twice when both
        // attach paths fire.
        if (job?.isActive == true) {
            job?.cancel()
        }
        stateHolder?.let { it as MultipleStateViewModel }?.state?.let { it ->
            job = coroutineScope.launch(Dispatchers.Main.immediate) {
                if (owner == null) {
                    it.collect { state -> stateModelDiffer.submitStrategy.submit(state, null) }
                } else {
                    // With an owner, collection runs only while it is at least STARTED and
                    // restarts on each return to STARTED.
                    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        it.collect { state -> stateModelDiffer.submitStrategy.submit(state, null) }
                    }
                }
            }
        }
        val tracker = itemShowTracker
        // The tracker is wired only once; a second attach skips this. shownFlags starts with one
        // flag per current item, so 20 items give 20 flags.
        if (tracker.recyclerView == null) {
            val adapter = recyclerView.adapter
            if (adapter != null) {
                tracker.recyclerView = recyclerView
                tracker.shownFlags = BooleanArray(adapter.itemCount)
                adapter.registerAdapterDataObserver(tracker.adapterObserver)
                recyclerView.addOnChildAttachStateChangeListener(tracker.itemAttachStateChangeListener)
                recyclerView.addOnAttachStateChangeListener(tracker.viewHelper)
                if (recyclerView.isAttachedToWindow) {
                    tracker.attach()
                }
            }
        }
    }

    /**
     * Undoes each registration made in attachShowTracking, then clears tracker.recyclerView so the
     * next attach can wire it again.
     */
    fun detachShowTracking() {
        job?.cancel()
        val tracker = itemShowTracker
        val trackedView = tracker.recyclerView
        if (trackedView != null) {
            trackedView.removeOnChildAttachStateChangeListener(tracker.itemAttachStateChangeListener)
            trackedView.removeOnAttachStateChangeListener(tracker.viewHelper)
            if (trackedView.isAttachedToWindow) {
                tracker.detach()
            }
            // The observer is unregistered through the view's current adapter; if the view has no
            // adapter, this step is skipped.
            trackedView.adapter?.unregisterAdapterDataObserver(tracker.adapterObserver)
            tracker.recyclerView = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        @Suppress("UNCHECKED_CAST")
        val delegate = when (viewType) {
            Int.MAX_VALUE -> {
                Placeholder()
            }

            Int.MAX_VALUE - 1 -> {
                // 没有 delegate 的 ItemModel 直接展示异常视图
                FallbackView()
            }

            else -> {
                holderFactories.get(viewType)
            }
        } as ItemDelegate<ItemModel, RecyclerView.ViewHolder>
        // The delegate gets this adapter's handler before it builds the holder.
        delegate.actionHandler = actionHandler
        return delegate.createHolder(parent)
    }

    override fun getItemCount(): Int {
        return stateModelDiffer.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        val model = stateModelDiffer.currentList[position]

        // ItemModelBase不支持直接添加到Adapter
        return viewTypeMap[model::class] ?: if (model is ItemModelBase) {
            Int.MAX_VALUE
        } else {
            Int.MAX_VALUE - 1
        }
    }

    @Suppress("UnnecessaryVariable")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        // Every holder must be a Holder, or this cast and the attach and detach forwards below
        // throw.
        val h = holder as Holder<ItemModel>
        val model = stateModelDiffer.currentList[position]
        h.bind(model)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val h = holder as Holder<*>
        h.onAttach()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val h = holder as Holder<*>
        h.onDetach()
    }

    /**
     * This runs when the RecyclerView itself enters the window, and it uses the view's activity as
     * the lifecycle owner for collection.
     */
    override fun onViewAttachedToWindow(v: View) {
        attachShowTracking(v as RecyclerView, AppUtils.getComponentActivity(v))
    }

    override fun onViewDetachedFromWindow(v: View) {
        detachShowTracking()
    }
}
