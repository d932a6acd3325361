/*
 * Supplies a full-width TextView for any model that has no delegate of its own, and bind fills it
 * with a message that names the model's class.
 */
package com.ralsavex.base.adapter.view

import android.view.ViewGroup
import android.widget.TextView
import h.d0.d.action.Model
import h.d0.d.action.holder.FactoryViewDelegate

/**
 * 默认提示View，
 * 用于没有设置对应ViewDelegate或ViewBindingDelegate的Model
 */
class FallbackView : FactoryViewDelegate<Model, TextView>({ parent ->
    TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}) {

    override fun bind(view: TextView, model: Model) {
        view as TextView
        val name = model::class.simpleName
        // The message ends with the model's toString on a new line, so the item's data shows in
        // the list.
        val tip = "$name 没有设置对应的Delegate，请查看ViewDelegate或ViewBindingDelegate。 \n $model"
        view.text = tip
    }
}
