/*
 * Holds one scene row's line, name, description and switch views, and routes the switch's
 * callbacks to two lambdas keyed by the row's layout position. Every view lookup is nullable, so a
 * layout without one of these ids still binds.
 */
package com.ralsavex.module.privacy.permission.page

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralsavex.module.privacy.permission.R
import com.ralsavex.module.privacy.permission.common.PrivacySwitchView

class PermissionSceneViewHolder(
    itemView: View,
    onCheckedChangeListener: ((Int, Boolean) -> Unit),
    onInterceptListener: ((Int) -> Boolean)
    ) : RecyclerView.ViewHolder(itemView) {

    val lineView: View? = itemView.findViewById(R.id.permission_line)
    val nameView: TextView? = itemView.findViewById(R.id.permission_name)
    val descriptionView: TextView? = itemView.findViewById(R.id.permission_description)
    val switchView: PrivacySwitchView? = itemView.findViewById(R.id.permission_switch)

    init {
        // Set once when the holder is created; the row position is read only when a callback
        // fires.
        switchView?.setOnCheckedChangeListener2(SwitchListener(onCheckedChangeListener, this, onInterceptListener));
    }

    internal class SwitchListener(
        private val onCheckedChangeListener: ((Int, Boolean) -> Unit),
        private val holder: PermissionSceneViewHolder,
        private val onInterceptListener: ((Int) -> Boolean)
    ) : PrivacySwitchView.SwitchCallback {
        override fun onIntercept(): Boolean {
            // layoutPosition is read at event time, so a recycled holder reports the row it
            // currently shows; the lambda's result is returned to the switch unchanged.
            return onInterceptListener.invoke(holder.layoutPosition);
        }

        // Only changes made by the user are forwarded
        override fun onCheckedChanged(checked: Boolean, byUserTrigger: Boolean) {
            if (byUserTrigger){
                onCheckedChangeListener.invoke(holder.layoutPosition, checked);
            }
        }
    }
}
