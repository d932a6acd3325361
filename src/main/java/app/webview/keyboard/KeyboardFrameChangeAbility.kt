/*
 * Bridges keyboard show and hide events to a web or Kraken page. setKeyboardFrameChangeCallback
 * attaches a keyboard watcher to the host activity and stores the returned layout listener. Each
 * later keyboard change answers the same request with kbState and the keyboard height. On detach,
 * every stored listener is removed from the activity's content view.
 */
package app.webview.keyboard

import android.view.ViewGroup
import android.view.ViewTreeObserver
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout
import com.ralsavex.module.kraken.container.AbilityGroupForKraken
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

/**
 * 键盘事件变化
 */
@AbilityGroupForKraken
@AbilityGroupForWeb
class KeyboardFrameChangeAbility : BaseAbility() {

    /**
     * layoutListener列表用的时候才懒加载
     */
    private var listenerList: MutableList<ViewTreeObserver.OnGlobalLayoutListener>? = null
        get() {
            // Lazy creation means reads never return null, so the `?.` calls below always run.
            if (field == null) {
                field = mutableListOf()
            }
            return field
        }

    private fun removeCurrent() {
        // Removes the listeners from the view tree observer of the current content view; the list
        // itself is kept.
        listenerList?.forEach {
            hostActivity?.findViewById<ViewGroup>(android.R.id.content)
                ?.viewTreeObserver
                ?.removeOnGlobalLayoutListener(it)
        }
    }

    override fun onDetach() {
        removeCurrent()
    }

    @AbilityMethodForJs(param = InvokeParam::class)
    fun setKeyboardFrameChangeCallback(req: BridgeInvocation<InvokeParam>) {
        try {
            // The callback receives true when the keyboard becomes visible; the height is read
            // again on every change rather than cached.
            val listener = KeyboardUtil.attach(hostActivity!!, KPSwitchFSPanelFrameLayout(hostActivity)) {
                if (it) {
                    req.completeWithArgs(
                        "0",
                        "键盘显示了",
                        "kbState",
                        "1",
                        "height",
                        KeyboardUtil.getKeyboardHeight(hostActivity).toString()
                    )
                } else {
                    req.completeWithArgs(
                        "0",
                        "键盘隐藏了",
                        "kbState",
                        "0",
                        "height",
                        KeyboardUtil.getKeyboardHeight(hostActivity).toString()
                    )
                }
            }

            // The listener is stored only so that onDetach can unregister it.
            listenerList?.add(listener)
        } catch (ex: Exception) {
            // A null hostActivity fails at `!!` and is caught here, so no listener is stored in
            // that case.
            ex.printStackTrace()
        }

        // Runs whether or not attaching succeeded, before any keyboard event arrives.
        req.complete2()
    }
}
