/*
 * Bridge ability that resizes and recolours the dialog hosting a web page. The request is checked
 * first: it must run inside a DialogStyleLayout, and each supplied ratio and colour must be valid.
 * Any failure answers with code -1 before anything changes. On success a new DialogStyle copies
 * the old one and replaces only the supplied values.
 */
package app.webview.dialog.bridge

import android.graphics.Color
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import app.webview.dialog.DialogLayouts
import com.ralsavex.module.dialog_style_layout.DialogStyle
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

@AbilityGroupForWeb
class HalfWebViewAbility : WebContainerAbility() {
    @AbilityMethodForWeb(param = HalfWebViewParam::class)
    fun updateHalfWebView(req: WebViewJsRequest<HalfWebViewParam>) {
        val dialogStyleLayout = DialogLayouts.findDialogStyleLayout(req.webContainer)
        if (dialogStyleLayout == null) {
            req.respondWithCode(-1, "当前环境不是弹窗，本方法不支持", null)
            return
        }
        
        // 参数校验
        val param = req.param
        // The wv-prefixed field wins over its deprecated twin; for example wvWidthRate null and
        // widthRate 0.8 gives 0.8, and both null keeps the old width.
        val finalWidthRate = param.wvWidthRate ?: param.widthRate
        if (finalWidthRate != null) {
            // Ratios must lie in (0, 1]: 1.0 passes, while 0 or 1.5 is rejected.
            if (finalWidthRate <= 0f || finalWidthRate > 1f) {
                req.respondWithCode(-1, "widthRate必须大于0，小于等于1", null)
                return
            }
        }
        val finalHeightRate = param.wvHeightRate ?: param.heightRate
        if (finalHeightRate != null) {
            if (finalHeightRate <= 0f || finalHeightRate > 1f) {
                req.respondWithCode(-1, "heightRate必须大于0，小于等于1", null)
                return
            }
        }
        val bgColor = param.wvBgColor ?: param.backgroundColor
        val finalBackgroundColor = bgColor?.let { parseColor(it) }
        // A colour was supplied but could not be parsed, so the request fails rather than quietly
        // keeping the old colour.
        if (bgColor != null && finalBackgroundColor == null) {
            req.respondWithCode(-1, "backgroundColor格式不正确", null)
            return
        }
        
        // 更新Style
        val oldDialogStyle = dialogStyleLayout.dialogStyle
        // Arguments are positional, so their order must follow the DialogStyle constructor; the
        // parsed colour goes into the mask colour slot.
        dialogStyleLayout.dialogStyle = DialogStyle(
            oldDialogStyle.margin,
            oldDialogStyle.cornerRadius,
            finalBackgroundColor ?: oldDialogStyle.maskColor,
            oldDialogStyle.cancelable,
            oldDialogStyle.canceledOnTouchOutside,
            oldDialogStyle.padding,
            finalWidthRate ?: oldDialogStyle.widthRatio,
            finalHeightRate ?: oldDialogStyle.heightRatio
        )
        req.respondSuccess()
    }

    private fun parseColor(color: String): Int? {
        return try {
            // A missing leading # is added, so "FF0000" and "#FF0000" parse alike;
            // Color.parseColor also accepts #AARRGGBB and throws on bad input, which becomes null
            // here.
            if (color.startsWith("#")) {
                Color.parseColor(color)
            } else {
                Color.parseColor("#$color")
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * @param widthRate 已废弃，请使用[wvWidthRate]
     * @param wvWidthRate 新宽度比例。为空表示不更新。
     * @param heightRate 已废弃，请使用[wvHeightRate]
     * @param wvHeightRate 新高度比例。为空表示不更新。
     * @param backgroundColor 已废弃，请使用[wvBgColor]
     * @param wvBgColor 新背景色，支持"#RRGGBB"、"RRGGBB"格式。为空表示不更新。
     */
    class HalfWebViewParam(
        @Deprecated("废弃，使用wvWidthRate") val widthRate: Float?,
        val wvWidthRate: Float?,
        @Deprecated("废弃，使用wvHeightRate") val heightRate: Float?,
        val wvHeightRate: Float?,
        @Deprecated("废弃，使用wvBgColor") val backgroundColor: String?,
        val wvBgColor: String?
    ) : InvokeParam()
}
