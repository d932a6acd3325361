/*
 * Adapts ItemDelegate to items built from plain views. The final createHolder builds the view
 * through the supplied factory, calls onViewAttached once and wraps the view in a
 * ViewBackedHolder. That holder passes bind and onDetach back to the delegate with the same view
 * instance.
 */
package app.ui.adapter.view

import android.view.View
import android.view.ViewGroup
import app.ui.adapter.ItemModel
import com.ralsavex.architectrue.adapter.view.Holder

open class ViewItemDelegate<T: ItemModel, V: View>(
    private val createView: (ViewGroup) -> V,
): ItemDelegate<T, V>() {
    final override fun createHolder(parent: ViewGroup): Holder<T> {
        val view = createView(parent)
        // Runs once per created holder, before any bind, so one-time view setup belongs here.
        onViewAttached(view)
        return ViewBackedHolder(view, this)
    }

    class ViewBackedHolder<T: ItemModel, V: View>(
        private val view: V,
        private val viewDelegate: ViewItemDelegate<T, V>
    ): Holder<T>(view, viewDelegate) {
        override fun bind(model: T) {
            viewDelegate.bind(view, model)
        }

        override fun onAttach() {
            // do nothing
        }

        /**
         * Only detach reaches the delegate; attach is a no-op.
         */
        override fun onDetach() {
            viewDelegate.onViewDetached(view)
        }
    }
}
