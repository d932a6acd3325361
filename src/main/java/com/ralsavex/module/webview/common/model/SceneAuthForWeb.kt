package com.ralsavex.module.webview.common.model

import androidx.annotation.Keep

/**
 * The usage scene a page names for a permission it needs: scene id and name, and the text shown
 * when asking for it.
 */
@Keep
data class SceneAuthForWeb(
    val authScene: String?,
    val authSceneName: String?,
    val authAlertContent: String?
)
