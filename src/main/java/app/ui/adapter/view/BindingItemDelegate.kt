/*
 * Adapts ItemDelegate to view-binding items. createHolder, which is final, inflates a binding with
 * the supplied function, runs onViewAttached once and wraps the binding in a BindingHolder. The
 * holder passes bind and onDetach back to the delegate with that same binding. Subclasses
 * therefore override bind and onViewDetached for the binding instead of building holders
 * themselves.
 */
package app.ui.adapter.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.adapter.ItemModel
import com.ralsavex.architectrue.adapter.view.Holder

open class BindingItemDelegate<T: ItemModel, VB: ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> VB
) : ItemDelegate<T, VB>() {

    final override fun createHolder(parent: ViewGroup): Holder<T> {
        val inflater = LayoutInflater.from(parent.context)
        // false leaves attaching the view to RecyclerView; the parent only supplies layout params.
        val binding = bindingInflater(inflater, parent, false)
        // Runs once per created holder, before any bind, so one-time setup belongs here.
        onViewAttached(binding)
        return BindingHolder(binding, this)
    }

    class BindingHolder<T: ItemModel, VB: ViewBinding>(
        private val viewBinding: VB,
        private val viewBindingDelegate: BindingItemDelegate<T, VB>,
    ) : Holder<T>(viewBinding.root, viewBindingDelegate) {

        override fun bind(model: T) {
            viewBindingDelegate.bind(viewBinding, model)
        }

        override fun onAttach() {
            // do nothing
        }

        /**
         * Detach cleanup goes to the delegate; attach does nothing.
         */
        override fun onDetach() {
            viewBindingDelegate.onViewDetached(viewBinding)
        }
    }
}
