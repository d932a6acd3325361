/*
 * Handles a dialog cancelled without a button press. It runs the optional onCancel action, removes
 * the head of DialogQueueHelper.dialogQueue under its lock and, 500 ms later on the main thread,
 * calls showNextDialog.
 */
package com.welbelix.supermancall.core.monitor.system

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import h.b0.c.b.h.dialog.DialogQueueHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 对话框取消处理
 */
class EnqueueDialogCancel(
    private val onCancel: (() -> Unit)?,
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        // No dialog reference is held here, so nothing is dismissed by this handler.
        onCancel?.invoke()
        synchronized(DialogQueueHelper.dialogQueue) {
            // Locking the queue keeps this removal from interleaving with other code that
            // synchronises on it.
            DialogQueueHelper.dialogQueue.poll()
        }
        activity.lifecycleScope.launch(Dispatchers.Main) {
            delay(500)
            DialogQueueHelper.showNextDialog()
        }
    }
}
