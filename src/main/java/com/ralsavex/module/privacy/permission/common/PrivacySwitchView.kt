package com.ralsavex.module.privacy.permission.common

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

/**
 * 场景授权开关: a tap may be intercepted before it toggles, and each change tells whether the user
 * made it.
 */
class PrivacySwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Switch(context, attrs) {

    interface SwitchCallback {
        fun onIntercept(): Boolean
        fun onCheckedChanged(checked: Boolean, byUserTrigger: Boolean)
    }

    private var callback: SwitchCallback? = null
    private var byUser = false

    fun setOnCheckedChangeListener2(callback: SwitchCallback?) {
        this.callback = callback
    }

    override fun toggle() {
        if (callback?.onIntercept() == true) return
        byUser = true
        try {
            super.toggle()
        } finally {
            byUser = false
        }
    }

    override fun setChecked(checked: Boolean) {
        val changed = checked != isChecked
        super.setChecked(checked)
        if (changed) callback?.onCheckedChanged(checked, byUser)
    }
}
