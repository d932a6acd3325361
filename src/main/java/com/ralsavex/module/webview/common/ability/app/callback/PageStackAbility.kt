/*
 * Serves page-stack calls from web pages: listing recent activities, going back to a chosen page,
 * and opening a new route. All three read shared companion state. activityStacks holds the tracked
 * activities with an ordering value, webPageMap links an activity to its registered web container,
 * and topResumedActivity marks the visible page. recentActivities groups tracked activities by
 * task and orders them by the system's app task list. getStackPages and navigateBackward both use
 * that list and identify pages through pageIdOf. A container adds itself to webPageMap when
 * attached to a window, unless it sits inside a list or pager, and the activity's entry is removed
 * on detach.
 */
package com.ralsavex.module.webview.common.ability.app.callback

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewParent
import android.widget.ListView
import androidx.annotation.Keep
import androidx.collection.ArrayMap
import androidx.collection.arrayMapOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.util3.AppUtils
import h.d0.l.y.a.config.ConfigHolder
import app.media.listener.FileUtil
import webview.container.bridge.LifecycleListener
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import webview.container.bridge.WindowAttachListener
import app.webview.misc.listeners.JsonUtils
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean

@AbilityGroupForWeb
internal class PageStackAbility : WebContainerAbility(), LifecycleListener, WindowAttachListener {

    companion object {

        /**
         * Larger requested depths are cut down to this value; a missing depth uses the default
         * below.
         */
        private const val RESPONSE_STACK_PAGE_COUNT_MAX = 20
        private const val RESPONSE_STACK_PAGE_COUNT_DEFAULT = 10

        /**
         * Compared against each listed activity to set isVisible, so at most one reported page is
         * marked "1".
         */
        @SuppressLint("StaticFieldLeak")
        var topResumedActivity: Activity? = null

        /**
         * 所有Activity保存在以 Activity 为 key 的 HashMap 中，
         * 并分别记录计数，
         * 寻找记录Activity列表时按照计数大小来排序
         *
         */
        val activityStacks: MutableMap<Activity, Int> by lazy {
            mutableMapOf()
        }

        /**
         * Holds weak references, so a container can be collected while its entry stays; a cleared
         * reference makes that activity report as a native page.
         */
        val webPageMap: ArrayMap<Activity, WeakReference<WebContainerLayout>> by lazy {
            arrayMapOf()
        }

        var counter = 0

        val initialized = AtomicBoolean(false)

        /**
         * 页面Id：localClassName 的 MD5 + "_" + hashCode
         */
        private fun pageIdOf(activity: Activity): String {
            // Each digest byte is shifted into 0..255 and split into two hexDigits indices. For
            // example, byte -1 becomes 255, giving x=15 and y=15. If hashing throws, the id keeps
            // only the "_" and hashCode part.
            return "${
                try {
                    val md = MessageDigest.getInstance("MD5")
                    val digest = md.digest(activity.localClassName.toByteArray())
                    val sb = StringBuilder()
                    for (aDigest in digest) {
                        var mByte = aDigest.toInt()
                        if (mByte < 0) {
                            mByte += 256
                        }
                        val x: Int = mByte / 16
                        val y = mByte % 16
                        sb.append(FileUtil.hexDigits.get(x) + FileUtil.hexDigits.get(y))
                    }
                    sb.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }_${activity.hashCode()}"
        }

        /**
         * Returns null when no app tasks are available or when contains is not positive. Otherwise
         * it returns up to min(contains, tracked count) activities.
         */
        private fun recentActivities(context: Context, contains: Int): List<Activity>? {

            // A failed service lookup leaves the manager null, which then yields null through the
            // empty-tasks check.
            val activityManager: ActivityManager? = try {
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            } catch (e: Throwable) {
                null
            }
            val tasks = activityManager?.appTasks
            if (tasks.isNullOrEmpty()) {
                return null
            }
            // With contains=3 and five tracked activities, maxCount is 3. Int.MAX_VALUE asks for
            // every tracked activity.
            val maxCount = contains.coerceAtMost(activityStacks.size)

            if (contains > 0) {
                // rebuild activities in tasks
                val appTasks = mutableMapOf<Int, MutableList<Activity>>()

                // Entries are sorted by value in ascending order, so each task's list ends with
                // its highest-valued activity.
                activityStacks.entries.sortedBy { it.value }
                    .forEach { (activity) ->
                        appTasks.getOrPut(activity.taskId) { mutableListOf() }.add(activity)
                    }

                val activities = mutableListOf<Activity>()
                // Each task's pages are prepended, so earlier tasks end up nearer the end. With
                // maxCount=3, task A=[a1,a2] and then B=[b1,b2,b3], the list grows from [a1,a2] to
                // [b3,a1,a2].
                tasks.forEach { task ->
                    val id = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        task.taskInfo.taskId
                    } else {
                        task.taskInfo.persistentId
                    }
                    val taskPages = appTasks[id] ?: return@forEach
                    if (taskPages.isNullOrEmpty()) {
                        return@forEach
                    }
                    // Once the list is full, the next task with tracked pages returns it
                    // immediately.
                    val needed = maxCount - activities.size
                    if (needed <= 0) {
                        return activities
                    }

                    // Only the last needed pages of a task are kept, which are its highest-valued
                    // ones.
                    if (taskPages.size > needed) {
                        val subTaskPages = taskPages.subList(
                            taskPages.size - needed, taskPages.size
                        )
                        activities.addAll(0, subTaskPages)
                    } else {
                        activities.addAll(0, taskPages)
                    }
                }
                return activities
            }
            return null
        }
    }

    /**
     * A null depth falls back to RESPONSE_STACK_PAGE_COUNT_DEFAULT.
     */
    class StackPagesParam(
        val depth: Int?
    ) : InvokeParam()

    @Keep
    class StackPageResult(
        val pageId: String,// 页面Id
        val type: String,// 页面类型：native 原生页面，web web页面
        val isVisible: String,// 1：可见，0：不可见
        val debugStack: String?, // Activity堆栈标记
        val debugPageName: String?, // 当前页面名称
        val url: String? = null, // web页面url
        val marks: List<String>? = null, // web页面mark
    ) {
        companion object {
            const val PAGE_TYPE_NATIVE = "native"
            const val PAGE_TYPE_WEB = "web"
        }
    }

    /**
     * The current container is closed after routing only when needClose equals "1".
     */
    class NavigateForwardParam constructor(
        @AbilityRequiredFiled
        val toPageUrl: String,// 目标页面Url
        val nextPageData: Any?,// 跳转页面的参数
        val needClose: String? // 跳转后是否关闭当前容器，0：否，1：是
    ) : InvokeParam()

    class NavigateBackwardParam constructor(
        val toPageId: String? // 目标页面Page Id
    ) : InvokeParam()

    @AbilityMethodForWeb(param = StackPagesParam::class)
    fun getStackPages(req: WebViewJsRequest<StackPagesParam>) {
        /**
         * Without a callback, the call returns without any response.
         */
        if (req.param.callback == null) {
            return
        }

        val activity = hostActivity

        val host = activity ?: kotlin.run {
            req.respond(
                -1, "当前Web容器不在页面栈中,不能获取页面栈", null
            )
            return@getStackPages
        }

        /**
         * Depth 50 becomes 20, and a missing depth becomes 10. Zero or a negative depth passes
         * through and is rejected below.
         */
        val contains = req.param.depth?.coerceAtMost(RESPONSE_STACK_PAGE_COUNT_MAX)
            ?: RESPONSE_STACK_PAGE_COUNT_DEFAULT

        if (contains <= 0) {
            req.respond(
                -1, "depth必须大于0", null
            )
            return@getStackPages
        }


        try {

            // Any exception while building the list or the results is logged and answered with
            // code -1.
            val activities = recentActivities(host, contains)
            if (activities.isNullOrEmpty()) {
                req.respond(
                    -1, "获取页面栈失败", null
                )
                return
            }
            val stackPages = activities.map {
                // A page is reported as web only while its registered container is still
                // reachable; url and marks are then read from it.
                val entry = webPageMap[it]
                val container = entry?.get()
                StackPageResult(
                    pageId = pageIdOf(it),
                    type = if (null == container) StackPageResult.PAGE_TYPE_NATIVE else StackPageResult.PAGE_TYPE_WEB,
                    isVisible = if (topResumedActivity == it) "1" else "0",
                    debugStack = if (WebContainer.initialized) "${it.taskId}" else null,
                    debugPageName = if (WebContainer.initialized) it.localClassName else null,
                    url = container?.url,
                    marks = container?.marks?.let { m -> m.toList() }
                )
            }
            val result = mapOf(
                "pages" to stackPages
            )
            req.respond(0, null, result)
        } catch (e: Throwable) {
            AppUtils.logWarnError(
                "PageStackAbility getStackPages error", e
            )
            req.respond(
                -1, "获取页面栈失败:${e.message}", null
            )
        }
    }

    @AbilityMethodForWeb(param = NavigateBackwardParam::class)
    fun navigateBackward(req: WebViewJsRequest<NavigateBackwardParam>) {
        if (req.param.callback == null) {
            return
        }
        // The current web page is closed before the target is looked up, so the failure responses
        // below also come after this close.
        req.webContainer.host?.closeWebPage()
        val toPageId = req.param.toPageId
        if (toPageId.isNullOrEmpty()) {
            // 没有 toPageId 关闭当前页面即可
            req.complete()
            return
        }
        val activity = hostActivity
        val host = activity ?: kotlin.run {
            req.respond(
                -1, "当前Web容器不在页面栈中，不允许回退操作", null
            )
            return@navigateBackward
        }

        // Int.MAX_VALUE lets recentActivities return every tracked activity that belongs to a
        // listed task.
        val activities = recentActivities(host, Int.MAX_VALUE)
        if (activities.isNullOrEmpty()) {
            req.respond(
                -1, "回退失败，未成功获取到页面栈", null
            )
            return
        }

        // When several entries share the same id, the one nearest the end of the list is chosen.
        val index = activities.indexOfLast {
            pageIdOf(it) == toPageId
        }
        if (index < 0) {
            req.respond(
                -1, "回退失败，未找到目标页面", null
            )
            return
        }

        // Walks the entries after the target up to, but not including, the last one. Web pages
        // close through their container host, and other activities are finished unless already
        // finishing or destroyed.
        for (i in (index + 1) until activities.size - 1) {
            val target = activities[i]
            val targetRef = webPageMap[target]
            val container = targetRef?.get()
            val iWebContainer = container?.host
            if (null != iWebContainer) {
                iWebContainer.closeWebPage()
            } else if (!target.isDestroyed && !target.isFinishing) {
                target.finish()
            }
        }
        req.complete()
    }

    @AbilityMethodForWeb(param = NavigateForwardParam::class)
    fun navigateForward(req: WebViewJsRequest<NavigateForwardParam>) {
        if (req.param.callback == null) {
            return
        }
        // 直接打开下一个页面即可
        val activity = req.webContainer.host?.getHostActivity() ?: kotlin.run {
            req.respond(
                -1, "activity is null", null
            )
            return@navigateForward
        }
        // A String is forwarded unchanged; any other value is serialized to JSON under the key
        // nextPageData.
        val extra = req.param.nextPageData?.let { data ->
            val json = if (data is String) data else JsonUtils.toJson(data)
            mapOf("nextPageData" to json)
        }
        // If any link in this chain is null, no route opens, but the request still completes
        // below.
        ConfigHolder.config?.delegateSet2?.routeDelegate?.openRoute(activity, req.param.toPageUrl.orEmpty(), extra)

        val needClose = req.param.needClose == "1"
        if (needClose) {
            req.webContainer.host?.closeWebPage()
        }
        req.complete()
    }

    /**
     * The lifecycle callbacks do nothing; page tracking depends only on the window attach and
     * detach callbacks.
     */
    override fun onCreate() {

    }

    override fun onDestroy() {

    }

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onAttachedToWindow() {
        val activity = hostActivity ?: return
        // When an entry for this activity already exists, it is kept and no new one is
        // registered.
        if (webPageMap.containsKey(activity)) {
            return
        }

        // Starts from the view's parent and returns true at the first ancestor that is a
        // RecyclerView, ViewPager, ViewPager2 or ListView. A view without a parent returns false.
        fun checkRecyclerView(view: View?): Boolean {
            var ancestor: ViewParent? = view?.parent ?: return false
            while (null != ancestor) {
                ancestor = if (ancestor is RecyclerView || ancestor is ViewPager || ancestor is ViewPager2 || ancestor is ListView) {
                    return true
                } else {
                    ancestor.parent
                }
            }
            return false
        }

        // Containers embedded in lists or pagers are never registered, so their activity reports
        // as a native page.
        if (checkRecyclerView(webContainer)) {
            return
        }

        webPageMap[activity] = WeakReference(webContainer)
    }

    override fun onDetachedFromWindow() {
        val activity = hostActivity ?: return
        // Removes the activity's entry whichever container registered it.
        webPageMap.remove(activity)
    }
}
