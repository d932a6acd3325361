/*
 * Gathers the abilities of the given JS bridges into one listener list per callback kind, orders
 * the back and close interceptors by the configured class lists, and then writes Activity request
 * codes into annotated ability fields by reflection. The host then calls the lifecycle, window,
 * visibility, activity-result and permission methods, and each one passes the call to its list in
 * order. When WebContainer.initialized is true, listener exceptions and most configuration errors
 * are thrown. Otherwise listener exceptions go to the bridge exceptionHandler and the loop goes
 * on. The most recent onBindArguments input is kept in lastBindUrl and lastBindArguments.
 */
package app.webview.ability2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.webcontainer.client.ClassOrderComparator
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityActivityRequestCode
import com.ralsavex.module.webview.container.buz.bridge.protocol.AbsJsBridge
import webview.container.bridge.ActivityResultListener
import webview.container.bridge.BackInterceptor
import webview.container.bridge.InterceptCondition
import webview.container.bridge.LifecycleListener
import webview.container.bridge.PermissionResultListener
import webview.container.bridge.VisibilityListener
import webview.container.bridge.WindowAttachListener
import webview.container.bridge.WebContainerAbility
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * All listener lists are filled and all request codes are assigned in the constructor, so the
 * abilities in jsBridges are read only once; abilities added to a bridge later receive no
 * callbacks from this manager.
 */
abstract class JsBridgeManager(
    private val jsBridges: List<AbsJsBridge>
) {
    // 最近一次onBindArguments传入的url
    internal var lastBindUrl: String? = null

    // 最近一次onBindArguments传入的bundle
    internal var lastBindArguments: Bundle? = null

    // 需要监听生命周期的监听者
    private val lifecycleListeners: MutableList<LifecycleListener> = mutableListOf()

    // 需要监听onActivityResult的监听者
    private val activityResultListeners: MutableList<ActivityResultListener> = mutableListOf()

    // 需要监听onRequestPermissionsResult的监听者
    private val permissionListeners: MutableList<PermissionResultListener> = mutableListOf()

    // 可能拦截返回事件的监听者
    private val backListeners: MutableList<BackInterceptor> = mutableListOf()

    // 可能拦截关闭事件的监听者
    private val closeListeners: MutableList<InterceptCondition> = mutableListOf()

    // 监听web容器的可见性变化
    private val visibilityListeners: MutableList<VisibilityListener> =
        mutableListOf()

    // 监听web容器的attach到window and detached from window
    private val windowListeners: MutableList<WindowAttachListener> = mutableListOf()

    /**
     * Carries the wantCode of one AbilityActivityRequestCode annotation, where Int.MIN_VALUE means
     * the field asks for an automatic code.
     */
    private class RequestCodeHolder(val requestCode: Int)

    init {
        jsBridges.forEach { bridge ->
            WebContainer.bridge.logger.debug(
                TAG, "#init# addJavascriptInterface, bridge=$bridge, javascriptInterfaceName=${bridge.getJavascriptInterfaceName()}"
            )
            // One ability can implement several listener interfaces and is then added to each
            // matching list, keeping bridge order and then ability order.
            bridge.abilityGroupList.forEach { ability ->
                // 添加监听
                if (ability is LifecycleListener) {
                    lifecycleListeners.add(ability)
                }
                if (ability is ActivityResultListener) {
                    activityResultListeners.add(ability)
                }
                if (ability is PermissionResultListener) {
                    permissionListeners.add(ability)
                }
                if (ability is BackInterceptor) {
                    backListeners.add(ability)
                }
                if (ability is InterceptCondition) {
                    closeListeners.add(ability)
                }
                if (ability is VisibilityListener) {
                    visibilityListeners.add(ability)
                }
                if (ability is WindowAttachListener) {
                    windowListeners.add(ability)
                }
            }
        }

        // 对过滤类进行判断处理
        WebContainer.config?.classProvider?.let {
            // 先获得, 可能为空
            val deniedClasses = it.deniedClasses
            val allowedClasses = it.allowedClasses

            // 判断是否是AbilityForWeb的子类, 如果不是, 崩掉
            deniedClasses.checkAbilityClasses()
            // This check throws whether or not WebContainer.initialized is set, so a configured
            // class that is not a WebContainerAbility fails construction.
            allowedClasses.checkAbilityClasses()

            // 对backListeners进行权重判断
            backListeners.run {
                // Order matters because onBackMayBeIntercept stops at the first listener that
                // returns true, so the comparator built from deniedClasses decides which
                // interceptor is asked first.
                if (!deniedClasses.isNullOrEmpty() && isNotEmpty() && size > 1) {
                    sortWith(
                        ClassOrderComparator(deniedClasses)
                    )
                }
            }

            // 对closeListeners进行权重判断
            closeListeners.run {
                // In the same way, allowedClasses orders closeListeners, which
                // onCloseMayBeIntercept also reads first-true-wins.
                if (!allowedClasses.isNullOrEmpty() && isNotEmpty()
                    && size > 1
                ) {
                    sortWith(
                        ClassOrderComparator(allowedClasses)
                    )
                }
            }
        }

        // 检查重复的requestCode
        val existingCodes: MutableMap<Int, ActivityResultListener> = HashMap()
        // First pass: collect every explicit wantCode so the later automatic numbering can skip
        // them.
        activityResultListeners.forEach { ability ->
            var wantedCodes: List<RequestCodeHolder> = ability.javaClass.declaredFields.toList()
                .mapNotNull { field ->
                    field.parseRequestCode()
                }

            if (WebContainer.initialized) {
                // This check is made only in initialized mode, and then an ActivityResultListener
                // with no annotated field fails construction.
                if (wantedCodes.isEmpty()) {
                    throw IllegalStateException(
                        "${ability.javaClass.name} implement IOnActivityResult, but none of the " +
                            "fields are marked by AbilityActivityRequestCode"
                    )
                }
            }

            wantedCodes = wantedCodes.filter {
                // 排除未指定的requestCode
                it.requestCode != Int.MIN_VALUE
            }

            // put returns the previous owner of the code, so a code already claimed, even by
            // another field of the same ability, is a duplicate, which throws only in initialized
            // mode.
            wantedCodes.forEach {
                val oldAbility = existingCodes.put(it.requestCode, ability)
                if (oldAbility != null) {
                    if (WebContainer.initialized) {
                        throw IllegalStateException("wantCode $it is duplicate, at ${oldAbility.javaClass.name}" +
                            " and ${ability.javaClass.name}")
                    }
                }
            }
        }

        // 赋值requestCode
        var requestCodeGenerator = 1
        // Second pass: every annotated field gets either its explicit wantCode or the next free
        // generated number.
        activityResultListeners.forEach { ability ->
            var abilityRequestCodeFields: List<Field> = ability.javaClass.declaredFields.toList()
                .filter { field ->
                    field.isAnnotationPresent(AbilityActivityRequestCode::class.java)
                }

            // isAccessible lets setInt write private fields; the field must be an int for setInt
            // to work.
            abilityRequestCodeFields.forEach { field ->
                field.isAccessible = true
                if (WebContainer.initialized) {
                    // 判断不允许final
                    if (Modifier.isFinal(field.modifiers)) {
                        throw IllegalArgumentException(
                            "can not use final modifier on AbilityActivityRequestCode" +
                                " marked field, class=${ability.javaClass.name}, field=${field.name}"
                        )
                    }
                }

                // 跳过已经存在的数字
                while (existingCodes.contains(requestCodeGenerator)) {
                    // Generated codes skip every explicit code. Example: A has fields wantCode 1
                    // and auto, B has one auto field; existingCodes holds {1}, so A's auto field
                    // gets 2 and B's field gets 3.
                    requestCodeGenerator += 1
                }

                // Only annotated fields reach this loop, so parseRequestCode returns non-null
                // here.
                val wantedCode = field.parseRequestCode()!!

                if (wantedCode.requestCode == Int.MIN_VALUE) {
                    // 自动赋值
                    checkRequestCode(ability.javaClass, field, requestCodeGenerator)
                    field.setInt(ability, requestCodeGenerator)
                    // Generated codes are not put into existingCodes, so the counter only moves
                    // forward to keep them distinct from one another.
                    requestCodeGenerator += 1
                } else {
                    // 期望指定
                    checkRequestCode(ability.javaClass, field, wantedCode.requestCode)
                    field.setInt(ability, wantedCode.requestCode)
                }
            }
        }

    }

    /**
     * Returns null for a field without AbilityActivityRequestCode, which lets mapNotNull in the
     * first pass drop unannotated fields.
     */
    private fun Field.parseRequestCode(): RequestCodeHolder? {
        return this.getAnnotation(AbilityActivityRequestCode::class.java)
            ?.let { RequestCodeHolder(it.wantCode) }
    }

    private fun checkRequestCode(ability: Class<*>, field: Field, code: Int) {
        // When WebContainer.initialized is false, no range check is made and any code is written.
        if (!WebContainer.initialized) {
            return
        }
        // 4999 passes and 5000 throws; there is no lower bound check.
        if (code > 4999) { // 上限设置为4999
            throw IllegalArgumentException(
                "AbilityActivityRequestCode max is 9999, current=$code, class=${ability.name}, field=${field.name}"
            )
        }
    }

    @Throws(IllegalArgumentException::class)
    private fun List<Class<*>>?.checkAbilityClasses() {
        // Null or empty lists are accepted, since the config may leave either list unset.
        if (this.isNullOrEmpty()) {
            return
        }
        forEach {
            // isAssignableFrom accepts WebContainerAbility itself and any subclass or implementor.
            if (!WebContainerAbility::class.java.isAssignableFrom(it)) {
                throw IllegalArgumentException("$it not extends AbilityForWeb")
            }
        }
    }

    /**
     * Returns true as soon as any bridge reports the method, asking bridges in list order.
     */
    fun containsAbilityMethod(abilityMethodName: String): Boolean {
        jsBridges.forEach {
            if (it.containsAbilityMethod(abilityMethodName = abilityMethodName)) {
                return true
            }
        }
        return false
    }

    fun <T : AbsJsBridge> getJsBridge(clazz: Class<T>): T? {
        // Matches the exact runtime class, so a subclass of clazz is not found; returns null when
        // no bridge matches.
        return jsBridges.find { it.javaClass == clazz } as? T
    }

    // 绑定url和arguments时回调
    fun onBindArguments(url: String?, arguments: Bundle?) {
        // 记录传入的数据
        lastBindUrl = url
        lastBindArguments = arguments

        // A null url is turned into an empty string first, so every ability receives a parsed Uri
        // and not null.
        val uri = Uri.parse(url ?: "")
        // 通知所有ability
        jsBridges.forEach {
            // Every ability of every bridge is told, not only listener implementors.
            it.abilityGroupList.forEach { ability ->
                try {
                    ability.onBindArguments(uri, arguments)
                } catch (e: Throwable) {
                    if (WebContainer.initialized) {
                        throw e
                    }
                    WebContainer.bridge.exceptionHandler.handle("$TAG#onBindArguments", e)
                }
            }
        }
    }

    // onStart时回调
    open fun onStart() {
        // An override of this open method that does not call super skips the dispatch to
        // lifecycleListeners.
        lifecycleListeners.forEach { listener ->
            try {
                listener.onStart()
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onStart", e)
            }
        }
    }

    // onResume时回调
    open fun onResume() {
        lifecycleListeners.forEach { listener ->
            try {
                listener.onResume()
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onResume", e)
            }
        }
    }

    // onPause时回调
    fun onPause() {
        lifecycleListeners.forEach { listener ->
            try {
                listener.onPause()
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onPause", e)
            }
        }
    }

    // onStop时回调
    open fun onStop() {
        // Listeners are called in registration order, the same order as onStart.
        lifecycleListeners.forEach { listener ->
            try {
                listener.onStop()
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onStop", e)
            }
        }
    }

    // onDestroy时回调
    fun onDestroy() {
        // Lifecycle listeners get onDestroy before any bridge's own onDestroy runs.
        lifecycleListeners.forEach { listener ->
            try {
                listener.onDestroy()
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onDestroy", e)
            }
        }
        // Each bridge has its own try block, so in non-initialized mode one failing bridge does
        // not stop the rest from being destroyed.
        jsBridges.forEach { bridge ->
            try {
                bridge.onDestroy()
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onDestroy", e)
            }
        }
    }

    // onCreate时回调
    open fun onCreate() {
        lifecycleListeners.forEach { listener ->
            try {
                listener.onCreate()
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onCreate", e)
            }
        }
    }

    fun onVisibleChanged(visible: Boolean) {
        visibilityListeners.forEach { listener ->
            try {
                listener.onVisibleChanged(visible)
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onVisibleChanged", e)
            }
        }
    }

    // onActivityResult时回调
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results are not routed by request code: every listener receives every result and must
        // compare requestCode with its own assigned field.
        activityResultListeners.forEach { listener ->
            try {
                listener.onActivityResult(requestCode, resultCode, intent)
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onActivityResult", e)
            }
        }
    }

    // onRequestPermissionResult时回调
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // All permission listeners get every result, and filtering by requestCode is left to each
        // listener.
        this.permissionListeners.forEach { listener ->
            try {
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults)
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onRequestPermissionsResult", e)
            }
        }
    }

    fun onAttachedToWindow() {
        this.windowListeners.forEach { listener ->
            try {
                listener.onAttachedToWindow()
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onAttachedToWindow", e)
            }
        }
    }

    // 询问是否需要拦截back事件
    fun onBackMayBeIntercept(): Boolean {
        // The first listener that returns true ends the loop and later listeners are not asked; in
        // non-initialized mode a listener that throws counts as not intercepting.
        this.backListeners.forEach { listener ->
            try {
                val intercept = listener.onBackMayBeIntercept()
                if (intercept) {
                    return true
                }
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onBackMayBeIntercept", e)
            }
        }
        // false means no listener claimed the back event, so the host handles it.
        return false
    }

    // 询问是否需要拦截close事件
    fun onCloseMayBeIntercept(): Boolean {
        // The order set by the allowedClasses comparator decides which condition is checked first;
        // the first true result stops the loop.
        this.closeListeners.forEach { listener ->
            try {
                val shouldIntercept = listener.shouldIntercept()
                if (shouldIntercept) {
                    return true
                }
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onCloseMayBeIntercept", e)
            }
        }
        return false
    }

    fun onDetachedFromWindow() {
        // These are the same windowListeners as onAttachedToWindow, called in the same order.
        this.windowListeners.forEach { listener ->
            try {
                listener.onDetachedFromWindow()
            } catch (e: Throwable) {
                if (WebContainer.initialized) {
                    throw e
                }
                WebContainer.bridge.exceptionHandler.handle("$TAG#onDetachedFromWindow", e)
            }
        }
    }

    companion object {
        /**
         * Used as the log tag and, with a "#method" suffix, as the source name passed to the
         * exceptionHandler.
         */
        private const val TAG = "WV-JsBridgeManager"
    }
}
