/*
 * Shows progress, setting 10 through 90 over nine 100 ms steps.
 */
package com.ralsavex.module.webview.container.widget

import kotlinx.coroutines.delay

internal suspend fun WebContainerLayout.progressJob() {
    repeat(9) {
        delay(100)
        setProgressVisible(true)
        setProgress((it + 1) * 10)
    }
}
