/*
 * Mutable holder of a dialog's title, message, button texts, typed payload and click, dismiss and
 * cancel listeners; every field defaults to null.
 */
package app.webview.container.listeners

import android.content.DialogInterface
import androidx.annotation.RestrictTo

/**
 * 对话框样式配置
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class DialogParams<T> {
    var title: CharSequence? = null
    var message: CharSequence? = null
    var buttons: List<String>? = null
    var payload: T? = null
    var onLeftButtonClickListener: ClickAction? = null
    var onRightButtonClickListener: ClickAction? = null
    var onCloseButtonClickListener: ClickAction? = null
    @JvmField
    var onItemClickListener: ItemClickListener? = null
    var onDismissListener: DialogInterface.OnDismissListener? = null
    var onCancelListener: DialogInterface.OnCancelListener? = null

    /**
     * Returns the same instance so calls can be chained, though the return type is
     * DialogParams<*>.
     */
    fun setButtonTexts(btnText: List<String>): DialogParams<*> {
        this.buttons = btnText
        return this
    }
}
