/*
 * Shows an error panel over a dimmed backdrop; it stays GONE until show() inflates its layout once
 * and reveals it. Clicks on close and reload go to the Callback2 set through callback or
 * setCallback. showAutoReload counts down on the reload label and then clicks it, which calls
 * onReload. A message set before show is stored and applied when the layout is first inflated.
 */
package com.ralsavex.module.webview.container.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralsavex.module.webview.lib.webcontainer.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import java.util.concurrent.CancellationException

import kotlin.jvm.JvmOverloads

/**
 * WebViewErrorWidget（出现错误时弹出）
 */
class WebViewErrorWidget @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr) {

    /**
     * Cancelled in onDetachedFromWindow, so a job stored here stops when the widget leaves the
     * window.
     */
    @JvmField
    var countdownDismissJob: Job? = null

    private var messageView: TextView? = null

    private var reloadView: TextView? = null

    @JvmField
    var callback: WebViewErrorWidget.Callback2? = null

    private var errorMessage: String? = null


    init {
        // Alpha 125 out of 255 over black dims whatever is behind the panel.
        setBackgroundColor(Color.argb(125, 0, 0, 0))
        visibility = View.GONE
    }

    interface Callback2 {
        fun onReload()
        fun onClose()
    }

    fun show() {
        // A null messageView marks the layout as not yet inflated, so only the first call inflates
        // it and later calls just change visibility.
        if (messageView == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.webcontainer_error_widget, this, true)
            messageView = findViewById(R.id.error_message)
            errorMessage?.let {
                messageView?.text = it
            }
            view.findViewById<View>(R.id.error_close).setOnClickListener { callback?.onClose() }
            reloadView = view.findViewById(R.id.error_reload)
            reloadView?.setOnClickListener { callback?.onReload() }
        }
        visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countdownDismissJob?.let {
            it.cancel()
        }
    }

    fun setCallback(callback: WebViewErrorWidget.Callback2) {
        this.callback = callback
    }

    fun setErrorMessage(message: String) {
        this.errorMessage = message
        messageView?.text = message
    }

    /**
     * Must be called from a coroutine. For countDownTime 3, the label reads text(3), text(2) and
     * text(1) one second apart; after about three seconds it is restored and clicked. A value of 0
     * clicks at once, and a negative value does nothing. Before show runs, the text updates and
     * the click are skipped but the delays still run. If cancelled during a delay, it restores the
     * label and returns without rethrowing.
     */
    suspend fun showAutoReload(countDownTime: Int) {
        // Read once before the loop, so each count is added to the original label instead of to
        // the previous count.
        val reloadText = reloadView?.text ?: ""
        try {
            for (index in countDownTime downTo 0) {
                if (index == 0) {
                    reloadView?.text = reloadText
                    reloadView?.performClick()
                } else {
                    reloadView?.text = "$reloadText($index)"
                    delay(1000)
                }
            }
        } catch (tr: CancellationException) {
            reloadView?.text = reloadText
            //取消
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
