/*
 * Waits until the lifecycle owner is resumed, then shows the error widget and starts its
 * auto-reload countdown of 5 in the owner's lifecycleScope.
 */
package com.ralsavex.module.webview.container.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed

import kotlinx.coroutines.launch

/**
 * [WebContainerLayout.showRenderProcessGoneDialog]
 *
 * @text 显示进程死亡对话框
 */
private suspend fun WebContainerLayout.showRenderProcessGoneDialog(lifecycleOwner: LifecycleOwner, errorWidget: WebViewErrorWidget) {
    // 页面恢复后开始自动重新加载倒计时
    lifecycleOwner.whenResumed {
        errorWidget.show()
        // Cancelling the previous job first keeps only one countdown running when the widget is
        // shown again.
        errorWidget.countdownDismissJob?.cancel()
        errorWidget.countdownDismissJob =
            lifecycleOwner.lifecycleScope.launch {
                errorWidget.showAutoReload(5)
            }
    }
}
