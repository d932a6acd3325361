/*
 * Shows a short toast from any thread by launching on the main dispatcher; a null context or a
 * null or empty message shows nothing.
 */
package com.ralsavex.module.selector.utils

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ZToast {
    fun shortToast(context: Context?, msg: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            if (context == null || msg.isNullOrEmpty())
                return@launch
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
