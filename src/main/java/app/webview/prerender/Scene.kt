package app.webview.prerender

import androidx.annotation.RestrictTo

/**
 * 预渲染场景，
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class Scene(val name: String?)
