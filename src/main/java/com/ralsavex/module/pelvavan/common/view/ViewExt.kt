/*
 * Helpers that set a background from a colour resource and toggle visibility.
 */
package com.ralsavex.module.pelvavan.common.view

import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun View.setBgColor(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

/**
 * false means GONE, which frees the view's layout space.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * false means INVISIBLE, which hides the view but keeps its space in the layout.
 */
fun View.setInVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
