/*
 * Kept data holder for a prerender scene, with a nullable description, name, type, page id and
 * template list.
 */
package com.ralsavex.module.webview.prerender

import androidx.annotation.Keep
import androidx.annotation.RestrictTo

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class PrerenderScene(
    val describe: String? = null,
    val list: List<TemplateModel>? = null,
    val name: String? = null,
    val type: String? = null,
    val pageId: String? = null
)
