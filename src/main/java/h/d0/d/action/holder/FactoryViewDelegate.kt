/*
 * Builds holders from a view factory. createHolder calls createView, runs onViewCreated on the new
 * view, and then wraps the view in a DelegateHolder. That holder's bind forwards to the delegate's
 * bind along with its view, while detach and recycle do nothing.
 */
package h.d0.d.action.holder

import android.view.View
import android.view.ViewGroup
import com.ralsavex.base.adapter.view.Holder
import h.d0.d.action.Model

// 通过createView创建view的ViewDelegate

abstract class FactoryViewDelegate<T : Model, V : View>(
    val createView: (ViewGroup) -> V
) : ViewDelegate<T, V>()  {


    final override fun createHolder(parent: ViewGroup): Holder<T> {
        return createView(parent).let { view ->
            onViewCreated(view)
            DelegateHolder(view, this)
        }
    }

    class DelegateHolder<T : Model, V : View>(
        val view: V,
        val viewDelegate: FactoryViewDelegate<T, V>
    ) : Holder<T>(view, viewDelegate) {
        override fun detach() {}
        override fun bind(model: T) = viewDelegate.bind(view, model)

        override fun recycle() {}
    }
}
