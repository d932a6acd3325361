/*
 * Immutable pair of optional key names, kept intact by @Keep.
 */
package com.ralsavex.module.webview.prefetch

import androidx.annotation.Keep

@Keep
class KeyMap(val webKeyName: String? = null, val ajaxKeyName: String? = null)
