/*
 * Keeps the floating kit views shown in each activity and places them in one shared FrameLayout
 * added to that activity's decor view. When an activity becomes visible in debug mode, showKit
 * opens the entrance view, and when an activity is hidden, hideKit closes it by tag. showKit
 * builds each view by reflection and records it in kitInfos. For an ordinary activity it also
 * attaches the view and adds its floating layout to the container. hideKit undoes these steps and
 * then drops empty activity entries. getContentLayout creates the container on first use and
 * reuses it after that.
 */
package app.kit.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import app.welsatix.entry.KitGlobals
import app.welsatix.kitview.WelsaTixEntranceView
import app.util3.AppUtils
import com.ralsavex.zzkit.core.R
import com.ralsavex.zzkit.entry.kitview.AbsZZKitView
import com.ralsavex.zzkit.entry.viewmanager.ZZKitFrameLayout
import com.ralsavex.zzkit.entry.viewmanager.ZZKitManager
import java.lang.ref.WeakReference

/**
 * [AbsZZKitView] 管理类
 */
internal class KitViewManager : ActivityStatusListener() {
    /**
     * 存储当前页面内 [AbsZZKitView] 的容器
     */
    internal val viewsByActivity: MutableMap<Activity, MutableMap<String, AbsZZKitView>> = ArrayMap()

    /**
     * 存储所有的 view 信息
     */
    internal val kitInfos = ArrayMap<String, SingleViewInfo>()

    /**
     * The activity argument is unused: the intent's activity defaults to
     * AppUtils.getTopActivity(), and its tag defaults to the class's canonical name.
     */
    override fun onActivityVisible(activity: Activity?) {
        if (ZZKitManager.isDebugMode) {
            showKit(ZZKitIntent(WelsaTixEntranceView::class.java))
            // Set alongside showKit, so the flag reads true even if showKit failed and only
            // printed its exception.
            ZZKitManager.isKitVisible = true
        } else {
            ZZKitManager.isKitVisible = false
        }
    }

    override fun onActivityHidden() {
        hideKit(AppUtils.classTag(WelsaTixEntranceView::class))
    }

    /**
     * Show kit
     *
     * @param parameter kitView 的配置数据
     */
    fun showKit(parameter: ZZKitIntent) {
        // Any exception from reflection, attach or addView is caught at the end and printed, so a
        // failed show leaves the state as it was before the failing step.
        try {
            // 如果是 application 就走第二个分支
            if (parameter.activity != null && !arrayOf(
                        "WelsaTixActivity",
                        "DebugActivity",
                        "DebugDialogActivity"
                    ).any { it == parameter.activity?.javaClass?.simpleName }
            ) {
                // Creates and registers the per-activity map on first use, so later shows for the
                // same activity share it.
                val viewMap = viewsByActivity[parameter.activity]
                        ?: mutableMapOf<String, AbsZZKitView>().let { viewsByActivity[parameter.activity!!] = it;it }
                // A tag that is already shown is not built again: the existing view only gets
                // updateLayout, and kitInfos stays unchanged.
                if (viewMap[parameter.tag] != null) {
                    // 已有相同 tag 的实例，走更新流程
                    viewMap[parameter.tag]?.updateLayout(parameter.tag, true)
                    return
                }
                // newInstance needs an accessible no-argument constructor, and a failure here
                // jumps to the catch before anything is recorded.
                val lastInstance = parameter.targetClass.newInstance().apply {
                    with(state) { launchMode = parameter.mode }
                    savedState = parameter.bundle
                    tag = parameter.tag
                    attachActivity = WeakReference(parameter.activity)
                }
                // Runs before kitInfos is written, so if no application is set, the view is
                // neither recorded nor stored.
                lastInstance.attach(
                    KitGlobals.application
                            ?: throw IllegalStateException("ZZKit app no set")
                )
                kitInfos[lastInstance.tag] =
                    SingleViewInfo(
                        lastInstance::class.java,
                        lastInstance.tag,
                        lastInstance.state.launchMode,
                        lastInstance.savedState
                    )
                // The floating layout is added only when both layoutParams and floatingLayout are
                // non-null. The instance is stored in viewMap either way.
                lastInstance.layoutParams?.let { params ->
                    lastInstance.floatingLayout?.let { fl ->
                        parameter.activity?.let {
                            getContentLayout(it).addView(fl, params)
                        }
                    }
                }
                viewMap[lastInstance.tag] = lastInstance
            } else {
                // Null activities and the three excluded debug activity names get only a kitInfos
                // entry. Nothing is attached, added to a layout or put in viewsByActivity, so
                // hideKit can only clear their info.
                val lastInstance = parameter.targetClass.newInstance().apply {
                    with(state) { launchMode = parameter.mode }
                    savedState = parameter.bundle
                    tag = parameter.tag
                }
                kitInfos[lastInstance.tag] =
                    SingleViewInfo(
                        lastInstance::class.java,
                        lastInstance.tag,
                        lastInstance.state.launchMode,
                        lastInstance.savedState
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hide kit
     *
     * @param tag kitView 实例的唯一标识
     */
    fun hideKit(tag: String) {
        // Looks for the tag in every activity's map, so a view shown under several activities is
        // removed from each of them.
        run outerEach@{
            viewsByActivity.forEach { (activity, map) ->
                map[tag]?.run {
                    // 1.删除 viewGroup 中的 layout
                    this.floatingLayout?.apply {
                        // 先设置不可见，再移除
                        this.visibility = View.GONE
                        // The view is removed from the container of the view's own
                        // currentActivity(), while the layout request below goes to the decor view
                        // of the map's activity.
                        getContentLayout(this@run.currentActivity()).removeView(this)
                    }
                    // Detach happens only after the layout has been taken out of the hierarchy.
                    getDecorView(activity).requestLayout()
                    // 2. 释放对应的 View
                    this.detach()
                    // 3. 删除对象
                    map.remove(tag)
                }
            }
        }
        // Empty maps are pruned after the loop rather than inside forEach, so the outer map is not
        // changed while it is being iterated.
        viewsByActivity.keys.filter { viewsByActivity[it].isNullOrEmpty() }
            .forEach { viewsByActivity.remove(it) }
        // Runs even when no view matched, which clears the info recorded by the no-activity branch
        // of showKit.
        if (kitInfos.containsKey(tag)) {
            kitInfos.remove(tag)
        }
    }

    /**
     * 获取 decorView
     */
    fun getDecorView(activity: Activity): ViewGroup = activity.window.decorView as ViewGroup

    /**
     * 获取 activity 中的 kitView 实例
     */
    fun getKitViews(context: Activity?) =
        (viewsByActivity[context]?.run { this } ?: mapOf())

    /**
     * 获取承载 kitView 的布局，不存在时创建并添加到 decorView 中
     */
    private fun getContentLayout(context: Activity): FrameLayout {
        // Only one container exists per decor view: it is found by its id, or it is built and
        // added once.
        return with(getDecorView(context)) {
            var contentLayout = findViewById<FrameLayout>(R.id.qa_kit_contentview_id)
            if (contentLayout != null) {
                return@with contentLayout
            }
            // Built with the application context, not the activity, and it throws if no
            // application has been set.
            contentLayout = ZZKitFrameLayout(
                KitGlobals.application
                    ?: throw IllegalStateException("ZZKit app no set"),
                100
            ).apply {
                // Back-key handling for the kit views is attached to the container itself.
                setOnKeyListener(BackKeyListener(this@KitViewManager, context))
                // With clipping turned off, child views can draw outside the container's bounds.
                clipChildren = false
                clipToPadding = false
                // This id is what findViewById matches on later calls, which keeps a second
                // container from being added.
                id = R.id.qa_kit_contentview_id
            }
            val childParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Any lookup failure is swallowed, which leaves that margin at 0. For example, if
            // "status_bar_height" is missing, getIdentifier returns 0 and getDimensionPixelSize
            // throws.
            try {
                // 非全屏时，顶部留出状态栏高度
                if ((context.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
                    val resources = AppUtils.getApplication().resources
                    childParams.topMargin = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height",
                            "dimen", "android"))
                }
                // 有虚拟导航栏时，底部留出导航栏高度
                if (AppUtils.hasVirtualNavigationBar() && AppUtils.hasNavigationBar(context)) {
                    val resources = AppUtils.getApplication().resources
                    val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    var result = 0
                    // Guards against a missing navigation_bar_height resource, in which case the
                    // bottom margin stays 0.
                    if (identifier != 0) {
                        result = resources.getDimensionPixelSize(identifier)
                    }
                    childParams.bottomMargin = result
                }
            } catch (e: Exception) {
            }
            // With MATCH_PARENT size and the margins above, the container fills the area between
            // the status bar and the navigation bar.
            childParams.gravity = Gravity.BOTTOM
            contentLayout.layoutParams = childParams
            addView(contentLayout)
            return@with contentLayout
        }
    }
}
