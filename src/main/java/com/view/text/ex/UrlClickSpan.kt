/*
 * Wraps a URL in a span that also keeps its UrlSpanConfig in a nullable, reassignable field and
 * overrides how the link text is drawn.
 */
package com.view.text.ex

import android.text.TextPaint
import android.text.style.URLSpan
import lib.text.span.config.UrlSpanConfig
import java.util.Objects

class UrlClickSpan(item: UrlSpanConfig, url: String) : URLSpan(url) {
    var item: UrlSpanConfig? = item
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        Objects.requireNonNull(item)
        throw NullPointerException()
    }
}
