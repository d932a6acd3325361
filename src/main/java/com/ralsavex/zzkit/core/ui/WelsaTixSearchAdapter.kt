/*
 * Reuses the base binding for search results but puts every row at indent level 0, and for MORE
 * and SWITCH rows shows the kit's path in the label. The base bindMore and bindSwitch call the
 * overridden bindText and then set the indent from the kit's depth. Each override therefore resets
 * the indent after calling super.
 */
package com.ralsavex.zzkit.core.ui

import android.content.Context

import app.welsatix.kit.BaseKit

internal class WelsaTixSearchAdapter(context: Context) : WelsaTixAdapter(context) {

    override fun bindGroup(holder: GroupViewHolder, kit: BaseKit) {
        super.bindGroup(holder, kit)
        holder.setIndentLevel(0)
    }

    override fun bindMore(holder: MoreViewHolder, item: BaseKit) {
        super.bindMore(holder, item)
        holder.setIndentLevel(0)
        holder.label.text = item.path
    }

    override fun bindSwitch(holder: SwitchViewHolder, item: BaseKit) {
        super.bindSwitch(holder, item)
        holder.setIndentLevel(0)
        holder.label.text = item.path
    }

    override fun bindText(holder: BaseViewHolder, item: BaseKit) {
        super.bindText(holder, item)
        holder.setIndentLevel(0)
    }

}
