/*
 * Describes how a dialog is built and shown: layout, animation, background, size, gravity and
 * offsets, dimming and cancelability, plus delegate and dismiss hooks.
 */
package app.selector.ui

import androidx.appcompat.app.AppCompatDelegate

interface DialogConfig {
    fun setDelegate(delegate: AppCompatDelegate?)
    fun getLayoutRes(): Int
    fun getAnimStyle(): Int
    fun getBackgroundColor(): Int
    fun getWidth(): Int
    fun getHeight(): Int
    fun getGravity(): Int
    fun getXOffset(): Int
    fun getYOffset(): Int

    fun isDimEnabled(): Boolean
    fun isCancelable(): Boolean

    fun onDismiss()
}
