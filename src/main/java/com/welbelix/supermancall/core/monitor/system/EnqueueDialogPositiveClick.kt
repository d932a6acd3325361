/*
 * Handles a positive-button press on a queued DialogPlus. It dismisses the dialog held in the shared
 * ObjectRef, runs the caller's action, removes the head of DialogQueueHelper.dialogQueue under its
 * lock, then schedules showNextDialog.
 */
package com.welbelix.supermancall.core.monitor.system

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import h.b0.c.b.h.dialog.DialogQueueHelper
import com.orhanobut.dialogplus.DialogPlus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 确认按钮点击处理
 */
class EnqueueDialogPositiveClick(
    private val dialog: Ref.ObjectRef<DialogPlus>,
    private val onPositiveClick: (() -> Unit)?,
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        dialog.element?.dismiss()
        // The caller's action runs before the queue is advanced, so a settings screen it opens
        // starts before the next prompt is scheduled.
        onPositiveClick?.invoke()
        synchronized(DialogQueueHelper.dialogQueue) {
            // The head is removed before showNextDialog is scheduled, so each press retires
            // exactly one entry.
            DialogQueueHelper.dialogQueue.poll()
        }
        activity.lifecycleScope.launch(Dispatchers.Main) {
            delay(500)
            DialogQueueHelper.showNextDialog()
        }
    }
}
