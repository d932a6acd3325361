package app.webview.container.listeners

import androidx.annotation.RestrictTo

/**
 * Dialog中列表项的信息
 */
/**
 * @param text 列表项的文本
 * @param subText 列表项的副文本
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class InternalDialogItemVo(
    var text: String?,
    var subText: String? = null
)
