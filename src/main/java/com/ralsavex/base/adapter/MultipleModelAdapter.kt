/*
 * Renders a list of models held by a StateModelDiffer in a RecyclerView, mapping each model's
 * class to a view type and building holders from ViewDelegate factories kept under that type. Two
 * view types at the top of the Int range are reserved for models whose class is not registered.
 * While the RecyclerView is on a window, a coroutine feeds the view model's stateFlow into the
 * differ's strategy, and an ItemShowTracker reports item exposure. Attaching starts both and
 * detaching stops both, so attach and detach calls must pair.
 */
package com.ralsavex.base.adapter

import android.util.SparseArray
import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.ralsavex.architectrue.adapter.StateChangePolicy
import app.util3.AppUtils
import h.d0.d.action.ActionHandler
import h.d0.d.action.CheckedActionHandler
import h.d0.d.action.Event
import h.d0.d.action.Model
import h.d0.d.action.holder.ActionModel
import h.d0.d.action.holder.ViewDelegate
import h.d0.d.action.scope.ActionScope
import app.ui.lib.tracking.exposure.util.ExposureUtils
import com.ralsavex.base.adapter.exposure.ItemShowTracker
import com.ralsavex.base.adapter.view.FallbackView
import com.ralsavex.base.adapter.view.Holder
import com.ralsavex.base.adapter.view.Placeholder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

internal class MultipleModelAdapter(
    private val coroutineScope: CoroutineScope = ActionScope,
    val viewModel: Event? = null,
    val actionHandler: ActionHandler = CheckedActionHandler,
    stateChangePolicy: StateChangePolicy = StateChangePolicy.IMMEDIATELY
) : RecyclerView.Adapter<ViewHolder>(), OnAttachStateChangeListener {

    /**
     * List changes reach this adapter through AdapterListUpdateCallback, so the adapter's item
     * notifications come from the differ.
     */
    private val differ = StateModelDiffer(coroutineScope, AdapterListUpdateCallback(this), stateChangePolicy)

    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        val model = differ.currentList[position]
        // Unregistered models fall back to the placeholder or fallback view types
        return when (val viewType = viewTypeMap[model::class]) {
            // An unregistered ActionModel gets Int.MAX_VALUE and is shown as a Placeholder. Any
            // other unregistered model gets Int.MAX_VALUE - 1 and is shown as a FallbackView.
            // Registered view types must avoid both values, or onCreateViewHolder will treat them
            // as these cases.
            null -> if (model is ActionModel) Int.MAX_VALUE else Int.MAX_VALUE - 1
            else -> viewType
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // If the view is not yet on a window, tracking starts later in onViewAttachedToWindow,
        // through the listener added on the next line.
        if (recyclerView.isAttachedToWindow) {
            onAttachTracking(recyclerView, AppUtils.getComponentActivity(recyclerView))
        }
        recyclerView.addOnAttachStateChangeListener(this)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as Holder<Model>).bind(differ.currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The `!!` throws if a registered view type has no entry in holderFactories.
        val delegate = when (viewType) {
            Int.MAX_VALUE -> Placeholder()
            Int.MAX_VALUE - 1 -> FallbackView()
            else -> holderFactories[viewType]
        }!!
        // The handler is set on the delegate before the holder is created from it.
        delegate.actionHandler = actionHandler
        return delegate.createHolder(parent)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnAttachStateChangeListener(this)
        this.recyclerView = null
        onDetachTracking()
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder as Holder<Model>).recycle()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        (holder as Holder<Model>).detach()
    }

    private fun onAttachTracking(recyclerView: RecyclerView, owner: LifecycleOwner?) {
        // Cancelling any running collection keeps repeated attaches from leaving two collectors
        // running on the same state flow.
        if(job?.isActive == true) {
            job?.cancel()
        }
        (viewModel as MultipleStateViewModel?)?.stateFlow?.let { state ->
            job = coroutineScope.launch(Dispatchers.Main.immediate) {
                // With an owner, collection runs only while the lifecycle is STARTED and restarts
                // on each return to that state. The elvis branch runs only when owner is null, and
                // then the flow is collected for the whole life of the job.
                owner?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    state.collect {
                        differ.strategy.onStateChanged(it, null)
                    }
                } ?: state.collect {
                    differ.strategy.onStateChanged(it, null)
                }
            }
        }
        itemShowTracker.also {
            // The check comes down to whether the tracker already has a RecyclerView. It stays
            // bound to the first one until onDetachTracking clears it.
            if (it.recyclerView == recyclerView || it.recyclerView != null) {
                return@also
            }
            val adapter = recyclerView.adapter ?: return@also

            it.recyclerView = recyclerView
            // One shown flag is kept per adapter position, sized to the item count at this moment.
            it.shown = BooleanArray(adapter.itemCount)
            adapter.registerAdapterDataObserver(it.dataObserver)
            recyclerView.addOnChildAttachStateChangeListener(it.itemAttachStateChangeListener)
            recyclerView.addOnAttachStateChangeListener(it.exposureAttachListener)
            // The tracker's own attach listener only fires on later attaches, so a view already on
            // a window is attached here directly.
            if (recyclerView.isAttachedToWindow) {
                it.attachToRecyclerViews()
            }
        }
    }

    private fun onDetachTracking() {
        job?.cancel()
        itemShowTracker.recyclerView?.let {
            it.removeOnChildAttachStateChangeListener(itemShowTracker.itemAttachStateChangeListener)
            it.removeOnAttachStateChangeListener(itemShowTracker.exposureAttachListener)
            if (it.isAttachedToWindow) {
                itemShowTracker.detachFromRecyclerViews()
            }
            it.adapter?.unregisterAdapterDataObserver(itemShowTracker.dataObserver)
            // Clearing this lets the next onAttachTracking bind the tracker again.
            itemShowTracker.recyclerView = null
        }
    }

    /**
     * Created on first use. The first callback reports area exposure for the itemView of the
     * holder found at the given adapter position, and does nothing if no holder is found there.
     */
    private val itemShowTracker by lazy {
        ItemShowTracker(
            {
                (recyclerView?.findViewHolderForAdapterPosition(it) as? Holder<*>)?.itemView?.let { ExposureUtils.reportAreaExposure(it) }
            },
            {
                (recyclerView?.findViewHolderForAdapterPosition(it) as? Holder<*>)?.let { null }
            }
        )
    }

    private var job: Job? = null

    /**
     * Maps a model class to the view type that holderFactories uses as its key.
     */
    private val viewTypeMap = mutableMapOf<KClass<out Model>, Int>()

    private val holderFactories = SparseArray<ViewDelegate<out Model, *>>()

    /**
     * Fires when the RecyclerView attaches to a window, because the adapter registers itself as
     * that view's listener.
     */
    override fun onViewAttachedToWindow(view: View) = onAttachTracking(view as RecyclerView, AppUtils.getComponentActivity(view))

    override fun onViewDetachedFromWindow(view: View) = onDetachTracking()
}
