/*
 * Shows a popup with two channel options. Tapping either option passes its code, "1" or "2", to
 * the constructor's callback and then dismisses the popup.
 */
package com.ralsavex.module.pelvavan.business.index

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ralsavex.module.pelvavan.R
import razerdp.basepopup.BasePopupWindow

/**
 * 类功能：选择渠道弹框
 */
class SelectChannelPopup(context: Context?, val clickCallBack: (String) -> Unit) :
    BasePopupWindow(context) {
    /**
     * Sets the content and wires the option clicks once at construction.
     */
    init {
        setContentView(onCreateContentView())
        // Must run after setContentView, because findViewById looks up the option views inside the
        // inflated layout.
        setupView()
    }

    private fun setupView() {
        findViewById<TextView>(R.id.tv_channel_zlj).setOnClickListener {
            // The callback runs before dismiss, so it gets the code while the popup is still
            // showing.
            clickCallBack("1")
            dismiss()
        }

        findViewById<TextView>(R.id.tv_channel_zz).setOnClickListener {
            clickCallBack("2")
            dismiss()
        }
    }

    fun onCreateContentView(): View {
        val view = createPopupById(R.layout.module_check_spirit_popup_select_channel)
        return view
    }
}
