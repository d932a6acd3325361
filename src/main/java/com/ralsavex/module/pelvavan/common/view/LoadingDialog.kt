/*
 * Wraps a plain Dialog that shows a loading layout with a message. Construction builds an
 * untitled, non-cancelable dialog with a transparent background and sets its content view. show
 * sets the text and then displays the dialog, and updateMessage changes the text while it is
 * shown.
 */
package com.ralsavex.module.pelvavan.common.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView

import com.ralsavex.module.pelvavan.R

class LoadingDialog(context: Context) {

    /**
     * Back presses and outside touches do not close it; only dismiss does.
     */
    private val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    private val descriptionTextView: TextView = LayoutInflater.from(context).inflate(
        R.layout.module_check_spirit_base_loading, null
    ).apply {
        dialog.setContentView(this)
    }.findViewById(R.id.descriptionTextView)

    fun dismiss() {
        dialog.dismiss()
    }

    fun show(message: String = "加载中...") {
        descriptionTextView.text = message
        dialog.show()
    }

    fun updateMessage(message: String) {
        descriptionTextView.text = message
    }
}
