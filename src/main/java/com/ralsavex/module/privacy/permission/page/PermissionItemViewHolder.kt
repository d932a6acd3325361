/*
 * Holds one permission row's views, found once by id. Each view is nullable in case the layout
 * lacks that id. The row's click is routed through `ItemClickListener`, which gets the adapter's
 * position callback and this holder.
 */
package com.ralsavex.module.privacy.permission.page

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import permission.ui.listeners.ItemClickListener
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.privacy.permission.R

@NBSInstrumented
class PermissionItemViewHolder(itemView: View, onItemClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {

    // 分割线
    val permissionLine: View? = itemView.findViewById(R.id.permission_line)

    // 权限名称
    val permissionName: TextView? = itemView.findViewById(R.id.permission_name)

    // 权限描述
    val permissionDescription: TextView? = itemView.findViewById(R.id.permission_description)

    init {
        // The listener is set once when the holder is created, not on each bind, so it stays
        // attached while the holder is recycled for other positions.
        itemView.setOnClickListener(ItemClickListener(onItemClick, this))
    }

    companion object {

        const val viewType: Int = 0

    }

}
