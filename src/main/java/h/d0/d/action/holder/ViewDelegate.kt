/*
 * Base for delegates that create holders, prepare new views and bind models. actionHandler must be
 * assigned before it is read.
 */
package h.d0.d.action.holder

import android.view.ViewGroup
import com.ralsavex.base.adapter.view.Holder
import h.d0.d.action.ActionHandler
import h.d0.d.action.Model

//绑定view 行为
abstract class ViewDelegate<T : Model, ANY : Any> {
    abstract fun createHolder(parent: ViewGroup): Holder<T>
    open fun onViewCreated(view: ANY) {}
    abstract fun bind(view: ANY, model: T)
    lateinit var actionHandler: ActionHandler
}
