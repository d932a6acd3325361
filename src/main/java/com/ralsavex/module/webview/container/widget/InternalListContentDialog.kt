/*
 * Shows a bottom list dialog whose rows come from the InternalDialogItemVo array in the
 * parameters' payload. onCreateView inflates the layout, fills a RecyclerView through the inner
 * Adapter and hooks up the cancel button. Each row binds a title, an optional subtitle and a click
 * listener built from this fragment and the row's position.
 */
package com.ralsavex.module.webview.container.widget

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.webview.lib.webcontainer.R

import app.webview.container.listeners.DialogDismissClickListener
import app.webview.container.listeners.InternalDialogItemVo
import app.webview.container.listeners.DialogParams
import app.webview.container.listeners.InternalListItemClickListener

/**
 * 底部列表选择弹窗
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@NBSInstrumented
internal class InternalListContentDialog(@JvmField val listParam: DialogParams<Array<InternalDialogItemVo>>) : InternalBaseDialogFragment(listParam) {

    /**
     * Keeps the array-typed parameters so the payload is read as InternalDialogItemVo items
     * without a cast.
     */
    override fun getDialogParam(): DialogParams<Array<InternalDialogItemVo>> {
        return listParam
    }

    var rootView: View? = null
    var menuList: RecyclerView? = null
    var cancelButton: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.webcontainer_dialog_bottom_select_menu, container, false)
        if (null != rootView) {
            menuList = rootView!!.findViewById(R.id.menu_action_lv)
            cancelButton = rootView!!.findViewById(R.id.menu_module_cancel_btn)
        }

        // A null payload is passed on unchanged; the adapter then reports zero rows.
        val items: Array<InternalDialogItemVo>? = listParam.payload
        // requireContext throws when the fragment is not attached to a host.
        val adapter = Adapter(requireContext(), items)
        if (null != menuList) {
            // LinearLayoutManager defaults to vertical, so the rows stack top to bottom in payload
            // order.
            menuList!!.setLayoutManager(LinearLayoutManager(getContext()))
        }
        if (null != menuList) {
            menuList!!.setAdapter(adapter)
        }
        if (null != cancelButton) {
            // The cancel button's clicks are handed to a DialogDismissClickListener holding this
            // fragment.
            cancelButton!!.setOnClickListener(DialogDismissClickListener(this))
        }
        return rootView!!
    }

    @NBSInstrumented
    internal inner class Adapter(private val context: Context, private val items: Array<InternalDialogItemVo>?) : RecyclerView.Adapter<InternalListContentDialog.Adapter.ViewHolder>() {
        override fun getItemCount(): Int {
            return if (null != items) items.size else 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A position past the array end, or any position with a null array, binds nothing and
            // leaves the holder's previous contents.
            if (null != items && items.size > position) {
                val item: InternalDialogItemVo = items[position]
                // The listener is replaced on every bind, so a recycled holder reports its current
                // position together with this dialog.
                holder.itemView.setOnClickListener(InternalListItemClickListener(this@InternalListContentDialog, position))
                // A null text shows as an empty title; a null or empty subtitle is hidden with
                // GONE.
                holder.titleText.setText(if (item.text != null) item.text else "")
                val subText = item.subText
                if (TextUtils.isEmpty(subText)) {
                    holder.subText.visibility = View.GONE
                } else {
                    holder.subText.text = subText
                    holder.subText.visibility = View.VISIBLE
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.webcontainer_item_bottom_selected_dialog, parent, false))
        }

        /**
         * Looks up both text views once per inflated row, so binding does not search the view tree
         * again.
         */
        internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleText: TextView
            val subText: TextView

            init {
                titleText = itemView.findViewById(R.id.bottom_selected_item_text)
                subText = itemView.findViewById(R.id.bottom_selected_item_sub_text)
            }
        }
    }
}
