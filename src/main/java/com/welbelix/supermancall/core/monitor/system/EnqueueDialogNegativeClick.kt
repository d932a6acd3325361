/*
 * Handles a negative-button press on a queued DialogPlus. It dismisses the dialog held in the shared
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
 * 取消按钮点击处理
 */
class EnqueueDialogNegativeClick(
    private val dialog: Ref.ObjectRef<DialogPlus>,
    private val onNegativeClick: (() -> Unit)?,
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        // The ObjectRef lets this handler be created before the dialog exists, so element may
        // still be null here.
        dialog.element?.dismiss()
        onNegativeClick?.invoke()
        synchronized(DialogQueueHelper.dialogQueue) {
            DialogQueueHelper.dialogQueue.poll()
        }
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // showNextDialog waits 500 ms and is cancelled if the activity's lifecycle ends first.
            delay(500)
            DialogQueueHelper.showNextDialog()
        }
    }
}
