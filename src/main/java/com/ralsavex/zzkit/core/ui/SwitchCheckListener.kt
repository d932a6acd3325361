/*
 * Passes a switch row's checked change to the kit at that holder's layout position, and only when
 * that kit is a SWITCH; changes are never blocked because shouldBlockChange always returns false.
 */
package com.ralsavex.zzkit.core.ui

import com.ralsavex.zzkit.core.kit.KitType
import com.ralsavex.zzkit.core.view.SwitchView

internal class SwitchCheckListener(val adapter: WelsaTixAdapter, val holder: WelsaTixAdapter.SwitchViewHolder) : SwitchView.SwitchCheckedListener {
    override fun shouldBlockChange(): Boolean {
        return false
    }

    override fun onCheckedChanged(isChecked: Boolean) {
        val position = holder.layoutPosition
        val item = adapter.items[position] ?: return
        if (item.type == KitType.SWITCH) {
            item.onStateChanged(adapter.context, isChecked)
        }
    }
}
