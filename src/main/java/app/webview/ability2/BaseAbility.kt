/*
 * Each ability has its own main-dispatcher coroutine scope and reaches its page only through the
 * JsContainer given at attach. url and invokeJs check the attach flag: a debug build throws, while
 * release only tracks the event and returns null or does nothing. detach cancels the scope for
 * good, so coroutines launched after a later attach are cancelled at once.
 */
package app.webview.ability2

import android.net.Uri
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.webview.misc.listeners.TraceUtils
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.InterfaceCallbackState
import com.ralsavex.module.webview.container.buz.bridge.JSMethodParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 提供给页面调用的原生能力基类，attach 后绑定到 [JsContainer]
 */
abstract class BaseAbility : CoroutineScope by MainScope() {
    /**
     * detach does not clear this, so the host getters below still resolve after detach.
     */
    private var jsContainer: JsContainer? = null
    private var _isAttached = false
    val isAttached: Boolean
        get() = _isAttached

    @CallSuper
    internal open fun attach(jsContainer: JsContainer) {
        // The flag is set before onAttach, so onAttach can call url or invokeJs without failing
        // checkAttached.
        _isAttached = true
        this.jsContainer = jsContainer
        onAttach()
    }

    internal open fun detach() {
        // The scope is cancelled before onDetach runs. The flag is cleared last, so onDetach can
        // still use url and invokeJs.
        cancel()
        onDetach()
        _isAttached = false
    }

    open fun onAttach() {
    }

    open fun onDetach() {
    }

    open fun onBindArguments(uri: Uri, arguments: Bundle?) {
    }

    /**
     * The host getters skip checkAttached and simply return null when the ability was never
     * attached.
     */
    val hostActivity: FragmentActivity?
        get() = jsContainer?.jsContainerHost?.getHostActivity()

    val hostFragment: Fragment?
        get() = jsContainer?.jsContainerHost?.getHostFragment()

    val jsContainerHost: WebPageHost?
        get() = jsContainer?.jsContainerHost

    private fun checkAttached() {
        if (_isAttached) {
            return
        }
        if (WebContainer.isDebug) {
            throw IllegalStateException("ability not attached")
        } else {
            TraceUtils.track("webContainer", "useHostNotAttach")
        }
    }

    val url: String?
        get() {
            checkAttached()
            return jsContainer?.url
        }

    fun invokeJs(
        invokeName: String?,
        invokeState: InterfaceCallbackState,
        invokeParam: JSMethodParam?
    ) {
        checkAttached()
        jsContainer?.invokeJs(invokeName, invokeState, invokeParam)
    }
}
