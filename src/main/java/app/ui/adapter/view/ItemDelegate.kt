package app.ui.adapter.view

import android.view.ViewGroup
import app.ui.adapter.ActionHandler
import app.ui.adapter.ItemModel
import com.ralsavex.architectrue.adapter.view.Holder

/**
 * T is the model type, and ANY is the view or binding given to the hooks.
 */
abstract class ItemDelegate<T : ItemModel, ANY : Any> {
    /**
     * This must be assigned before any action is handled, or reading it throws.
     */
    lateinit var actionHandler: ActionHandler

    /**
     * 在 item view 的create的时候就调用了，对标[RecyclerView.Adapter.onCreateViewHolder]
     */
    open fun onViewAttached(view: ANY) {}

    /**
     * 将 [model] 绑定到 [view]
     */
    open fun bind(view: ANY, model: T) {}

    /**
     * 在 holder detach 的时候调用
     */
    open fun onViewDetached(view: ANY) {}

    abstract fun createHolder(parent: ViewGroup): Holder<T>
}
